/*
 * Checks the webOS and Sony key tables by looking up each button's string value. The checks cover
 * one entry per webOS button type, digits and HDMI inputs. They also cover the null, empty and
 * unmapped cases, which return null for webOS and UNKNOWN for Sony.
 */
package com.ZalveVel.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ZalveVel.adapters.lg.WebOSButton;
import com.ZalveVel.adapters.lg.WebOSButtonType;
import com.ZalveVel.adapters.lg.WebOSKeyMappings;
import com.ZalveVel.adapters.sony.SonyKeyMappings;
import com.ZalveVel.common.ButtonKeyCode;

import org.junit.Test;

public class KeyMappingsTest {

    private static void assertWebOS(ButtonKeyCode code, WebOSButtonType type, String command) {
        // Lookups take the button's string value, the same way callers query the tables.
        WebOSButton button = WebOSKeyMappings.getKey(code.getValue());
        assertEquals(type, button.type);
        assertEquals(command, button.command);
    }

    @Test
    public void webOSMapsEachButtonType() {
        assertWebOS(ButtonKeyCode.VOLUME_UP, WebOSButtonType.NORMAL_COMMAND, "ssap://audio/volumeUp");
        assertWebOS(ButtonKeyCode.DPAD_LEFT, WebOSButtonType.INPUT_CONTROL, "LEFT");
        assertWebOS(ButtonKeyCode.NETFLIX, WebOSButtonType.LAUNCH_APP, "netflix");
        assertWebOS(ButtonKeyCode.VOLUME_MUTE, WebOSButtonType.MUTE, "mute");
        // KEYCODE_MUTE is not any button's value, so this checks that the table also answers to
        // that literal.
        assertEquals(WebOSButtonType.MUTE, WebOSKeyMappings.getKey("KEYCODE_MUTE").type);
        // Distinct values keep later puts from replacing earlier entries.
        assertEquals("0", WebOSKeyMappings.getKey(ButtonKeyCode.KEYCODE_0.getValue()).command);
        assertWebOS(ButtonKeyCode.HDMI_1, WebOSButtonType.LAUNCH_APP, "com.webos.app.hdmi1");
        // Null and empty strings return null rather than throwing.
        assertNull(WebOSKeyMappings.getKey(null));
        assertNull(WebOSKeyMappings.getKey(""));
        // HDMI_4 has no webOS entry, unlike HDMI_1.
        assertNull(WebOSKeyMappings.getKey(ButtonKeyCode.HDMI_4.getValue()));
    }

    @Test
    public void sonyMapsToClientKeyNames() {
        assertEquals("VolumeUp", SonyKeyMappings.getKey(ButtonKeyCode.VOLUME_UP.getValue()));
        // The TV button is sent as the Sony Input key.
        assertEquals("Input", SonyKeyMappings.getKey(ButtonKeyCode.TV.getValue()));
        assertEquals("Dot(.)", SonyKeyMappings.getKey(ButtonKeyCode.CHANNEL_DOT.getValue()));
        // Sony lookups never return null here; anything unmapped, including NETFLIX, yields the
        // text UNKNOWN.
        assertEquals("UNKNOWN", SonyKeyMappings.getKey(null));
        assertEquals("UNKNOWN", SonyKeyMappings.getKey(""));
        assertEquals("UNKNOWN", SonyKeyMappings.getKey(ButtonKeyCode.NETFLIX.getValue()));
    }
}
