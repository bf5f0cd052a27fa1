/*
 * Two callbacks through which a pin dialog reports back to the code waiting on it.
 */
package com.brabelio;

/**
 * Gets the pin the user entered, or the cancellation.
 */
public interface IPinCallBack {
    void ConnectWithPin(String pin);

    void Cancel();
}
