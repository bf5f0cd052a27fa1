/*
 * Roku remote adapter that holds only the context passed to its base class.
 */
package com.ZalveVel.adapters.roku;

import android.content.Context;

import com.ZalveVel.adapters.RemoteControlAdapter;

public class RokuAdapter extends RemoteControlAdapter {
    public RokuAdapter(Context context) {
        super(context);
    }
}
