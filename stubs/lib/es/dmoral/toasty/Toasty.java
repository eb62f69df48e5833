/*
 * Stand-in for the Toasty library, which no registry serves: only what the app calls, written
 * from its callers. See README.md.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts for information and for errors.
 */
public class Toasty {

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
