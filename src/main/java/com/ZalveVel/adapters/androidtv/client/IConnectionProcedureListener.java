/*
 * Callbacks through which a client reports a pairing request, a finished connection, or a failure
 * with a retry flag.
 */
package com.ZalveVel.adapters.androidtv.client;

/**
 * Told how a client's connection procedure goes.
 */
public interface IConnectionProcedureListener {
    void onPairingRequest();

    void onConnected();

    void onFailure(String message, boolean retry);
}
