package com.brabelio;

import static com.ZalveVel.discovery.LoopbackHelper.idleUntil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.IConsumerIrService;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalveVel.discovery.LoopbackHelper;
import com.zalveVel.samsungUniversal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.FileOutputStream;
import java.util.Arrays;

import standin.StandInIrEmitter;
import standin.StandInTv;

/**
 * Starts the app in Robolectric with a stand-in Samsung TV and LG TV on loopback and a stand-in IR
 * emitter: prints what the device list shows and what a touch on power sends, and writes
 * target/screenshot.png. Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StandInIrEmitter emitter = new StandInIrEmitter();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        int port = LoopbackHelper.useLoopback("127.0.0.2");
        StandInTv samsung = new StandInTv("127.0.0.2", port, "Samsung Electronics", "[TV] Samsung Living Room",
                "urn:schemas-upnp-org:device:MediaRenderer:1", "urn:schemas-upnp-org:device:MediaRenderer:1");
        StandInTv lg = new StandInTv("127.0.0.4", port, "LG Electronics", "LG webOS TV Bedroom",
                "urn:schemas-upnp-org:device:Basic:1", "urn:lge-com:service:webos-second-screen:1");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.deviceList);
        idleUntil(() -> list.getCount() == 1);
        lg.sendNotify("127.0.0.3");
        idleUntil(() -> list.getCount() == 2);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("Device list row " + i + ": " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        }

        View remote = activity.findViewById(R.id.remote);
        // 73/300 and 75/960 are the centre of the power button, which spans x 42-104 and y 44-107
        // of the 300 x 960 remote image.
        MainActivityTest.touch(remote, 73f / 300, 75f / 960);
        // patterns.get(0) throws if the touch sent nothing. frequencies prints the whole list, for
        // example [38000].
        System.out.println("Touch on power sent at " + emitter.frequencies + " Hz: " + Arrays.toString(emitter.patterns.get(0)));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Under the native graphics mode set on
        // the class, the draw below produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        controller.pause().stop().destroy();
        samsung.close();
        lg.close();
    }
}
