package com.elbeza.quecompaniagt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Receiver that, on each broadcast, registers a call-state listener. When its first call state is
 * ringing, it looks up the incoming number's prefix in a '#'-separated table resource and toasts
 * the company name and locality.
 */
public class IncomingCallReciever extends BroadcastReceiver {

    private Context mContext;
    private Intent mIntent;

    public String ciaNombre;
    public String ciaTipo;
    public String ciaLocalidad;
    public String ciaCarac;
    public String ciaCarac15;

    public String[] misNombresCia;
    public String[] misNrosContactos;

    int nCantCarac = 0;
    public int maxNroCiado;

    public boolean k_cargue_tabla = false;
    public boolean k_ya_cia = false;


    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;
        mIntent = intent;

        Log.d("Llamada ", "Llamada onReceive");

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This runs on every broadcast. Each receiver's listener acts on its first call state, the
        // one this broadcast announced, and then unregisters itself.
        telephony.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
    }

    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            Log.d("Llamada ", "Llamada PhoneStateListener");

            if (state == TelephonyManager.CALL_STATE_RINGING) {
                try {
                    // The flag is set inside DameCia and after the first call state, and never
                    // cleared, so one receiver instance does at most one lookup.
                    if (!k_ya_cia) {
                        DameCia(incomingNumber);
                    }

                } catch (Exception e) {

                }
            }
            k_ya_cia = true;
            ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    public void DameCia(String numero) {
        int ind;

        k_ya_cia = true;

        try {
            // The lookup first drops the last 4 digits and retries with 3 only when it got -1. No
            // toast is shown unless a row was found.
            ind = QueCia(numero, 4);

            if (ind == -1) {
                ind = QueCia(numero, 3);
            }

            if (ind >= 0) {
                Toast.makeText(mContext, "Llamada desde un telefono de " + ciaNombre + " de " + ciaLocalidad, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Returns the zero-based row index of the first matching prefix, or -1 if none matches. The cia
     * fields are left holding that row's columns. If the cleaned number is shorter than
     * sacarFinal, substring throws and the exception leaves this method.
     */
    public int QueCia(String numero, int sacarFinal) {

        int nIndice = -1;
        String s;
        String s1;
        String aCheq;
        int nCant;

        ciaNombre = "";
        ciaTipo = "";
        ciaLocalidad = "";
        ciaCarac = "";
        ciaCarac15 = "";

        boolean k_encontre = false;
        int i1 = 0;

        // Strips formatting and the +54 country code. For example, "15 1234-5678" becomes
        // "1512345678", which is "151234" after dropping 4 digits and "11151234" after the 15
        // rule.
        s = numero.replace("(", "");
        s = s.replace(")", "");
        s = s.replace("+54", "");
        s = s.replace(" ", "");
        s = s.replace("-", "");

        s1 = s.substring(0, s.length() - sacarFinal);

        //Si ya lo saco, ya es +4
        if (s1.length() == 4) {
            s1 = "11" + s1;
        }

        //Si es DDDDPP (11 + 4 saqués), chequeo para 15
        if (s1.length() == 6) {
            if (s1.startsWith("15")) {
                s1 = "11" + s1;
            }
        }

        //Recorro el Archivo abierto, caracteristica x caracteristica

        try {
            String filename = "assets/data/caracteristicas.txt";
            InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(filename);

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader f = new BufferedReader(inputStreamReader);

            String linea = f.readLine();
            // Every row needs at least five '#' fields. A shorter row throws, and the catch ends
            // this pass.
            String[] splits = linea.split("#");

            ciaNombre = splits[0];
            ciaTipo = splits[1];
            ciaLocalidad = splits[2];
            ciaCarac = splits[3];
            ciaCarac15 = splits[4];

            //Substring de la longitud de la característica a chequear
            nCant = ciaCarac.length();
            // The last nCant digits are compared with the row's code. A number shorter than the
            // code gets a marker instead.
            if (s1.length() >= nCant) {
                aCheq = s1.substring(s1.length() - nCant, s1.length());
            } else {
                aCheq = "NO";
            }

            if (ciaCarac.equals(aCheq)) {
                k_encontre = true;
                nIndice = i1;
            }

            i1++;
            //Loop Caracteristicas
            while (linea != null && (!k_encontre)) {

                linea = f.readLine();

                if (linea != null) {

                    splits = linea.split("#");

                    ciaNombre = splits[0];
                    ciaTipo = splits[1];
                    ciaLocalidad = splits[2];
                    ciaCarac = splits[3];
                    ciaCarac15 = splits[4];

                    //Substring de la longitud de la característica a chequear
                    nCant = ciaCarac.length();
                    if (s1.length() >= nCant) {
                        aCheq = s1.substring(s1.length() - nCant, s1.length());
                    } else {
                        aCheq = "NO";
                    }

                    if (ciaCarac.equals(aCheq)) {
                        k_encontre = true;
                        nIndice = i1;
                        // The reader is closed again after the loop, and a second close on a
                        // BufferedReader has no effect.
                        f.close();
                    }

                    i1++;
                }

            }

            nCantCarac = i1;

            f.close();

            // Only name and locality get the placeholder. Type and codes keep the last row read.
            if (!k_encontre) {
                ciaNombre = "(No Reconocida)";
                ciaLocalidad = "(No Reconocida)";
            }


        } catch (Exception e) {

        }

        // The second pass compares each row against the 15-prefixed code column.
        if (!k_encontre) {
        /*Empiezo de Vuelta con 15*/
            k_encontre = false;
            try {
                String filename = "assets/data/caracteristicas.txt";
                InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream(filename);

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader f = new BufferedReader(inputStreamReader);

                i1 = 0;

                String linea = f.readLine();

                String[] splits = linea.split("#");

                ciaNombre = splits[0];
                ciaTipo = splits[1];
                ciaLocalidad = splits[2];
                ciaCarac = splits[3];
                ciaCarac15 = splits[4];

                //Substring de la longitud de la característica a chequear
                nCant = ciaCarac15.length();
                if (s1.length() >= nCant) {
                    aCheq = s1.substring(s1.length() - nCant, s1.length());
                } else {
                    aCheq = "NO";
                }

                if (ciaCarac15.equals(aCheq)) {
                    k_encontre = true;
                    nIndice = i1;
                }

                i1++;
                //Loop Caracteristicas
                while (linea != null && (!k_encontre)) {

                    linea = f.readLine();

                    if (linea != null) {

                        splits = linea.split("#");

                        ciaNombre = splits[0];
                        ciaTipo = splits[1];
                        ciaLocalidad = splits[2];
                        ciaCarac = splits[3];
                        ciaCarac15 = splits[4];

                        //Substring de la longitud de la característica a chequear
                        nCant = ciaCarac15.length();
                        if (s1.length() >= nCant) {
                            aCheq = s1.substring(s1.length() - nCant, s1.length());
                        } else {
                            aCheq = "NO";
                        }

                        if (ciaCarac15.equals(aCheq)) {
                            k_encontre = true;
                            nIndice = i1;
                            f.close();
                        }

                        i1++;
                    }

                }

                nCantCarac = i1;

                f.close();

                if (!k_encontre) {
                    ciaNombre = "(No Reconocida)";
                    ciaLocalidad = "(No Reconocida)";
                }


            } catch (Exception e) {

            }
        }


        return nIndice;
    }


}
