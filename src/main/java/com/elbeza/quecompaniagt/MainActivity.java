/*
 * Fills the screen with a MYGIFView and, as soon as the activity is created, asks for the
 * phone-state and call-log permissions.
 */
package com.elbeza.quecompaniagt;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher: shows the spinner and asks for the permissions that let a ringing call reach
 * IncomingCallReciever with its number.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new MYGIFView(this));
        // The request is asynchronous, so onCreate returns before the user answers.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG}, 0);
    }
}
