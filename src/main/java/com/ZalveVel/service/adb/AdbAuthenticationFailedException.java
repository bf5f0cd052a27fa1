/*
 * Unchecked exception for when the peer rejects the first ADB authentication attempt.
 */
package com.ZalveVel.service.adb;

public class AdbAuthenticationFailedException extends RuntimeException {
    public AdbAuthenticationFailedException() {
        super("Initial authentication attempt rejected by peer");
    }
}
