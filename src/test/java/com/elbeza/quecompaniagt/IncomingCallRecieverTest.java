/*
 * Checks the receiver in two ways: directly, through QueCia and the fields it fills, and end to
 * end, through Arrancar.llamar, which rings and reads the toast. QueCia returns an int that is -1
 * when nothing matches. The toast tests pin the exact message text, so a change to the receiver's
 * wording or data must be matched in these strings.
 */
package com.elbeza.quecompaniagt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallRecieverTest {

    /**
     * JUnit makes a new test instance for each test, so every test starts with a fresh receiver
     * for its direct QueCia checks.
     */
    private final IncomingCallReciever reciever = new IncomingCallReciever();

    @Test
    public void llamadaEntranteMuestraCompaniaYLocalidad() {
        assertEquals("Llamada desde un telefono de Telefonica de Buenos Aires", Arrancar.llamar("+54 11 4321-5678"));
    }

    @Test
    public void colgarYVolverALlamarMuestraUnSoloToast() {
        // Android sets the state, then makes a new receiver for each PHONE_STATE broadcast.
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The states run ringing, idle, ringing, and two toasts are expected. The idle state must
        // show nothing, and the second ring must still toast after the first.
        for (int estado : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE, TelephonyManager.CALL_STATE_RINGING}) {
            shadowOf(telephony).setCallState(estado, "+54 11 4321-5678");
            new IncomingCallReciever().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void sinCoincidenciaConCuatroPruebaConTres() {
        // With 4 as the second argument this number finds nothing. The full call still names Claro
        // de Cordoba, so the receiver's call path must also try 3.
        assertEquals(-1, reciever.QueCia("351 423-4567", 4));
        assertEquals("Llamada desde un telefono de Claro de Cordoba", Arrancar.llamar("351 423-4567"));
    }

    @Test
    public void limpiaPrefijoEspaciosGuionesYParentesis() {
        assertEquals(0, reciever.QueCia("+54 (11) 4321-5678", 4));
        assertEquals("Telefonica", reciever.ciaNombre);
        // The extra 9 after the 54 prefix still matches, and gives result 1 with type Movil.
        assertEquals(1, reciever.QueCia("+54 9 11 1234-5678", 4));
        assertEquals("Movil", reciever.ciaTipo);
    }

    @Test
    public void reglasDel11YDel15ConSegundaPasada() {
        assertEquals(0, reciever.QueCia("4321-5678", 4));
        assertEquals(1, reciever.QueCia("15 1234-5678", 4));
        // For "15 1234-5678" the expected value is 11 ahead of the 15, followed by the first four
        // digits after it.
        assertEquals("11151234", reciever.ciaCarac15);
        assertEquals(1, reciever.QueCia("011 15 1234-5678", 4));
    }

    @Test
    public void numeroSinFilaNoMuestraToast() {
        assertEquals(-1, reciever.QueCia("+54 261 555-1234", 4));
        assertEquals("(No Reconocida)", reciever.ciaNombre);
        assertEquals("(No Reconocida)", reciever.ciaLocalidad);
        // An unmatched number fills the fields with (No Reconocida) but shows no toast at all.
        assertNull(Arrancar.llamar("+54 261 555-1234"));
    }

    @Test
    public void numeroVacioOCortoNoMuestraToastNiLanza() {
        // An exception in the receiver would fail inside llamar, so these numbers must neither
        // toast nor throw.
        assertNull(Arrancar.llamar(""));
        assertNull(Arrancar.llamar("12"));
    }
}
