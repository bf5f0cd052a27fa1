/*
 * LG remote adapter that holds only the context passed to its base class.
 */
package com.ZalveVel.adapters.lg;

import android.content.Context;

import com.ZalveVel.adapters.RemoteControlAdapter;

public class LgAdapter extends RemoteControlAdapter {
    public LgAdapter(Context context) {
        super(context);
    }
}
