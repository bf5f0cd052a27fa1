/*
 * Fire TV remote adapter that holds only the context passed to its base class.
 */
package com.ZalveVel.adapters.firetv;

import android.content.Context;

import com.ZalveVel.adapters.RemoteControlAdapter;

public class FiretvAdapter extends RemoteControlAdapter {
    public FiretvAdapter(Context context) {
        super(context);
    }
}
