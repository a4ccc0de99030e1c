/*
 * Background loop that samples the service's latest speed and crank cadence about once a second.
 * While service.bound is true, it builds a total distance and broadcasts it every other tick.
 * While service.recording is also true, it accumulates per-ride time, distance, calories, averages
 * and maxima and broadcasts them each tick. Dropping recording resets the ride figures and
 * dropping bound resets the total, so other code steers it only through those two service flags.
 * It exits only when its thread is interrupted.
 */
package com.evveza.myway.os43.csc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class RideStatsRunnable implements Runnable {
    /**
     * Per-ride figures, zeroed on every tick that runs with recording off.
     */
    double avgSpeed;
    double maxSpeed;
    double avgCadence;
    double maxCadence;

    final CSC_BluetoothLeService service;
    float speedSum;
    float cadenceSum;
    int seconds;
    double distance;
    double calories;
    /**
     * These survive recording changes and reset only while the service is unbound.
     */
    int tickCount;
    double totalDistance;
    double currentSpeed;
    double currentCadence;

    RideStatsRunnable(CSC_BluetoothLeService service) {
        this.service = service;
        this.speedSum = 0.0f;
        this.cadenceSum = 0.0f;
        this.seconds = 0;
        this.distance = 0.0d;
        this.calories = 0.0d;
        this.tickCount = 0;
        this.totalDistance = 0.0d;
        this.currentSpeed = 0.0d;
        this.currentCadence = 0.0d;
    }

    @Override
    public synchronized void run() {
        // Ticks roughly once per second
        while (true) {
            if (service.bound) {
                // NaN readings count as 0, which keeps sums and averages numeric.
                if (!Float.isNaN(service.lastKph)) {
                    this.currentSpeed = service.lastKph;
                } else {
                    this.currentSpeed = 0.0;
                }

                if (!Float.isNaN(service.lastCrankRpm)) {
                    this.currentCadence = service.lastCrankRpm;
                } else {
                    this.currentCadence = 0.0;
                }

                ++this.tickCount;
                // Every other tick covers about two seconds of travel at the current speed
                if (this.tickCount % 2 == 1) {
                    // Speed is in km/h and each odd tick stands for about two seconds: at 18 km/h,
                    // 18 / 1800 = 0.01 km is added on ticks 1, 3, 5 and so on.
                    this.totalDistance += this.currentSpeed / 1800.0;
                    Intent totalIntent = new Intent("com.evveza.myway.os43.csc.csc_bluetoothleservice.update.total.time");
                    totalIntent.putExtra("csc_totalDistance", totalDistance);
                    service.sendBroadcast(totalIntent);
                    Log.e(CSC_BluetoothLeService.TAG, String.valueOf(totalDistance));
                }

                if (service.recording) {
                    ++this.seconds;
                    // One second of travel: at 18 km/h this adds 18 / 3600 = 0.005 km.
                    this.distance += this.currentSpeed / 3600.0;
                    this.calories += service.caloriesPerSecond(this.currentSpeed);
                    this.speedSum = (float)(this.speedSum + this.currentSpeed);
                    this.cadenceSum = (float)(this.cadenceSum + this.currentCadence);
                    // Averages divide by recorded seconds, so stopped ticks count too: speeds 10,
                    // 20 and 0 give 30 / 3 = 10.
                    this.avgSpeed = this.speedSum / (this.seconds * 1.0);
                    this.avgCadence = this.cadenceSum / (this.seconds * 1.0);
                    // Maxima start at 0 and only grow while recording.
                    if (this.currentSpeed > this.maxSpeed) {
                        this.maxSpeed = this.currentSpeed;
                    }

                    if (this.currentCadence > this.maxCadence) {
                        this.maxCadence = this.currentCadence;
                    }

                    Intent updateIntent = new Intent("com.evveza.myway.os43.csc.csc_bluetoothleservice.update_Time");
                    Bundle bundle = new Bundle();
                    bundle.putDouble("csc_distance", this.distance);
                    bundle.putDouble("csc_aveSpeed", this.avgSpeed);
                    bundle.putDouble("csc_maxSpeed", this.maxSpeed);
                    bundle.putDouble("csc_aveCadance", this.avgCadence);
                    bundle.putDouble("csc_maxCadance", this.maxCadence);
                    bundle.putDouble("csc_calories", this.calories);
                    bundle.putInt("csc_time", this.seconds);
                    updateIntent.putExtras(bundle);
                    service.sendBroadcast(updateIntent);
                } else {
                    this.avgSpeed = 0.0;
                    this.maxSpeed = 0.0;
                    this.avgCadence = 0.0;
                    this.maxCadence = 0.0;
                    this.speedSum = 0.0f;
                    this.cadenceSum = 0.0f;
                    this.seconds = 0;
                    this.distance = 0.0;
                    this.calories = 0.0;
                }
            } else {
                this.tickCount = 0;
                this.totalDistance = 0.0;
                this.currentSpeed = 0.0;
                this.currentCadence = 0.0;
            }

            try {
                // 995 ms plus the loop's own work keeps each tick close to one second.
                Thread.sleep(995);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and returns; this is the loop's only exit.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
