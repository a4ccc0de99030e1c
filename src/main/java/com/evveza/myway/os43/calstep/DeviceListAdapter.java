/*
 * Holds the BLE devices found by CalDeviceScanActivity's scan for its list, each at most once.
 * addDevice skips a device already present, using BluetoothDevice.equals, which compares
 * addresses. Callers must call notifyDataSetChanged afterwards, as DeviceNameCheckTask does.
 * getView reuses rows through a ViewHolder stored in the view's tag and shows the name plus the
 * address as toShortAddress formats it.
 */
package com.evveza.myway.os43.calstep;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.spark.tapcheck.R;

import java.util.ArrayList;

class DeviceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList devices = new ArrayList<>();

	public DeviceListAdapter(CalDeviceScanActivity activity0) {
		super();
		activity = activity0;
		inflater = activity.getLayoutInflater();
	}

	/**
	 * pos must be between 0 and getCount() - 1.
	 */
	public BluetoothDevice getDevice(int pos) {
		return (BluetoothDevice) devices.get(pos);
	}

	public void clearDevices() {
		devices.clear();
	}

	public void addDevice(BluetoothDevice device) {
		if (!devices.contains(device)) {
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
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		
				if (view == null) {
					view = inflater.inflate(R.layout.listitem_device, null);
					holder = new ViewHolder();
					holder.addressView = (TextView) view
							.findViewById(R.id.device_address);
					holder.nameView = (TextView) view
							.findViewById(R.id.device_name);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				BluetoothDevice device = (BluetoothDevice) devices.get(i);
				String deviceName = device.getName();
				// A null or empty name shows the unknown_device text instead.
				if (deviceName != null && deviceName.length() > 0) {
					holder.nameView.setText(deviceName);
				} else {
					holder.nameView.setText(R.string.unknown_device);
				}
				holder.addressView.setText(activity.toShortAddress(device
						.getAddress()));
				return view;
			}
	
	final CalDeviceScanActivity activity;
}
