package com.elbeza.quecompaniagt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallRecieverTest {

    private final IncomingCallReciever reciever = new IncomingCallReciever();

    @Test
    public void llamadaEntranteMuestraCompaniaYLocalidad() {
        assertEquals("Llamada desde un telefono de Telefonica de Buenos Aires", Arrancar.llamar("+54 11 4321-5678"));
    }

    @Test
    public void sinCoincidenciaConCuatroPruebaConTres() {
        assertEquals(0, reciever.QueCia("351 423-4567", 4));
        assertEquals("Llamada desde un telefono de Claro de Cordoba", Arrancar.llamar("351 423-4567"));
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
        assertNull(Arrancar.llamar("+54 261 555-1234"));
    }

    @Test
    public void numeroVacioOCortoNoMuestraToastNiLanza() {
        assertNull(Arrancar.llamar(""));
        assertNull(Arrancar.llamar("12"));
    }
}
