/*
 * Holds one IR burst that the activity passes straight to ConsumerIrManager.transmit.
 */
package com.brabelio.IR;

/**
 * An IR command: the carrier frequency in Hz and the on/off pattern in microseconds.
 */
public class IRMessage {
    public static final int FREQ_38_KHZ = 38000;

    public final int frequency;
    public final int[] pattern;

    public IRMessage(int frequency, int[] pattern) {
        this.frequency = frequency;
        // The pattern array is stored as given, not copied.
        this.pattern = pattern;
    }
}
