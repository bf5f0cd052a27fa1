/*
 * Translates the app's generic button codes into the key names that SonyClient.sendKeyEvent looks
 * up in its code tables. The table is a static map built once when the class loads and only read
 * afterwards, through getKey.
 */
package com.ZalveVel.adapters.sony;

import com.ZalveVel.common.ButtonKeyCode;

import java.util.HashMap;
import java.util.Map;

public class SonyKeyMappings {

    /**
     * Every value here has a matching entry in SonyClient's built-in code table. Keys are
     * ButtonKeyCode string values, so if two constants share a value, the later put wins.
     */
    private static final Map<String, String> keyMappings = new HashMap<String, String>() {{
        put(ButtonKeyCode.POWER.getValue(), "Power");
        put(ButtonKeyCode.TV.getValue(), "Input");
        put(ButtonKeyCode.SYNC_MENU.getValue(), "SyncMenu");
        put(ButtonKeyCode.HDMI_1.getValue(), "Hdmi1");
        put(ButtonKeyCode.HDMI_2.getValue(), "Hdmi2");
        put(ButtonKeyCode.HDMI_3.getValue(), "Hdmi3");
        put(ButtonKeyCode.HDMI_4.getValue(), "Hdmi4");

        put(ButtonKeyCode.KEYCODE_0.getValue(), "Num0");
        put(ButtonKeyCode.KEYCODE_1.getValue(), "Num1");
        put(ButtonKeyCode.KEYCODE_2.getValue(), "Num2");
        put(ButtonKeyCode.KEYCODE_3.getValue(), "Num3");
        put(ButtonKeyCode.KEYCODE_4.getValue(), "Num4");
        put(ButtonKeyCode.KEYCODE_5.getValue(), "Num5");
        put(ButtonKeyCode.KEYCODE_6.getValue(), "Num6");
        put(ButtonKeyCode.KEYCODE_7.getValue(), "Num7");
        put(ButtonKeyCode.KEYCODE_8.getValue(), "Num8");
        put(ButtonKeyCode.KEYCODE_9.getValue(), "Num9");
        put(ButtonKeyCode.CHANNEL_DOT.getValue(), "Dot(.)");
        put(ButtonKeyCode.CC.getValue(), "CC");

        put(ButtonKeyCode.PROG_RED.getValue(), "Red");
        put(ButtonKeyCode.PROG_GREEN.getValue(), "Green");
        put(ButtonKeyCode.PROG_YELLOW.getValue(), "Yellow");
        put(ButtonKeyCode.PROG_BLUE.getValue(), "Blue");

        put(ButtonKeyCode.DPAD_UP.getValue(), "Up");
        put(ButtonKeyCode.DPAD_DOWN.getValue(), "Down");
        put(ButtonKeyCode.DPAD_RIGHT.getValue(), "Right");
        put(ButtonKeyCode.DPAD_LEFT.getValue(), "Left");
        put(ButtonKeyCode.ENTER.getValue(), "Confirm");
        put(ButtonKeyCode.HELP.getValue(), "Help");
        put(ButtonKeyCode.DISPLAY.getValue(), "Display");
        put(ButtonKeyCode.SETTINGS.getValue(), "Options");
        put(ButtonKeyCode.BACK.getValue(), "Back");
        put(ButtonKeyCode.HOME.getValue(), "Home");

        put(ButtonKeyCode.VOLUME_UP.getValue(), "VolumeUp");
        put(ButtonKeyCode.VOLUME_DOWN.getValue(), "VolumeDown");
        put(ButtonKeyCode.VOLUME_MUTE.getValue(), "Mute");
        put(ButtonKeyCode.MUSIC.getValue(), "Audio");
        put(ButtonKeyCode.CHANNEL_UP.getValue(), "ChannelUp");
        put(ButtonKeyCode.CHANNEL_DOWN.getValue(), "ChannelDown");

        put(ButtonKeyCode.MEDIA_PLAY.getValue(), "Play");
        put(ButtonKeyCode.MEDIA_PAUSE.getValue(), "Pause");
        put(ButtonKeyCode.MEDIA_STOP.getValue(), "Stop");
        put(ButtonKeyCode.FLASH_PLUS.getValue(), "FlashPlus");
        put(ButtonKeyCode.FLASH_MINUS.getValue(), "FlashMinus");
        put(ButtonKeyCode.MEDIA_PREV.getValue(), "Prev");
        put(ButtonKeyCode.MEDIA_NEXT.getValue(), "Next");
    }};

    /**
     * For example, the value of ButtonKeyCode.POWER returns "Power"; a null, empty or unmapped key
     * returns "UNKNOWN", which has no built-in code and resolves only if the TV reported a code
     * under that name.
     */
    public static String getKey(String key) {
        String sonyKey = "UNKNOWN";
        if (key != null && key.length() > 0 && keyMappings.containsKey(key)) {
            sonyKey = keyMappings.get(key);
        }
        return sonyKey;
    }
}
