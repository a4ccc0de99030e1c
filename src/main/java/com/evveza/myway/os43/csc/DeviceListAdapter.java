/*
 * Backs the scan screen's device list. It keeps scanned BluetoothDevices in arrival order without
 * duplicates and renders each one as a label plus an address shortened by the scan activity's
 * lastTwoOctets. Rows are recycled through DeviceViewHolder tags.
 */
package com.evveza.myway.os43.csc;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.spark.tapcheck.R;

import java.util.ArrayList;

class DeviceListAdapter extends BaseAdapter {
    final CSC_DeviceScanActivity activity;
    /**
     * Raw list of BluetoothDevice; getDevice and getView cast on read.
     */
    private ArrayList devices;
    private LayoutInflater inflater;

    public DeviceListAdapter(CSC_DeviceScanActivity activity) {
        devices = new ArrayList();
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    public BluetoothDevice getDevice(int position) {
        return (BluetoothDevice) devices.get(position);
    }

    public void clearDevices() {
        devices.clear();
    }

    public void addDevice(BluetoothDevice device) {
        // The duplicate check uses BluetoothDevice.equals, which compares addresses. Callers must
        // call notifyDataSetChanged afterwards, as NameCheckRunnable does.
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift after clearDevices.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder viewHolder;
        // General ListView optimization code.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_device, null);
            viewHolder = new DeviceViewHolder();
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.device_address);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.device_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }

        BluetoothDevice device = (BluetoothDevice) devices.get(position);
        final String deviceName = device.getName();
        if (deviceName != null && deviceName.length() > 0) {
            // Any device with a non-empty name is labeled "BT-003"; a null or empty name shows the
            // unknown_device string.
            viewHolder.nameView.setText("BT-003");
        } else {
            viewHolder.nameView.setText(R.string.unknown_device);
        }
        viewHolder.addressView.setText(activity.lastTwoOctets(device.getAddress()));

        return convertView;
    }
}
