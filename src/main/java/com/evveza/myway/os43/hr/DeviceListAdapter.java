/*
 * Backs the scan activity's device list, holding discovered Bluetooth devices in arrival order
 * without duplicates and inflating one row per device. Rows are recycled through a
 * DeviceViewHolder stored as the view's tag, so findViewById runs only when a new row is inflated.
 * The scan activity clears and fills the list, and getView shows a display name and an address
 * shortened by the activity's abbreviateAddress.
 */
package com.evveza.myway.os43.hr;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.spark.tapcheck.R;

import java.util.ArrayList;

//ListView适配器定制
class DeviceListAdapter extends BaseAdapter {
    final Hr_DeviceScanActivity activity;
    /**
     * Raw list of BluetoothDevice objects; a device's position in the list also serves as its item
     * id.
     */
    private ArrayList devices;
    private LayoutInflater inflater;

    public DeviceListAdapter(Hr_DeviceScanActivity deviceScanActivity) {
        super();
        activity = deviceScanActivity;
        this.devices = new ArrayList();
        this.inflater = deviceScanActivity.getLayoutInflater();
    }

    public BluetoothDevice getDevice(int position) {
        return (BluetoothDevice) this.devices.get(position);
    }

    public void clear() {
        this.devices.clear();
    }

    public void addDevice(BluetoothDevice device) {
        // contains relies on BluetoothDevice.equals, which compares addresses, so a device
        // reported by many scan callbacks is listed once.
        if (!this.devices.contains(device)) {
            this.devices.add(device);
        }
    }

    public int getCount() {
        return this.devices.size();
    }

    public Object getItem(int position) {
        return this.devices.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        final BluetoothDevice device;
        String str;
        // A null convertView means there is no row to reuse; a reused row already carries the
        // holder set as its tag below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listitem_device, null);
            holder = new DeviceViewHolder();
            holder.addressText = (TextView) convertView.findViewById(R.id.device_address);
            holder.nameText = (TextView) convertView.findViewById(R.id.device_name);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        device = (BluetoothDevice) this.devices.get(position);
        str = device.getName();
        // A name equal to "bt-008hr" in any letter case is shown as it came, any other non-empty
        // name is shown as BT-004, and a null or empty name gets the unknown-device string.
        if ((str != null) && (str.length() > 0)) {
            if (str.equalsIgnoreCase("BT-008HR")) {
                holder.nameText.setText(str);
            } else {
                holder.nameText.setText("BT-004");
            }
        } else {
            holder.nameText.setText(R.string.unknown_device);
        }
        holder.addressText.setText(activity.abbreviateAddress(device.getAddress()));
        return convertView;
    }
}
