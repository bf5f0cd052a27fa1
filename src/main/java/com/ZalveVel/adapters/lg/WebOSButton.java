/*
 * Immutable value returned by the webOS key lookup: the command text plus the type that picks how
 * it is sent.
 */
package com.ZalveVel.adapters.lg;

/**
 * A webOS command and how it is sent.
 */
public class WebOSButton {
    public final WebOSButtonType type;
    public final String command;

    public WebOSButton(WebOSButtonType type, String command) {
        this.type = type;
        this.command = command;
    }
}
