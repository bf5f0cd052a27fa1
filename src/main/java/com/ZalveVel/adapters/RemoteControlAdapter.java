/*
 * Holds the Android context that every TV-specific remote adapter subclass shares.
 */
package com.ZalveVel.adapters;

import android.content.Context;

/**
 * Base of the adapters that drive one kind of TV.
 */
public abstract class RemoteControlAdapter {
    protected final Context context;

    protected RemoteControlAdapter(Context context) {
        this.context = context;
    }
}
