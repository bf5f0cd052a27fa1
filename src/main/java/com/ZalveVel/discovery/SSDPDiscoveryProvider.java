/*
 * Opens an SSDPClient on the local interface address and multicasts search messages through
 * background tasks. Two threads then read unicast responses and multicast notifies, passing each
 * packet and the discoveredServices map to SSDPPacketProcessor. The processor's callback records
 * the device by IP and posts it to DiscoveryListener on the UI thread. stop interrupts the
 * threads, closes and nulls the client, which ends their loops, and stops the tasks. restart waits
 * 500 ms, then clears state, rebuilds the tasks and starts again.
 */
package com.ZalveVel.discovery;

import android.content.Context;
import android.net.InetAddresses;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Patterns;

import com.ZalveVel.common.BackgroundTasksHelper;
import com.ZalveVel.common.Utils;
import com.ZalveVel.discovery.ssdp.SSDPClient;
import com.ZalveVel.discovery.ssdp.SSDPDevice;
import com.ZalveVel.discovery.ssdp.SSDPPacket;
import com.ZalveVel.process.ssdp.ISSDPProcessorListener;
import com.ZalveVel.process.ssdp.SSDPPacketProcessor;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Searches for available devices with search messages (SSDP Search Message) and collects responses (SSDP Notify messages).
 */
public class SSDPDiscoveryProvider {
    private static final String TAG = "SSDPDiscoveryProvider";
    private final DiscoveryListener discoveryListener;
    private final Context context;
    /**
     * Volatile so both reader threads see the null written by stop and leave their loops.
     */
    public volatile SSDPClient ssdpClient;
    private Thread responseThread;
    private Thread notifyThread;
    private final String[] searchMessages;
    /**
     * Keyed by IP address, so a later device with the same IP replaces the earlier one. The map is
     * shared with the processor on every packet and cleared on restart.
     */
    private final ConcurrentHashMap<String, SSDPDevice> discoveredServices = new ConcurrentHashMap<>();
    private BackgroundTasksHelper tasks;
    public final SSDPPacketProcessor ssdpPacketProcessor;

    public SSDPDiscoveryProvider(Context c, DiscoveryListener discoveryListener, String[] searchMessages) {
        this.context = c;
        this.discoveryListener = discoveryListener;
        this.searchMessages = searchMessages;
        this.ssdpPacketProcessor = new SSDPPacketProcessor(new ISSDPProcessorListener() {
            @Override
            public void onProcess(SSDPDevice device) {
                // The device is stored before it is posted, so the map already holds it when the
                // listener runs.
                discoveredServices.put(device.ipAddress, device);
                notifyListenerOfNewService(device);
            }
        });
        initTasks();
    }

    private void initTasks() {
        // The processor shares this helper, so every replacement of tasks must also be handed to
        // it, which this method does.
        tasks = new BackgroundTasksHelper(20, TAG);
        ssdpPacketProcessor.setTasks(tasks);
    }

    public void start() {
        // Only one client may exist; calling start while it runs only logs.
        if (ssdpClient != null) {
            Log.e(TAG, "ssdpClient already running...");
            return;
        }
        openSocket();
        // openSocket leaves the client null when there is no local address or opening fails, and
        // then no threads are started.
        if (ssdpClient != null) {
            Log.d(TAG, "Starting listening threads.");

            responseThread = new Thread(mResponseHandler);
            notifyThread = new Thread(mRespNotifyHandler);

            responseThread.setName(TAG + ".responseThread");
            notifyThread.setName(TAG + ".notifyThread");

            responseThread.start();
            notifyThread.start();
        } else {
            Log.e(TAG, "ssdpClient is null, cannot start listening threads.");
        }
    }

