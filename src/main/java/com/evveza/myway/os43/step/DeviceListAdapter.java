/*
 * Backs a list view of scanned Bluetooth devices for a DeviceScanActivity. Devices come in through
 * addDevice, which skips duplicates. The caller must then call notifyDataSetChanged, as
 * DeviceAddTask does; clear empties the list without notifying. getView reuses row views through a
 * DeviceViewHolder kept in each row's tag, and shows the device name and an address shortened by
 * the activity.
 */
package com.evveza.myway.os43.step;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.spark.tapcheck.R;

import java.util.ArrayList;

class DeviceListAdapter extends BaseAdapter
{
  final DeviceScanActivity activity;
  private ArrayList devices = new ArrayList<BluetoothDevice>();
  private LayoutInflater inflater;
  
  public DeviceListAdapter(DeviceScanActivity deviceScanActivity)
  {
    super();
    activity = deviceScanActivity;
    inflater = activity.getLayoutInflater();
  }
  
  public BluetoothDevice getDevice(int position)
  {
    return (BluetoothDevice)devices.get(position);
  }
  
  public void clear()
  {
    devices.clear();
  }
  
  public void addDevice(BluetoothDevice device)
  {
    // contains compares with equals, so a device reported by many scan results is listed once.
    if (!devices.contains(device)) {
      devices.add(device);
    }
  }
  
  public int getCount()
  {
    return devices.size();
  }
  
  public Object getItem(int position)
  {
    return devices.get(position);
  }
  
  public long getItemId(int position)
  {
    // The id is just the position, so ids change whenever the list is cleared and refilled.
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    DeviceViewHolder holder;
    // A row is inflated only when no recycled view is offered; the holder in its tag spares the
    // findViewById lookups on reuse.
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.listitem_device, null);
      holder = new DeviceViewHolder();
      holder.addressView = ((TextView)convertView.findViewById(R.id.device_address));
      holder.nameView = ((TextView)convertView.findViewById(R.id.device_name));
      convertView.setTag(holder);
    }
    else
    {
      holder = (DeviceViewHolder)convertView.getTag();
    }
    BluetoothDevice device = (BluetoothDevice)devices.get(position);
    String deviceName = device.getName();
    // A null or empty name falls back to the unknown_device string.
    if ((deviceName != null) && (deviceName.length() > 0)) {
      holder.nameView.setText(deviceName);
    } else {
      holder.nameView.setText(R.string.unknown_device);
    }
    holder.addressView.setText(activity.getShortAddress(device.getAddress()));
    return convertView;
  }
}
