/*
 * Defines the remote's button set and the string each button is known by. The key mapping classes
 * look buttons up by that string, not by the enum constant.
 */
package com.ZalveVel.common;

/**
 * App-wide remote buttons. Each value is the Android KeyEvent name where one exists, otherwise
 * "KEYCODE_" and the constant's name; the values are distinct because the key mappings use them
 * as map keys.
 */
public enum ButtonKeyCode {
    POWER("KEYCODE_POWER"),
    VOLUME_UP("KEYCODE_VOLUME_UP"),
    VOLUME_DOWN("KEYCODE_VOLUME_DOWN"),
    VOLUME_MUTE("KEYCODE_VOLUME_MUTE"),
    CHANNEL_UP("KEYCODE_CHANNEL_UP"),
    CHANNEL_DOWN("KEYCODE_CHANNEL_DOWN"),
    /**
     * No KeyEvent name is given, so the no-argument constructor makes the value
     * KEYCODE_CHANNEL_DOT.
     */
    CHANNEL_DOT,
    MEDIA_PLAY("KEYCODE_MEDIA_PLAY"),
    MEDIA_PAUSE("KEYCODE_MEDIA_PAUSE"),
    MEDIA_STOP("KEYCODE_MEDIA_STOP"),
    MEDIA_REWIND("KEYCODE_MEDIA_REWIND"),
    MEDIA_FAST_FORWARD("KEYCODE_MEDIA_FAST_FORWARD"),
    MEDIA_NEXT("KEYCODE_MEDIA_NEXT"),
    /**
     * The value need not match the constant name: MEDIA_PREV maps to KEYCODE_MEDIA_PREVIOUS.
     */
    MEDIA_PREV("KEYCODE_MEDIA_PREVIOUS"),
    PROGRAM,
    AVR_INPUT("KEYCODE_AVR_INPUT"),
    INTERNET,
    /**
     * THREE_D carries the value KEYCODE_3D_MODE, since its constant name differs from the key
     * name.
     */
    THREE_D("KEYCODE_3D_MODE"),
    BACK("KEYCODE_BACK"),
    DPAD_UP("KEYCODE_DPAD_UP"),
    DPAD_DOWN("KEYCODE_DPAD_DOWN"),
    DPAD_LEFT("KEYCODE_DPAD_LEFT"),
    DPAD_RIGHT("KEYCODE_DPAD_RIGHT"),
    ENTER("KEYCODE_ENTER"),
    EXIT,
    HOME("KEYCODE_HOME"),
    SETTINGS("KEYCODE_SETTINGS"),
    MENU("KEYCODE_MENU"),
    PROG_RED("KEYCODE_PROG_RED"),
    PROG_GREEN("KEYCODE_PROG_GREEN"),
    PROG_YELLOW("KEYCODE_PROG_YELLOW"),
    PROG_BLUE("KEYCODE_PROG_BLUE"),
    TV("KEYCODE_TV"),
    /**
     * These app buttons have no KeyEvent name, so their values are built from the constant name,
     * e.g. KEYCODE_NETFLIX.
     */
    YOUTUBE,
    NETFLIX,
    AMAZON,
    ZEE5,
    HDMI_1("KEYCODE_TV_INPUT_HDMI_1"),
    HDMI_2("KEYCODE_TV_INPUT_HDMI_2"),
    HDMI_3("KEYCODE_TV_INPUT_HDMI_3"),
    HDMI_4("KEYCODE_TV_INPUT_HDMI_4"),
    GUIDE("KEYCODE_GUIDE"),
    INFO("KEYCODE_INFO"),
    KEYCODE_0("KEYCODE_0"),
    KEYCODE_1("KEYCODE_1"),
    KEYCODE_2("KEYCODE_2"),
    KEYCODE_3("KEYCODE_3"),
    KEYCODE_4("KEYCODE_4"),
    KEYCODE_5("KEYCODE_5"),
    KEYCODE_6("KEYCODE_6"),
    KEYCODE_7("KEYCODE_7"),
    KEYCODE_8("KEYCODE_8"),
    KEYCODE_9("KEYCODE_9"),
    APP_LIST("KEYCODE_ALL_APPS"),
    SYNC_MENU,
    CC("KEYCODE_CAPTIONS"),
    HELP("KEYCODE_HELP"),
    DISPLAY,
    MUSIC("KEYCODE_MUSIC"),
    FLASH_PLUS,
    FLASH_MINUS;

    private final String value;

    /**
     * name() is already usable here, because the Enum superclass constructor sets the name before
     * this body runs.
     */
    ButtonKeyCode() {
        this.value = "KEYCODE_" + name();
    }

    ButtonKeyCode(String value) {
        this.value = value;
    }

    /**
     * Callers pass this string, not the constant, to lookups such as WebOSKeyMappings.getKey and
     * SonyKeyMappings.getKey.
     */
    public String getValue() {
        return value;
    }
}
