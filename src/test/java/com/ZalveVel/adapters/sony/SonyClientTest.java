/*
 * Runs a SonyClient against a local StandInSonyTv that expects pin 1234 and offers a two-entry
 * code table. Listener callbacks are turned into strings on a queue. The test waits on that queue
 * for pairing, a failed pin and then the connection, in order. It then checks which codes the TV
 * received for each key.
 */
package com.ZalveVel.adapters.sony;

import static com.ZalveVel.discovery.LoopbackHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ZalveVel.adapters.androidtv.client.IConnectionProcedureListener;
import com.ZalveVel.common.ButtonKeyCode;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInSonyTv;

public class SonyClientTest {
    private static final String TV_VOLUME_UP = "AAAAAQAAAAEAAAASAx==";
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final SonyClient client = new SonyClient(null);
    private final StandInSonyTv tv;

    public SonyClientTest() throws Exception {
        // The StandInSonyTv is given port 0, and the test connects to whatever port getPort
        // reports.
        tv = new StandInSonyTv(0, "1234", Map.of("VolumeUp", TV_VOLUME_UP, "Power", "AAAAAQAAAAEAAAAVAx=="));
        client.setCliConnProcedureListener(new IConnectionProcedureListener() {
            @Override
            public void onPairingRequest() {
                events.add("pairing");
            }

            @Override
            public void onConnected() {
                events.add("connected");
            }

            @Override
            public void onFailure(String message, boolean retry) {
                events.add("failure");
            }
        });
    }

    @After
    public void closeTv() {
        tv.close();
    }

    private String nextEvent() throws InterruptedException {
        // Returns null after ten seconds with no event, which fails the following assertEquals
        // instead of hanging.
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void pairsFetchesCodesAndSendsKeys() throws Exception {
        client.connect("127.0.0.1:" + tv.getPort());
        // Connecting to an unpaired TV asks for a pin rather than connecting.
        assertEquals("pairing", nextEvent());

        // Not yet paired: the key is dropped and the client stays disconnected.
        client.sendKeyEvent("VolumeUp");
        assertFalse(client.isConnected());

        client.continuePairing("0000");
        // A wrong pin reports failure, and the correct pin can still be tried afterwards.
        assertEquals("failure", nextEvent());

        client.continuePairing("1234");
        assertEquals("connected", nextEvent());
        assertTrue(client.isConnected());
        // The code table can arrive after the connected event, so the test polls until both
        // entries are there.
        waitFor(() -> client.getIrcCodes().size() == 2);
        assertEquals(TV_VOLUME_UP, client.getIrcCodes().get("VolumeUp"));

        // Keys go through the mapping first, so this sends VolumeUp, which the TV's table
        // contains.
        client.sendKeyEvent(SonyKeyMappings.getKey(ButtonKeyCode.VOLUME_UP.getValue()));
        waitFor(() -> tv.receivedCodes.size() == 1);
        // Mute is not in the TV's table, so the hard-coded code goes out.
        client.sendKeyEvent(SonyKeyMappings.getKey(ButtonKeyCode.VOLUME_MUTE.getValue()));
        waitFor(() -> tv.receivedCodes.size() == 2);
        // The order matters: first the TV table's VolumeUp code, then the client's built-in Mute
        // code.
        assertEquals(List.of(TV_VOLUME_UP, client.getHardCodedIrcCodes().get("Mute")), tv.receivedCodes);
    }
}
