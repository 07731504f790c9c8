package com.elbeza.quecompaniagt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallRecieverTest {

    private final IncomingCallReciever reciever = new IncomingCallReciever();

    /** Delivers PHONE_STATE to the receiver that the manifest registers, rings, and reads the toast. */
    private static String llamar(String numero) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, numero);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void llamadaEntranteMuestraCompaniaYLocalidad() {
        assertEquals("Llamada desde un telefono de Telefonica de Buenos Aires", llamar("+54 11 4321-5678"));
    }

    @Test
    public void sinCoincidenciaConCuatroPruebaConTres() {
        assertEquals(0, reciever.QueCia("351 423-4567", 4));
        assertEquals("Llamada desde un telefono de Claro de Cordoba", llamar("351 423-4567"));
    }

    @Test
    public void limpiaPrefijoEspaciosGuionesYParentesis() {
        assertEquals(1, reciever.QueCia("+54 (11) 4321-5678", 4));
        assertEquals("Telefonica", reciever.ciaNombre);
        assertEquals(2, reciever.QueCia("+54 9 11 1234-5678", 4));
        assertEquals("Movil", reciever.ciaTipo);
    }

    @Test
    public void reglasDel11YDel15ConSegundaPasada() {
        assertEquals(1, reciever.QueCia("4321-5678", 4));
        assertEquals(2, reciever.QueCia("15 1234-5678", 4));
        assertEquals("11151234", reciever.ciaCarac15);
        assertEquals(2, reciever.QueCia("011 15 1234-5678", 4));
    }

    @Test
    public void numeroSinFilaNoMuestraToast() {
        assertEquals(0, reciever.QueCia("+54 261 555-1234", 4));
        assertEquals("(No Reconocida)", reciever.ciaNombre);
        assertEquals("(No Reconocida)", reciever.ciaLocalidad);
        assertNull(llamar("+54 261 555-1234"));
    }

    @Test
    public void numeroVacioOCortoNoMuestraToastNiLanza() {
        assertNull(llamar(""));
        assertNull(llamar("12"));
    }
}
