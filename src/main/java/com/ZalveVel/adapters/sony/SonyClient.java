/*
 * Pairs with a TV over HTTP and then sends remote-control key presses to it as SOAP requests.
 * connect posts an actRegister request to /sony/accessControl; if no PIN is stored and the TV
 * rejects it, the listener is asked for pairing, and continuePairing resends the request with the
 * PIN as Basic credentials. A 200 reply stores the Set-Cookie header in auth_key, marks the client
 * connected, starts an asynchronous fetch of the TV's name-to-code table into ircCodes and
 * notifies the listener. sendKeyEvent needs auth_key and looks a key name up first in ircCodes,
 * then in the built-in table. The listener must be set before connect, because the callbacks call
 * it without a null check.
 */
package com.ZalveVel.adapters.sony;

import android.content.Context;

import com.ZalveVel.ICallback;
import com.ZalveVel.adapters.androidtv.client.IConnectionProcedureListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SonyClient {

    private static final String TAG = "SonyClient";
    private static final MediaType JSON = MediaType.parse("application/json");
    private static final MediaType XML = MediaType.parse("text/xml");
    /**
     * Receives onPairingRequest, onConnected and onFailure, always from OkHttp callback threads or
     * from connectionFailed.
     */
    public IConnectionProcedureListener cliConnProcedureListener;
    /**
     * Value of the Set-Cookie header from the last 200 auth reply, reset to null by any other
     * status; sendKeyEvent sends it as X-Auth-PSK and refuses to send while it is null.
     */
    public String auth_key;
    /**
     * Null until continuePairing; once set, every later connect sends this PIN straight away
     * instead of first trying without one.
     */
    private String pinCode;
    /**
     * Host, optionally with a port, pasted as-is into every URL; connectionFailed may strip ":80"
     * from it and reconnect.
     */
    private String host;
    /**
     * Used as the nickname and, with ":1" appended, as the client id in the registration request.
     */
    private final String deviceName = "SonyTV";

    /**
     * Fallback IRCC codes, used when the TV has not supplied a code for a key.
     */
    private final HashMap<String, String> hardCodedIrcCodes = new HashMap<>();
    /**
     * Filled from the TV's getRemoteControllerInfo reply on an OkHttp thread and read by
     * sendKeyEvent, so it is a concurrent map; it stays empty until a fetch succeeds.
     */
    private final ConcurrentHashMap<String, String> ircCodes = new ConcurrentHashMap<>();

    /**
     * Set true only by connectionSuccess; a failed auth, connectionFailed or disconnect sets it
     * back to false.
     */
    public boolean isConnected = false;

    /**
     * Only the fallback table is filled here; nothing touches the network until connect.
     */
    public SonyClient(Context context) {
        createHardCodedIrcCodes();
    }

    /**
     * Stores the host and starts authentication; the outcome arrives later through the listener,
     * not through a return value.
     */
    public void connect(String host) {
        this.host = host;

        // Without a PIN, a rejected attempt becomes a pairing request so the user can enter one;
        // with a PIN, a rejection is treated as a real failure.
        if (this.pinCode == null)
            attemptAuth(getAttemptAuthCallbackPINRetry());
        else
            attemptAuth(getAttemptAuthCallbackNoRetry(), this.pinCode);
    }

    /**
     * Stores the PIN before sending it, so a reconnect after a later failure reuses it.
     */
    public void continuePairing(String pin) {
        this.pinCode = pin;
        attemptAuth(getAttemptAuthCallbackNoRetry(), this.pinCode);
    }

    public ConcurrentHashMap<String, String> getIrcCodes() {
        return ircCodes;
    }

    public HashMap<String, String> getHardCodedIrcCodes() {
        return hardCodedIrcCodes;
    }

    /**
     * First-contact callback: a non-200 reply means the TV wants a PIN, so it asks the listener
     * for pairing instead of reporting failure.
     */
    private ICallback getAttemptAuthCallbackPINRetry() {
        return new ICallback() {
            @Override
            public void onSuccess() {
                connectionSuccess();
            }

            @Override
            public void onFailure() {
                isConnected = false;
                cliConnProcedureListener.onPairingRequest();
            }
        };
    }

    /**
     * Used when a PIN was sent, so a rejection goes to connectionFailed.
     */
    private ICallback getAttemptAuthCallbackNoRetry() {
        return new ICallback() {
            @Override
            public void onSuccess() {
                connectionSuccess();
            }

            @Override
            public void onFailure() {
                connectionFailed();
            }
        };
    }

    private void attemptAuth(ICallback iCallback) {
        attemptAuth(iCallback, null);
    }

    /**
     * Builds the registration POST, adds Basic auth when pin is non-null, and hands the result to
     * iCallback asynchronously.
     */
    private void attemptAuth(ICallback iCallback, String pin) {
        try {
            String url = "http://" + host + "/sony/accessControl";

            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, getAuthPayload(deviceName + ":1").toString()));

            // This adds the Authorization header to builder, so it must run before
            // builder.build().
            OkHttpClient okHttpClient = getAuthAttemptOkHttpClient(pin, builder);

            Request request = builder.build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Only status 200 counts as success; any other status, such as a rejected PIN,
                    // takes the failure path of iCallback.
                    if (response.code() == 200) {
                        auth_key = response.header("Set-Cookie");
                        iCallback.onSuccess();
                    } else {
                        auth_key = null;
                        iCallback.onFailure();
                    }
                    response.close();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport error skips iCallback and goes straight to connectionFailed, so
                    // even a first attempt without a PIN reports failure rather than a pairing
                    // request.
                    call.cancel();
                    connectionFailed();
                }
            });
        } catch (JSONException e) {
            connectionFailed();
        }
    }

    /**
     * With clientId "SonyTV:1" this yields
     * {"id":13,"method":"actRegister","version":"1.0","params":[{"clientid":"SonyTV:1","nickname":"SonyTV"},[{"clientid":"SonyTV:1","value":"yes","function":"WOL"}]]}.
     */
    private JSONObject getAuthPayload(String clientId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", 13);
        jsonObject.put("method", "actRegister");
        jsonObject.put("version", "1.0");

        JSONObject clientobj = new JSONObject();
        clientobj.put("clientid", clientId);
        clientobj.put("nickname", deviceName);

        JSONObject level = new JSONObject();
        level.put("clientid", clientId);
        level.put("value", "yes");
        level.put("function", "WOL");

        Object[] params = new Object[]{
                clientobj,
                new JSONObject[]{
                        level
                }
        };

        jsonObject.put("params", new JSONArray(params));
        return jsonObject;
    }

    /**
     * For a non-null pin the header is Basic credentials with an empty user name and the pin as
     * password; each call returns a new client.
     */
    private OkHttpClient getAuthAttemptOkHttpClient(String pin, Request.Builder builder) {
        OkHttpClient okHttpClient = new OkHttpClient();

        if (pin != null) {
            builder.addHeader("Authorization", Credentials.basic("", pin));
        }
        return okHttpClient;
    }

    /**
     * Keys are the same names SonyKeyMappings.getKey returns, so every mapped button has a code
     * even before the TV's own table arrives.
     */
    private void createHardCodedIrcCodes() {
        hardCodedIrcCodes.put("Power", "AAAAAQAAAAEAAAAVAw==");
        hardCodedIrcCodes.put("Input", "AAAAAQAAAAEAAAAlAw==");
        hardCodedIrcCodes.put("SyncMenu", "AAAAAgAAABoAAABYAw==");
        hardCodedIrcCodes.put("Hdmi1", "AAAAAgAAABoAAABaAw==");
        hardCodedIrcCodes.put("Hdmi2", "AAAAAgAAABoAAABbAw==");
        hardCodedIrcCodes.put("Hdmi3", "AAAAAgAAABoAAABcAw==");
        hardCodedIrcCodes.put("Hdmi4", "AAAAAgAAABoAAABdAw==");

        hardCodedIrcCodes.put("Num0", "AAAAAQAAAAEAAAAJAw==");
        hardCodedIrcCodes.put("Num1", "AAAAAQAAAAEAAAAAAw==");
        hardCodedIrcCodes.put("Num2", "AAAAAQAAAAEAAAABAw==");
        hardCodedIrcCodes.put("Num3", "AAAAAQAAAAEAAAACAw==");
        hardCodedIrcCodes.put("Num4", "AAAAAQAAAAEAAAADAw==");
        hardCodedIrcCodes.put("Num5", "AAAAAQAAAAEAAAAEAw==");
        hardCodedIrcCodes.put("Num6", "AAAAAQAAAAEAAAAFAw==");
        hardCodedIrcCodes.put("Num7", "AAAAAQAAAAEAAAAGAw==");
        hardCodedIrcCodes.put("Num8", "AAAAAQAAAAEAAAAHAw==");
        hardCodedIrcCodes.put("Num9", "AAAAAQAAAAEAAAAIAw==");
        hardCodedIrcCodes.put("Dot(.)", "AAAAAgAAAJcAAAAdAw==");
        hardCodedIrcCodes.put("CC", "AAAAAgAAAJcAAAAoAw==");

        hardCodedIrcCodes.put("Red", "AAAAAgAAAJcAAAAlAw==");
        hardCodedIrcCodes.put("Green", "AAAAAgAAAJcAAAAmAw==");
        hardCodedIrcCodes.put("Yellow", "AAAAAgAAAJcAAAAnAw==");
        hardCodedIrcCodes.put("Blue", "AAAAAgAAAJcAAAAkAw==");

        hardCodedIrcCodes.put("Up", "AAAAAQAAAAEAAAB0Aw==");
        hardCodedIrcCodes.put("Down", "AAAAAQAAAAEAAAB1Aw==");
        hardCodedIrcCodes.put("Right", "AAAAAQAAAAEAAAAzAw==");
        hardCodedIrcCodes.put("Left", "AAAAAQAAAAEAAAA0Aw==");
        hardCodedIrcCodes.put("Confirm", "AAAAAQAAAAEAAABlAw==");
        hardCodedIrcCodes.put("Help", "AAAAAgAAAMQAAABNAw==");
        hardCodedIrcCodes.put("Display", "AAAAAQAAAAEAAAA6Aw==");
        hardCodedIrcCodes.put("Options", "AAAAAgAAAJcAAAA2Aw==");
        hardCodedIrcCodes.put("Back", "AAAAAgAAAJcAAAAjAw==");
        hardCodedIrcCodes.put("Home", "AAAAAQAAAAEAAABgAw==");

        hardCodedIrcCodes.put("VolumeUp", "AAAAAQAAAAEAAAASAw==");
        hardCodedIrcCodes.put("VolumeDown", "AAAAAQAAAAEAAAATAw==");
        hardCodedIrcCodes.put("Mute", "AAAAAQAAAAEAAAAUAw==");
        hardCodedIrcCodes.put("Audio", "AAAAAQAAAAEAAAAXAw==");
        hardCodedIrcCodes.put("ChannelUp", "AAAAAQAAAAEAAAAQAw==");
        hardCodedIrcCodes.put("ChannelDown", "AAAAAQAAAAEAAAARAw==");

        hardCodedIrcCodes.put("Play", "AAAAAgAAAJcAAAAaAw==");
        hardCodedIrcCodes.put("Pause", "AAAAAgAAAJcAAAAZAw==");
        hardCodedIrcCodes.put("Stop", "AAAAAgAAAJcAAAAYAw==");
        hardCodedIrcCodes.put("FlashPlus", "AAAAAgAAAJcAAAB4Aw==");
        hardCodedIrcCodes.put("FlashMinus", "AAAAAgAAAJcAAAB5Aw==");
        hardCodedIrcCodes.put("Prev", "AAAAAgAAAJcAAAA8Aw==");
        hardCodedIrcCodes.put("Next", "AAAAAgAAAJcAAAA9Aw==");
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * The fetch is only enqueued, so onConnected can fire before ircCodes is filled; key presses
     * in that window use the built-in codes.
     */
    public void connectionSuccess() {
        isConnected = true;
        fetchIrcCodesFromTv();
        cliConnProcedureListener.onConnected();
    }

    /**
     * For example, a host of "<name>:80" becomes "<name>" and connect runs again; if that attempt
     * also fails, no ":80" remains and the listener gets onFailure.
     */
    public void connectionFailed() {
        disconnect();

        if (host.contains(":80")) {
            host = host.replace(":80", "");
            connect(host);
            return;
        }
        cliConnProcedureListener.onFailure("Disconnecting sony client.", false);
    }

    public void disconnect() {
        isConnected = false;
    }

    /**
     * Posts getRemoteControllerInfo to /sony/system; a non-200 status, a missing body, a parse
     * error or a transport failure leaves ircCodes as it was.
     */
    public void fetchIrcCodesFromTv() {
        try {
            OkHttpClient okHttpClient = new OkHttpClient();

            Request request = new Request.Builder()
                    .url("http://" + host + "/sony/system")
                    .post(RequestBody.create(JSON, getIrcCodesPayload().toString()))
                    .addHeader("SOAPAction", "urn:schemas-sony-com:service:IRCC:1#X_SendIRCC").build();

            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        ResponseBody responseBody = response.body();

                        if (responseBody != null) {
                            try {
                                resolveIrcCodesFromResponse(responseBody);
                            } catch (JSONException ignore) { }
                        }
                    }
                    response.close();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    call.cancel();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the name/value pairs from the second element of the "result" array.
     */
    public void resolveIrcCodesFromResponse(ResponseBody responseBody) throws IOException, JSONException {
        // Expects {"result":[..., [{"name":...,"value":...}, ...]]}; entries overwrite earlier
        // codes with the same name, and nothing is ever removed.
        JSONArray data = (JSONArray) new JSONObject(responseBody.string())
                .getJSONArray("result")
                .get(1);
        for (int i = 0; i < data.length(); ++i) {
            JSONObject obj = ((JSONObject) data.get(i));
            ircCodes.put(obj.getString("name"), obj.getString("value"));
        }
    }

    /**
     * Produces {"method":"getRemoteControllerInfo","params":[],"id":10,"version":"1.0"}.
     */
    private JSONObject getIrcCodesPayload() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", "getRemoteControllerInfo");
        jsonObject.put("params", new JSONArray(new String[]{}));
        jsonObject.put("id", 10);
        jsonObject.put("version", "1.0");
        return jsonObject;
    }

    /**
     * keyCode is a key name such as "Power"; without an auth key the client is only marked
     * disconnected and nothing is sent.
     */
    public void sendKeyEvent(String keyCode) {
        if (auth_key == null) {
            disconnect();
            return;
        }

        String url = "http://" + host + "/sony/IRCC";
        // The TV's code wins when it has one for the name, otherwise the built-in one is used; a
        // name in neither map formats as "null".
        String payload = String.format("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:X_SendIRCC xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\"><IRCCCode>%s</IRCCCode></u:X_SendIRCC></s:Body></s:Envelope>", ircCodes.size() > 0 && ircCodes.containsKey(keyCode) ? ircCodes.get(keyCode) : hardCodedIrcCodes.get(keyCode));

        OkHttpClient okHttpClient = new OkHttpClient();
        // headers() replaces any earlier headers, and the null check above keeps
        // Headers.Builder.add from receiving a null auth_key.
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(XML, payload))
                .headers(new Headers.Builder()
                        .add("X-Auth-PSK", auth_key)
                        .add("SOAPAction", "\"urn:schemas-sony-com:service:IRCC:1#X_SendIRCC\"")
                        .build()).build();
        Call call = okHttpClient.newCall(request);
        // The reply status is not checked; the response is only closed to free the connection.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }
        });
    }

    public void setCliConnProcedureListener(IConnectionProcedureListener l) {
        this.cliConnProcedureListener = l;
    }
}
