/*
 * Renders each discovered device as one text row in a list view. The row shows the friendly name
 * with the IP address, or the IP address alone.
 */
package com.ZalveVel.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ZalveVel.discovery.ssdp.SSDPDevice;

import java.util.ArrayList;

/**
 * Shows the discovered devices, one row each with its friendly name and IP. It reads the list it
 * is given, so the owner adds to that list and calls notifyDataSetChanged.
 */
public class DeviceListAdapter extends ArrayAdapter<SSDPDevice> {
    public DeviceListAdapter(Context context, ArrayList<SSDPDevice> devices) {
        super(context, android.R.layout.simple_list_item_1, devices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1 is a single TextView, and super.getView
        // inflates it or reuses convertView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        SSDPDevice device = getItem(position);
        row.setText(device.friendlyName == null ? device.ipAddress : device.friendlyName + " (" + device.ipAddress + ")");
        return row;
    }
}
