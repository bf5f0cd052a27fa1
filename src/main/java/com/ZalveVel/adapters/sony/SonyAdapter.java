/*
 * Sony remote adapter that holds only the context passed to its base class.
 */
package com.ZalveVel.adapters.sony;

import android.content.Context;

import com.ZalveVel.adapters.RemoteControlAdapter;

public class SonyAdapter extends RemoteControlAdapter {
    public SonyAdapter(Context context) {
        super(context);
    }
}
