/*
 * Listener that finishes the activity it was given when a dialog button is pressed; passing a
 * non-Activity Context throws ClassCastException on click.
 */
package com.evveza.myway.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    private final Context activity;

    ExitClickListener(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((Activity) activity).finish();
    }

}
