/*
 * Backs the scan screen's device list: scan results are added once each, and getView fills a row
 * with a name label and the shortened address. Rows are cached through a ViewHolder stored in each
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package com.evveza.myway.scale.weight;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.spark.tapcheck.R;

import java.util.ArrayList;

class DeviceListAdapter extends BaseAdapter {
    /**
     * Holds devices in the order they were first reported, and each device's position doubles as
     * its item id.
     */
    private ArrayList devices= new ArrayList();
    private LayoutInflater inflater;
    final Weight_DeviceScanActivity activity;

    public DeviceListAdapter(Weight_DeviceScanActivity ac) {
        super();
        activity = ac;
        inflater = activity.getLayoutInflater();
    }

    public BluetoothDevice getDevice(int position) {
        return (BluetoothDevice) devices.get(position);
    }

    public void clear() {
        devices.clear();
    }

    public void addDevice(BluetoothDevice device) {
        // contains compares with equals, so a device reported again by later scans is not added a
        // second time.
        if(!devices.contains(device)) {
            devices.add(device);
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change when the list is cleared and refilled in another
        // order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // General ListView optimization code.
        if (view == null) {
            view = inflater.inflate(R.layout.listitem_device, null);
            viewHolder = new ViewHolder();
            viewHolder.addressView = (TextView) view.findViewById(R.id.device_address);
            viewHolder.nameView = (TextView) view.findViewById(R.id.device_name);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder that was attached when it was inflated.
            viewHolder = (ViewHolder) view.getTag();
        }

        BluetoothDevice device = (BluetoothDevice) devices.get(i);
        final String name = device.getName();
        if (name != null && name.length() > 0) {
            // Any named device is shown under the fixed scale name
            viewHolder.nameView.setText("BT-002");
        } else {
            // A null or empty name shows the unknown-device string resource instead of the fixed
            // label.
            viewHolder.nameView.setText(R.string.unknown_device);
        }

        viewHolder.addressView.setText(activity.shortAddress(device.getAddress()));
        return view;
    }
}
