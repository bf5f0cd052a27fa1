/*
 * Checks that ConnectWithPinDialog reports exactly one outcome to its IPinCallBack. A connect
 * hands over the typed PIN and a later cancel adds nothing, while a cancel with no connect reports
 * Cancel. Every callback call is recorded in calls as a string, in order, so one list compare
 * checks both the content and the count.
 */
package com.brabelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.zalveVel.samsungUniversal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectWithPinDialogTest {
    private final List<String> calls = new ArrayList<>();
    private final IPinCallBack callback = new IPinCallBack() {
        @Override
        public void ConnectWithPin(String pin) {
            calls.add("pin " + pin);
        }

        @Override
        public void Cancel() {
            calls.add("cancel");
        }
    };

    /**
     * Each dialog gets its own freshly set up Activity as its context.
     */
    private ConnectWithPinDialog show() {
        ConnectWithPinDialog dialog = new ConnectWithPinDialog(Robolectric.buildActivity(Activity.class).setup().get(), callback);
        dialog.show();
        return dialog;
    }

    @Test
    public void connectHandsOverPinOnceAndNoCancel() {
        ConnectWithPinDialog dialog = show();
        ((EditText) dialog.findViewById(R.id.editText)).setText("1234");
        dialog.findViewById(R.id.connectButton).performClick();
        dialog.cancel();
        // Dialog.cancel sends its cancel and dismiss messages through the main looper, so the
        // listeners run when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("pin 1234"), calls);
    }

    @Test
    public void cancelBeforeConnectCallsCancel() {
        show().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), calls);
    }
}
