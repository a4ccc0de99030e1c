/*
 * Turns the service's live heart rate and zone into per-session statistics for the UI. While the
 * service's running flag is set, each pass counts one second, adds that second to the current
 * zone's counter, appends the rate to the service's history and to a capped graph list, and
 * broadcasts the totals. When running is cleared, every counter, the history and the graph are
 * reset, so the next session starts from zero.
 */
package com.evveza.myway.os43.hr;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * run returns only when its thread is interrupted (the service's onDestroy). It samples the
 * service about once a second and broadcasts running statistics while recording.
 */
class HeartRateRecorderRunnable implements Runnable {

    final HrBluetoothLeService service;

    HeartRateRecorderRunnable(HrBluetoothLeService hrBluetoothLeService) {
        this.service = hrBluetoothLeService;
    }

    @Override
    public synchronized void run() {
        int _HeartRateSum = 0;
        int _MaxHeartRateValue = 0;
        int _HeartRateZone5 = 0;
        int _HeartRateZone4 = 0;
        int _HeartRateZone3 = 0;
        int _HeartRateZone2 = 0;
        int _HeartRateZone1 = 0;
        int _TotalHeartRateTimeValue = 0;
        final ArrayList<Integer> graphData = new ArrayList<Integer>();
        while (true) {
            if (this.service.running) {
                _TotalHeartRateTimeValue++;
                // Zones outside 1 to 5, such as 0, still add to the total time but to no zone
                // counter.
                switch (service.heartRateZone) {
                    case 1:
                        _HeartRateZone1++;
                        break;
                    case 2:
                        _HeartRateZone2++;
                        break;
                    case 3:
                        _HeartRateZone3++;
                        break;
                    case 4:
                        _HeartRateZone4++;
                        break;
                    case 5:
                        _HeartRateZone5++;
                        break;
                }
                // The size is checked before the add, so the graph list peaks at 181 entries: at
                // 181 the oldest is dropped and the new reading brings it back to 181.
                if (graphData.size() > 180)
                    graphData.remove(0);
                graphData.add(service.heartRate);
                service.history.add(service.heartRate);
                if (_MaxHeartRateValue < service.heartRate)
                    _MaxHeartRateValue = service.heartRate;
                _HeartRateSum += service.heartRate;
                // The running sum is divided by the history length, which grew on the line above,
                // so the divisor is at least 1; readings 70, 80 and 91 give 241/3 = 80 after
                // truncation.
                final int avgHr = _HeartRateSum / service.history.size();
                final Intent updateIntent = new Intent("com.evveza.myway.os43.hr.hrbluetoothleservice.update_Time");
                // Receivers rely on this order: total seconds, zones 1 to 5, maximum, average,
                // current zone.
                final ArrayList<Integer> timeList = new ArrayList<Integer>();
                timeList.add(_TotalHeartRateTimeValue);
                timeList.add(_HeartRateZone1);
                timeList.add(_HeartRateZone2);
                timeList.add(_HeartRateZone3);
                timeList.add(_HeartRateZone4);
                timeList.add(_HeartRateZone5);
                timeList.add(_MaxHeartRateValue);
                timeList.add(avgHr);
                timeList.add(service.heartRateZone);
                Bundle bundle = new Bundle();
                bundle.putIntegerArrayList("timeList", timeList);
                bundle.putIntegerArrayList("graphData", graphData);
                updateIntent.putExtras(bundle);
                this.service.sendBroadcast(updateIntent);
            } else {
                _HeartRateSum = 0;
                _MaxHeartRateValue = 0;
                _HeartRateZone1 = 0;
                _HeartRateZone2 = 0;
                _HeartRateZone3 = 0;
                _HeartRateZone4 = 0;
                _HeartRateZone5 = 0;
                _TotalHeartRateTimeValue = 0;
                this.service.history.clear();
                graphData.clear();
            }
            try {
                // Each pass counts as one second of recording, so this sleep of just under a
                // second sets the time unit.
                Thread.sleep(995L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // The interrupt status is restored before returning, so the code that owns the
                // thread can still see it.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
