/*
 * Keeps the scanned ropes in an in-memory list for the scan screen and renders each one as a row
 * with its name and shortened address. The activity adds devices as scan results arrive and clears
 * the list on pause.
 */
package com.evveza.myway.skiprope;

/*
 * Backs the rope scan list, each device once in discovery order (sibling of
 * os43.heaband.DeviceListAdapter).
 */

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.spark.tapcheck.R;

import java.util.ArrayList;

class DeviceListAdapter extends BaseAdapter {
	final DeviceScanActivity activity;
	private final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private final LayoutInflater inflater;

	DeviceListAdapter(DeviceScanActivity activity) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}

	BluetoothDevice getDevice(int position) {
		return devices.get(position);
	}

	void clear() {
		devices.clear();
	}

	void addDevice(BluetoothDevice device) {
		// contains relies on BluetoothDevice equality, which compares addresses, so a device the
		// scan reports again is kept once.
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused; a new one is inflated only when none is given.
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_device, null);
		}
		TextView nameText = (TextView) view.findViewById(R.id.device_name);
		TextView addressText = (TextView) view.findViewById(R.id.device_address);
		BluetoothDevice device = devices.get(position);
		String name = device.getName();
		// A null or empty name shows the unknown-device text; the address shows only its last two
		// octets joined, through getShortAddress.
		if (name != null && name.length() > 0) {
			nameText.setText(name);
		} else {
			nameText.setText(R.string.unknown_device);
		}
		addressText.setText(activity.getShortAddress(device.getAddress()));
		return view;
	}
}
