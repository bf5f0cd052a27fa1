/*
 * Holds one on-screen button: its label, an optional key code, the IR message it sends and its hit
 * rectangle in image pixels.
 */
package com.brabelio.Remote;

import android.graphics.Rect;

import com.brabelio.IR.IRMessage;

public class IRButton {
    private String name;
    private final String keyCode;
    private IRMessage message;
    private Rect location;

    public IRButton(String name, String keyCode, IRMessage message, int x, int y, int width, int height) {
        this.name = name;
        this.message = message;
        // A negative size moves the origin so the Rect stays ordered: x 100 with width -20 becomes
        // left 80, right 100.
        if (width < 0) {
            x += width;
            width = -width;
        }
        if (height < 0) {
            y += height;
            height = -height;
        }
        this.keyCode = keyCode;
        this.location = new Rect(x, y, x + width, y + height);
    }

    public IRButton(String name, String keyCode, IRMessage message, Rect location) {
        this.name = name;
        this.message = message;
        this.location = location;
        this.keyCode = keyCode;
    }

    public Rect getLocation() {
        return location;
    }

    public IRMessage getMessage() {
        return message;
    }

    /**
     * Returns the key code given at construction, which is null for buttons built without one.
     */
    public String getKeyCode() {
        return getKeyCodeFromName(name);
    }

    private String getKeyCodeFromName(String name) {
        return keyCode;
    }
}
