/*
 * Names the two protocol versions an Android TV adapter can be built for.
 */
package com.ZalveVel.adapters.androidtv;

public enum ProtocolType {
    V1,
    V2
}
