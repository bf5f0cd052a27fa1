/*
 * Checks the Samsung IR pattern builder bit by bit, and checks the remote's hit testing on its 300
 * x 960 image. The expected pattern is rebuilt independently: a 4500/4500 header, 32 mark-space
 * pairs and a final 560 mark, 67 durations in all.
 */
package com.brabelio.Remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;

import com.ZalveVel.common.ButtonKeyCode;
import com.brabelio.IR.IRMessage;
import com.brabelio.IR.IRSamsungFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SamsungUniversalRemoteTest {

    @Test
    public void samsungPatternSendsDeviceCommandAndInverseLsbFirst() {
        IRMessage message = IRSamsungFactory.create(2, 1799, true);
        int[] expected = new int[67];
        expected[0] = 4500;
        expected[1] = 4500;
        // 1799 = 0x0707, then command 2, then its inverse 0xFD; each bit a 560 mark and a space.
        int[] bits = new int[32];
        // Bits are taken least significant first. 1799 has bits 0-2 and 8-10 set, so expected[3],
        // [5] and [7] become 1700.
        for (int i = 0; i < 16; i++) {
            bits[i] = (1799 >> i) & 1;
        }
        for (int i = 0; i < 8; i++) {
            bits[16 + i] = (2 >> i) & 1;
            bits[24 + i] = (~2 >> i) & 1;
        }
        for (int i = 0; i < 32; i++) {
            expected[2 + 2 * i] = 560;
            expected[3 + 2 * i] = bits[i] == 1 ? 1700 : 560;
        }
        expected[66] = 560;
        assertEquals(IRMessage.FREQ_38_KHZ, message.frequency);
        assertArrayEquals(expected, message.pattern);
        assertArrayEquals(message.pattern, IRSamsungFactory.create(2, 1799, 2).pattern);
        // Index 13 is the space of bit 5. It is 560 when the third argument is true, because bit 5
        // of 1799 is clear, and false is expected to make it 1700.
        assertEquals(1700, IRSamsungFactory.create(2, 1799, false).pattern[2 + 2 * 5 + 1]);
    }

    @Test
    public void getButtonHitsByImageFraction() {
        ARemote remote = SamsungUniversalRemote.getInstance(RuntimeEnvironment.getApplication().getResources());
        assertEquals(300, remote.getWidth());
        assertEquals(960, remote.getHeight());
        // The point 70/300, 380/960 lies inside volume up, which is expected to use command 7 with
        // the same 1799 address.
        IRButton volumeUp = remote.GetButton(70f / 300, 380f / 960);
        assertEquals(ButtonKeyCode.VOLUME_UP.getValue(), volumeUp.getKeyCode());
        assertArrayEquals(IRSamsungFactory.create(7, 1799, true).pattern, volumeUp.getMessage().pattern);
        assertNull(remote.GetButton(0.5f, 0.99f));
        // A button is found at 220/300, 80/960 but carries no key code. A miss there would make
        // getKeyCode throw.
        assertNull(remote.GetButton(220f / 300, 80f / 960).getKeyCode());
    }

    @Test
    public void negativeSizeIsFlipped() {
        IRButton button = new IRButton("b", null, null, 100, 50, -20, -10);
        // Width -20 and height -10 from corner 100, 50 span back to 80, 40.
        assertEquals(new Rect(80, 40, 100, 50), button.getLocation());
    }
}
