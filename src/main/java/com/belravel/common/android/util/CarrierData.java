package com.belravel.common.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The wireless carrier of the device's SIM, read by {@link #init(Context)}, for media that only one
 * carrier's customers may play.
 */
public class CarrierData {

    public enum WirelessCarrier {
        VERIZON("Verizon Wireless"), ATT("AT&T"), SPRINT("Sprint"), TMOBILE("T-Mobile"), OTHER("Other");

        private final String fullName;

        WirelessCarrier(String fullName) {
            this.fullName = fullName;
        }

        /** The carrier's name as shown, e.g. "Verizon Wireless". */
        public static String fullCarrierName(WirelessCarrier carrier) {
            return carrier == null ? "" : carrier.fullName;
        }
    }

    private static WirelessCarrier carrier = WirelessCarrier.OTHER;

    /** Reads the carrier from the SIM's operator name; OTHER when there is none or it is unknown. */
    public static void init(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = telephony == null || telephony.getSimOperatorName() == null ? ""
                : telephony.getSimOperatorName().toLowerCase(Locale.US).replaceAll("[^a-z]", "");
        carrier = WirelessCarrier.OTHER;
        for (WirelessCarrier known : WirelessCarrier.values()) {
            if (known != WirelessCarrier.OTHER && name.contains(known.name().toLowerCase(Locale.US))) {
                carrier = known;
            }
        }
    }

    public static WirelessCarrier getCarrier() {
        return carrier;
    }
}
