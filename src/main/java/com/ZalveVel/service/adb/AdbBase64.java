package com.ZalveVel.service.adb;

/**
 * Lets the ADB code use any Base64 encoder supplied by the caller.
 */
public interface AdbBase64 {
  /**
   * Encodes the given input to a base64 string.
   */
  String encodeToString(byte[] data);
}
