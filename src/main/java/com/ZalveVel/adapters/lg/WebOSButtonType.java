/*
 * Kinds of webOS command, e.g. volume calls, pointer input, app launches and mute.
 */
package com.ZalveVel.adapters.lg;

public enum WebOSButtonType {
    NORMAL_COMMAND,
    INPUT_CONTROL,
    LAUNCH_APP,
    MUTE
}
