/*
 * Drives MainActivity's remote image with synthetic touches and checks what reaches the IR
 * service. A touch inside the power button sends one Samsung-format power pattern at 38 kHz, and a
 * touch outside every button sends nothing.
 */
package com.brabelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.IConsumerIrService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brabelio.IR.IRSamsungFactory;
import com.zalveVel.samsungUniversal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import standin.StandInIrEmitter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * x and y are fractions of the view's size, so the same call works at any laid-out size. Only
     * ACTION_DOWN is sent, so the tests rely on the view acting on the press alone.
     */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    @Test
    public void touchOnPowerSendsPowerPatternAndMissSendsNothing() {
        StandInIrEmitter emitter = new StandInIrEmitter();
        // The emitter is registered before the activity is built, so the activity gets it as its
        // IR service.
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View remote = activity.findViewById(R.id.remote);

        // The power button spans x 42-104, y 44-107 of the 300 x 960 image.
        touch(remote, 73f / 300, 75f / 960);
        assertEquals(1, emitter.patterns.size());
        assertEquals(38000, (int) emitter.frequencies.get(0));
        assertArrayEquals(IRSamsungFactory.create(2, 1799, 2).pattern, emitter.patterns.get(0));

        touch(remote, 1f / 300, 1f / 960);
        // The count stays at 1 because a touch near the image corner hits no button.
        assertEquals(1, emitter.patterns.size());
    }
}
