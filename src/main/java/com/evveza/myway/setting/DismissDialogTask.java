/*
 * Wraps the dismissal of ProfileActivity's progressDialog in a Runnable so it can be handed to
 * code that runs tasks later.
 */
package com.evveza.myway.setting;

class DismissDialogTask implements Runnable {

    final ProfileActivity activity;

    DismissDialogTask(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void run() {
        this.activity.progressDialog.dismiss();
    }
}
