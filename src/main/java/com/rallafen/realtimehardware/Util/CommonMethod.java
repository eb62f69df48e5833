package com.rallafen.realtimehardware.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers shared by the screens: the app's preferences, the network check and reading the
 * service's XML rows.
 */
public class CommonMethod {

    public static String getPrefsData(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setPrefsData(Context context, String key, String value) {
        context.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The element's text, or "" for a missing element or one without text, so callers can
     * compare the result directly.
     */
    public static String getCharacterDataFromElement(Element element) {
        if (element != null) {
            Node child = element.getFirstChild();
            if (child instanceof CharacterData) {
                return ((CharacterData) child).getData();
            }
        }
        return "";
    }
}
