/*
 * Dialog that collects a PIN and passes it to a callback. The connect button sends the typed text
 * and closes the dialog. A cancel that happens before any PIN was sent reports Cancel to the
 * callback.
 */
package com.brabelio;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalveVel.samsungUniversal.R;

class ConnectWithPinDialog extends Dialog implements View.OnClickListener {
    private Button connectButton;
    private EditText editText;
    private final IPinCallBack pinCallback;
    /**
     * Set once the PIN has been handed over, so the cancel listener does not also report Cancel.
     */
    private boolean pinSent = false;

    public ConnectWithPinDialog(Activity a, IPinCallBack callback) {
        super(a);
        this.pinCallback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_enter_pin);
        // Back presses and outside taps are ignored, so the cancel listener only runs when
        // cancel() is called on the dialog.
        setCancelable(false);
        setTitle("Please Enter Pin");


        connectButton = findViewById(R.id.connectButton);
        editText = findViewById(R.id.editText);
        editText.requestFocus();
        connectButton.setOnClickListener(this);
        setOnCancelListener(d -> {
            if (!pinSent) {
                pinCallback.Cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        pinCallback.ConnectWithPin(editText.getText().toString());
        pinSent = true;
        dismiss();
    }
}
