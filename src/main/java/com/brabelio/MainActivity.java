/*
 * Sets up two independent features on one screen. Touches on the remote image are mapped to IR
 * buttons and transmitted, gated by the monetization adapter. SSDP and ADB discovery fill the
 * device list. Discovery starts in onCreate, the refresh button clears the list and restarts it,
 * and onDestroy stops both providers.
 */
package com.brabelio;

import android.app.Activity;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.ZalveVel.discovery.ADBDiscoveryProvider;
import com.ZalveVel.discovery.DiscoveryListener;
import com.ZalveVel.discovery.SSDPDiscoveryProvider;
import com.brabelio.IR.IRMessage;
import com.brabelio.Remote.IRButton;
import com.brabelio.Remote.SamsungUniversalRemote;
import com.zalveVel.samsungUniversal.R;

/**
 * Shows the remote and sends a touched button's IR command; lists the TVs found on the network.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    private MonetizationAdapter monetizationAdapter;
    private SSDPDiscoveryProvider ssdpDiscoveryProvider;
    private ADBDiscoveryProvider adbDiscoveryProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before the touch listener, which consults it on every press.
        monetizationAdapter = new AdMonetizationAdapter(findViewById(R.id.root), this);

        ImageView remote = findViewById(R.id.remote);
        remote.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                IRButton button = SamsungUniversalRemote.getInstance(getResources())
                        .GetButton(event.getX() / v.getWidth(), event.getY() / v.getHeight());
                // Looked up on every press; it is null on phones without an IR emitter, which
                // skips the transmission.
                ConsumerIrManager irManager = (ConsumerIrManager) getSystemService(CONSUMER_IR_SERVICE);
                // A press counts only when a button was hit, the phone can transmit and the
                // adapter allows it; only then is the action registered.
                if (button != null && irManager != null && monetizationAdapter.IsActionAllowed()) {
                    IRMessage message = button.getMessage();
                    irManager.transmit(message.frequency, message.pattern);
                    monetizationAdapter.RegisterAction();
                }
            }
            // Returning true consumes every touch event, including moves and releases that do
            // nothing.
            return true;
        });

        // One listener serves both providers, so SSDP and ADB results land in the same list and
        // adapter.
        DiscoveryListener discoveryListener = new DiscoveryListener(this, TAG);
        ssdpDiscoveryProvider = new SSDPDiscoveryProvider(this, discoveryListener, null);
        adbDiscoveryProvider = new ADBDiscoveryProvider(discoveryListener);
        // The listener and the ADB provider refer to each other, so the link is set after both
        // exist.
        discoveryListener.setAdbDiscoveryProvider(adbDiscoveryProvider);
        ListView deviceList = findViewById(R.id.deviceList);
        deviceList.setAdapter(discoveryListener.getDiscoveredDeviceAdapter());
        findViewById(R.id.refreshButton).setOnClickListener(v -> {
            // The list is cleared before SSDP discovery restarts, so rediscovered devices are
            // added afresh.
            discoveryListener.refresh();
            ssdpDiscoveryProvider.restart();
        });
        ssdpDiscoveryProvider.start();
    }

    @Override
    protected void onDestroy() {
        // Stopping the providers here ends their background work together with the activity.
        ssdpDiscoveryProvider.stop();
        adbDiscoveryProvider.stop();
        super.onDestroy();
    }
}
