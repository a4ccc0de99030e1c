/*
 * Backs the scan screen's list with the devices found so far, kept in insertion order without
 * duplicates. Each row shows the device name, or a placeholder string when the name is null or
 * empty. Beside it goes the shortened address from the activity's getShortAddress. Rows are
 * recycled through a ViewHolder stored in the view's tag.
 */
package com.evveza.myway.os43.heaband;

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
	private ArrayList<BluetoothDevice> devices;
	private LayoutInflater inflater;

	public DeviceListAdapter(DeviceScanActivity paramDeviceScanActivity) {
		this.activity = paramDeviceScanActivity;

		this.devices = new ArrayList();
		this.inflater = activity.getLayoutInflater();
	}

	public BluetoothDevice getDevice(int paramInt) {
		return (BluetoothDevice) this.devices.get(paramInt);
	}

	public void clear() {
		this.devices.clear();
	}

	public void addDevice(BluetoothDevice paramBluetoothDevice) {
		// contains uses BluetoothDevice equality, which compares addresses, so a device seen again
		// is not added a second time.
		if (!this.devices.contains(paramBluetoothDevice))
			this.devices.add(paramBluetoothDevice);
	}

	public int getCount() {
		return this.devices.size();
	}

	public Object getItem(int paramInt) {
		return this.devices.get(paramInt);
	}

	public long getItemId(int paramInt) {
		// The position doubles as the id, so an id stays tied to a device only until the list is
		// cleared.
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ViewHolder localViewHolder;
		// A new row is inflated and its two text views are looked up once. A recycled row reuses
		// the holder from its tag, so findViewById is not repeated on every bind.
		if (paramView == null) {
			paramView = this.inflater.inflate(R.layout.listitem_device, null);
			localViewHolder = new ViewHolder();
			localViewHolder.addressText = ((TextView) paramView
					.findViewById(R.id.device_address));
			localViewHolder.nameText = ((TextView) paramView
					.findViewById(R.id.device_name));

			paramView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) paramView.getTag();
		}
		BluetoothDevice localBluetoothDevice = (BluetoothDevice) this.devices
				.get(paramInt);
		String str = localBluetoothDevice.getName();
		if ((str != null) && (str.length() > 0)) {
			localViewHolder.nameText.setText(str);
		} else {
			localViewHolder.nameText.setText(R.string.unknown_device);
		}
		localViewHolder.addressText.setText(this.activity
				.getShortAddress(localBluetoothDevice.getAddress()));
		return paramView;
	}
}
