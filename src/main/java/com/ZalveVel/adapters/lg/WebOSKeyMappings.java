package com.ZalveVel.adapters.lg;

import com.ZalveVel.common.ButtonKeyCode;

import java.util.HashMap;
import java.util.Map;

public class WebOSKeyMappings {

    /**
     * Keyed by the string from ButtonKeyCode.getValue() rather than by the enum constant, so
     * callers can look up plain text codes. The JVM's class-initialization guarantee makes the
     * filled HashMap visible to all threads without extra locking, because nothing writes to it
     * afterwards.
     */
    private static final Map<String, WebOSButton> keyMappings;

    static {
        // Each put replaces any earlier entry with an equal key. If two ButtonKeyCode values ever
        // return the same string, the one written later in this block wins.
        keyMappings = new HashMap<>();

        // Power
        keyMappings.put(ButtonKeyCode.POWER.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://system/turnOff"));
        // Volume
        keyMappings.put(ButtonKeyCode.VOLUME_UP.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://audio/volumeUp"));
        keyMappings.put(ButtonKeyCode.VOLUME_DOWN.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://audio/volumeDown"));
        // Channel
        keyMappings.put(ButtonKeyCode.CHANNEL_UP.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://tv/channelUp"));
        keyMappings.put(ButtonKeyCode.CHANNEL_DOWN.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://tv/channelDown"));
        // Media
        keyMappings.put(ButtonKeyCode.MEDIA_PLAY.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://media.controls/play"));
        keyMappings.put(ButtonKeyCode.MEDIA_PAUSE.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://media.controls/pause"));
        keyMappings.put(ButtonKeyCode.MEDIA_STOP.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://media.controls/stop"));
        keyMappings.put(ButtonKeyCode.MEDIA_REWIND.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://media.controls/rewind"));
        keyMappings.put(ButtonKeyCode.MEDIA_FAST_FORWARD.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://media.controls/fastForward"));
        // Other
        keyMappings.put(ButtonKeyCode.PROGRAM.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://tv/getChannelProgramInfo"));
        keyMappings.put(ButtonKeyCode.AVR_INPUT.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://tv/switchInput"));
        keyMappings.put(ButtonKeyCode.INTERNET.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://system.launcher/open"));
        keyMappings.put(ButtonKeyCode.THREE_D.getValue(), new WebOSButton(WebOSButtonType.NORMAL_COMMAND, "ssap://com.webos.service.tv.display/set3DOn"));
        // Input control
        keyMappings.put(ButtonKeyCode.MEDIA_NEXT.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "GOTONEXT"));
        keyMappings.put(ButtonKeyCode.MEDIA_PREV.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "GOTOPREV"));
        keyMappings.put(ButtonKeyCode.BACK.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "BACK"));
        keyMappings.put(ButtonKeyCode.DPAD_UP.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "UP"));
        keyMappings.put(ButtonKeyCode.DPAD_DOWN.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "DOWN"));
        keyMappings.put(ButtonKeyCode.DPAD_LEFT.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "LEFT"));
        keyMappings.put(ButtonKeyCode.DPAD_RIGHT.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "RIGHT"));
        keyMappings.put(ButtonKeyCode.ENTER.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "ENTER"));
        keyMappings.put(ButtonKeyCode.EXIT.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "EXIT"));
        keyMappings.put(ButtonKeyCode.HOME.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "HOME"));
        keyMappings.put(ButtonKeyCode.SETTINGS.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "SETTINGS"));
        keyMappings.put(ButtonKeyCode.MENU.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "MENU"));
        keyMappings.put(ButtonKeyCode.PROG_RED.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "RED"));
        keyMappings.put(ButtonKeyCode.PROG_GREEN.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "GREEN"));
        keyMappings.put(ButtonKeyCode.PROG_YELLOW.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "YELLOW"));
        keyMappings.put(ButtonKeyCode.PROG_BLUE.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "BLUE"));
        // Launch app
        keyMappings.put(ButtonKeyCode.TV.getValue(), new WebOSButton(WebOSButtonType.LAUNCH_APP, "com.webos.app.livetv"));
        // LAUNCH_APP payloads are app ids. The HDMI inputs below are also reached this way,
        // separately from AVR_INPUT, which maps to the switchInput command URI.
        keyMappings.put(ButtonKeyCode.YOUTUBE.getValue(), new WebOSButton(WebOSButtonType.LAUNCH_APP, "youtube.leanback.v4"));
        keyMappings.put(ButtonKeyCode.NETFLIX.getValue(), new WebOSButton(WebOSButtonType.LAUNCH_APP, "netflix"));
        keyMappings.put(ButtonKeyCode.AMAZON.getValue(), new WebOSButton(WebOSButtonType.LAUNCH_APP, "amazon"));
        keyMappings.put(ButtonKeyCode.ZEE5.getValue(), new WebOSButton(WebOSButtonType.LAUNCH_APP, "movies"));
        keyMappings.put(ButtonKeyCode.HDMI_1.getValue(), new WebOSButton(WebOSButtonType.LAUNCH_APP, "com.webos.app.hdmi1"));
        keyMappings.put(ButtonKeyCode.HDMI_2.getValue(), new WebOSButton(WebOSButtonType.LAUNCH_APP, "com.webos.app.hdmi2"));
        keyMappings.put(ButtonKeyCode.HDMI_3.getValue(), new WebOSButton(WebOSButtonType.LAUNCH_APP, "com.webos.app.hdmi3"));
        keyMappings.put(ButtonKeyCode.GUIDE.getValue(), new WebOSButton(WebOSButtonType.LAUNCH_APP, "com.webos.app.tvuserguide"));
        // Key Codes
        keyMappings.put(ButtonKeyCode.KEYCODE_0.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "0"));
        // Each digit maps to a one-character INPUT_CONTROL key name, so KEYCODE_7 yields "7".
        keyMappings.put(ButtonKeyCode.KEYCODE_1.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "1"));
        keyMappings.put(ButtonKeyCode.KEYCODE_2.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "2"));
        keyMappings.put(ButtonKeyCode.KEYCODE_3.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "3"));
        keyMappings.put(ButtonKeyCode.KEYCODE_4.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "4"));
        keyMappings.put(ButtonKeyCode.KEYCODE_5.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "5"));
        keyMappings.put(ButtonKeyCode.KEYCODE_6.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "6"));
        keyMappings.put(ButtonKeyCode.KEYCODE_7.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "7"));
        keyMappings.put(ButtonKeyCode.KEYCODE_8.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "8"));
        keyMappings.put(ButtonKeyCode.KEYCODE_9.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "9"));
        // APP_LIST uses the INPUT_CONTROL key name "DASH" and does not launch an app.
        keyMappings.put(ButtonKeyCode.APP_LIST.getValue(), new WebOSButton(WebOSButtonType.INPUT_CONTROL, "DASH"));
        // Mute
        keyMappings.put(ButtonKeyCode.VOLUME_MUTE.getValue(), new WebOSButton(WebOSButtonType.MUTE, "mute"));
        // A raw "KEYCODE_MUTE" key is added next to VOLUME_MUTE's value so that both strings
        // resolve to a MUTE button. If the two strings are equal, this put overwrites the previous
        // entry with an identical type and payload.
        keyMappings.put("KEYCODE_MUTE", new WebOSButton(WebOSButtonType.MUTE, "mute"));
    }

    /**
     * Returns the WebOSButton stored in the map itself, not a copy, so repeated calls with the
     * same code return the same object. It returns null for a null, empty or unmapped code, and
     * callers must check for that. For example, getKey(null) and getKey("") both return null, and
     * so does any string absent from the table above.
     */
    public static WebOSButton getKey(String keyCode) {
        // The null test comes first so that length() is never called on null. The empty-string
        // test rejects "" before the map is consulted, and containsKey ensures that get is called
        // only for mapped codes.
        if (keyCode != null && keyCode.length() > 0 && keyMappings.containsKey(keyCode)) {
            return keyMappings.get(keyCode);
        }
        return null;
    }
}
