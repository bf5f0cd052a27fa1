/*
 * Samsung remote adapter that holds only the context passed to its base class.
 */
package com.ZalveVel.adapters.samsung;

import android.content.Context;

import com.ZalveVel.adapters.RemoteControlAdapter;

public class SamsungAdapter extends RemoteControlAdapter {
    public SamsungAdapter(Context context) {
        super(context);
    }
}
