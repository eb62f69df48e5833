/*
 * Shows a non-cancellable, untitled modal dialog whose image view plays the processing drawable
 * through Glide, and dismisses it on request. showDialog must run before hideDialog, because the
 * dialog field stays null until then.
 */
package com.rallafen.realtimehardware.Util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.rallafen.realtimehardware.R;

public class CustomProgressDialog {
    Dialog dialog;
    Activity activity;
    public CustomProgressDialog(Activity activity) {
        this.activity=activity;
    }
    public void showDialog(){
        // Each call builds a fresh Dialog and replaces the field, so only the most recent one can
        // be hidden.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_loading_layout);
        ImageView progressImage = dialog.findViewById(R.id.custom_loading_imageView);
        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(progressImage);
        Glide.with(activity).load(R.drawable.processing).placeholder(R.drawable.processing).centerCrop().into(imageViewTarget);
        dialog.show();
    }
    public void hideDialog(){
        dialog.dismiss();
    }
}
