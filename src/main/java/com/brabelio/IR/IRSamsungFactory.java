/*
 * Turns a command and device code into an infrared timing pattern and wraps it in an IRMessage at
 * 38 kHz. The pattern is a 4500 mark and 4500 space, then 16 device bits, 8 command bits, 8 bits
 * of the inverted command and a closing mark; encodeInt gives every bit a 560 mark followed by a
 * 1700 space for 1 or a 560 space for 0.
 */
package com.brabelio.IR;

import java.util.ArrayList;
import java.util.List;

public class IRSamsungFactory {

    private static final int HDR_MARK = 4500;
    private static final int BIT_MARK = 560;
    private static final int ZERO_SPACE = 560;
    private static final int ONE_SPACE = 1700;

    public static IRMessage create(int command, int device, boolean lsbFirst) {
        List<Integer> pattern = new ArrayList<Integer>();

        pattern.add(HDR_MARK);
        pattern.add(HDR_MARK);
        List<Integer> deviceBytes = encodeInt(device, 16, lsbFirst);
        List<Integer> operand1Bytes = encodeInt(command, 8, lsbFirst);
        // Only the low 8 bits of ~command are encoded, so command 2 sends the inverted byte
        // 11111101.
        List<Integer> operand2Bytes = encodeInt(~command, 8, lsbFirst);
        pattern.addAll(deviceBytes);
        pattern.addAll(operand1Bytes);
        pattern.addAll(operand2Bytes);
        pattern.add(BIT_MARK);

        // Every pattern has 2 + 2*(16+8+8) + 1 = 67 durations.
        int[] carrierPattern = new int[pattern.size()];
        for (int i = 0; i < pattern.size(); i++) {
            carrierPattern[i] = pattern.get(i);
        }
        return new IRMessage(IRMessage.FREQ_38_KHZ, carrierPattern);
    }

    private static List<Integer> encodeInt(int data, int bits, boolean lsbFirst) {
        List<Integer> pattern = new ArrayList<Integer>();
        for (int i = bits - 1; i >= 0; i--) {
            pattern.add(BIT_MARK);
            if (lsbFirst) {
                // As i counts down, bits-i-1 counts up from 0, so bit 0 goes first; for data 2 in
                // 8 bits the spaces run 560, 1700, 560, 560 and so on.
                int mask = (1 << (bits - i - 1));
                pattern.add(((mask & data) != 0) ? ONE_SPACE : ZERO_SPACE);
            } else {
                int mask = (1 << i);
                pattern.add(((mask & data) != 0) ? ONE_SPACE : ZERO_SPACE);
            }
        }
        return pattern;
    }


    // The third argument is ignored; bits are always sent LSB first.
    public static IRMessage create(int command, int device, int message) {
        return create(command, device, true);
    }
}