    public void restart() {
        stop();
        new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Log.d(TAG, "starting again.");
                discoveredServices.clear();
                // stop nulled tasks, so without this sendDiscoveryMessage would return at once and
                // found devices would never be posted.
                initTasks();
                SSDPDiscoveryProvider.this.start();
            }
        }.start();
    }

    private void openSocket() {
        if (ssdpClient != null && ssdpClient.isConnected()) {
            //already open
            return;
        }

        try {
            Log.d(TAG, "Open ssdp socket.");
            InetAddress ssdpHost = Utils.getIpAddress(context);

            if (ssdpHost == null) {
                Log.d(TAG, "ssdp host is null. exiting...");
                return;
            }

            ssdpClient = createSocket(ssdpHost);

            if (ssdpClient != null) {
                sendDiscoveryMessage();
            } else {
                Log.e(TAG, "ssdpClient is null.");
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void sendDiscoveryMessage() {
        Log.d(TAG, "Sending ssdp discovery message.");

        // These default search targets are used only when the constructor received null.
        String[] messages = {"urn:dial-multiscreen-org:service:dial:1", "urn:schemas-upnp-org:device:MediaRenderer:1", "roku:ecp", "urn:lge-com:service:webos-second-screen:1","_airplay._tcp.local." };
        if (searchMessages != null) {
            messages = searchMessages;
        }

        // Multicast search messages to SSDP address
        for (String message : messages) {
            // Checked before each message, so a stop partway through skips the remaining sends.
            if (tasks == null) {
                return;
            }

            // Each target is sent in its own background task, keeping network I/O off the caller's
            // thread.
            tasks.runInBackground(() -> {
                sendSearchMessage(message);
            });
        }
    }

    public void sendSearchMessage(String msg) {
        try {
            // Builds the search packet for the given target string and sends it through the shared
            // client.
            ssdpClient.send(SSDPClient.getSSDPSearchMessage(msg));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // Listens for responses to the search messages
    private final Runnable mResponseHandler = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "mResponseHandler started.");
            // The loop ends only when ssdpClient becomes null; read and parse errors are logged
            // and reading resumes.
            while (ssdpClient != null) {
                try {
                    // responseReceive reads the replies addressed to this client's own search
                    // messages.
                    ssdpPacketProcessor.process(new SSDPPacket(ssdpClient.responseReceive()), discoveredServices);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            Log.e(TAG, "mResponseHandler stopped.");
        }
    };

    // Listens for notify messages over the multicast
    private final Runnable mRespNotifyHandler = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "mRespNotifyHandler started.");
            while (ssdpClient != null) {
                try {
                    // Process SSDP Packet
                    ssdpPacketProcessor.process(new SSDPPacket(ssdpClient.multicastReceive()), discoveredServices);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            Log.e(TAG, "mRespNotifyHandler stopped.");
        }
    };

    public SSDPClient createSocket(InetAddress host) throws IOException {
        return new SSDPClient(host);
    }

    public void stop() {
        Log.d(TAG, "Stopping service discovery.");

        if (responseThread != null) {
            responseThread.interrupt();
        }

        if (notifyThread != null) {
            notifyThread.interrupt();
        }

        if (ssdpClient != null) {
            ssdpClient.close();
            // Nulling the client is what stops both reader loops and lets start open a new one.
            ssdpClient = null;
        }

        if (tasks != null) {
            tasks.stop();
            tasks = null;
        }
    }

    private void notifyListenerOfNewService(final SSDPDevice device) {
        // Read once because stop may null tasks on another thread; results that arrive after stop
        // are dropped.
        final BackgroundTasksHelper currentTasks = tasks;
        if (currentTasks != null) {
            currentTasks.runOnUI(() -> notifyDiscoveryListener(device));
        }
    }

    public void notifyDiscoveryListener(SSDPDevice device) {
        // Calls the listener on the caller's thread; notifyListenerOfNewService routes through
        // here on the UI thread.
        discoveryListener.onDiscoveredDeviceAdded(device);
    }

    public static boolean isIPAddress(final String ipAddress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return InetAddresses.isNumericAddress(ipAddress);
        } else {
            return Patterns.IP_ADDRESS.matcher(ipAddress).matches();
        }
    }
}
