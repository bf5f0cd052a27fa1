/*
 * Reports the outcome of an operation as either success or failure.
 */
package com.ZalveVel;

public interface ICallback {
    void onSuccess();

    void onFailure();
}
