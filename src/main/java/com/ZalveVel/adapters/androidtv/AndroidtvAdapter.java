/*
 * Android TV remote adapter that keeps the context and the protocol version, V1 or V2, it was
 * built for.
 */
package com.ZalveVel.adapters.androidtv;

import android.content.Context;

import com.ZalveVel.adapters.RemoteControlAdapter;

public class AndroidtvAdapter extends RemoteControlAdapter {
    private final ProtocolType protocolType;

    public AndroidtvAdapter(Context context, ProtocolType protocolType) {
        super(context);
        this.protocolType = protocolType;
    }
}
