/*
 * Posted by ActionReceiver on Bluetooth adapter state changes; its run method is empty, so posting
 * it has no effect.
 */
package com.evveza.myway.os43.heaband;

class StateChangeRunnable implements Runnable {
    final ActionReceiver receiver;

    StateChangeRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
    }
}
