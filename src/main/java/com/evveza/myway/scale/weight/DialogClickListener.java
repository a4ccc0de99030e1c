/*
 * Dialog button handler that makes the connect activity forget its device, whichever button was
 * pressed.
 */
package com.evveza.myway.scale.weight;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener
{
    final Weight_connect_Activity activity;

    DialogClickListener(Weight_connect_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.forgetDevice();
    }
}
