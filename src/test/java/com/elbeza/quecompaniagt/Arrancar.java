/*
 * Runs the app under Robolectric as if on a phone and prints the toast an incoming call would
 * show. IncomingCallRecieverTest reuses llamar for its end-to-end checks. Permissions are granted
 * before the launcher starts. The ringing state is set before the broadcast, so it is in place
 * when the broadcast is handled.
 */
package com.elbeza.quecompaniagt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app with Robolectric as the phone: opens the launcher, rings with -Dnumero=...,
 * delivers PHONE_STATE and prints the toast. Its name keeps a plain `mvn test` from running it.
 */
@RunWith(RobolectricTestRunner.class)
public class Arrancar {

    @Test
    public void arrancar() {
        Application app = RuntimeEnvironment.getApplication();
        // These are granted before setup so that the launcher's request and any later permission
        // checks see them as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("Pantalla de inicio abierta");

        // Without -Dnumero the number is empty. The receiver tests expect an empty number to
        // produce no toast.
        String numero = System.getProperty("numero", "");
        String toast = llamar(numero);
        System.out.println("Llamada de " + numero + ": " + (toast == null ? "no hubo toast" : "toast \"" + toast + "\""));
    }

    /** Rings, then delivers PHONE_STATE to the manifest's receiver, as the phone does, and reads the toast. */
    static String llamar(String numero) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, numero);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // The broadcast is queued on the main looper. Idling runs the receiver and anything it
        // posts before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when no toast was shown, as for an unrecognised number. If several toasts
        // were shown in the same test, only the last one's text is returned.
        return ShadowToast.getTextOfLatestToast();
    }
}
