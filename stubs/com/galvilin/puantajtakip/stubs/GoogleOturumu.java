package com.galvilin.puantajtakip.stubs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * STAND-IN for Google sign-in, which can't be had here. It signs in one local account at once,
 * with no dialog and no password, and keeps it until it is signed out. GoogleDriveAgent signs in
 * through it before it builds the Drive client.
 */
public final class GoogleOturumu {

    /**
     * The one account of this machine.
     */
    public static final String YEREL_HESAP = "yerel.hesap@puantajtakip";
    private static final String HESAP = "hesap";

    private GoogleOturumu() {
    }

    /**
     * Signs the local account in and returns its name.
     */
    public static String girisYap(Context context) {
        tercihler(context).edit().putString(HESAP, YEREL_HESAP).commit();
        return YEREL_HESAP;
    }

    /**
     * The signed-in account, or null.
     */
    public static String hesap(Context context) {
        return tercihler(context).getString(HESAP, null);
    }

    public static void cikisYap(Context context) {
        tercihler(context).edit().remove(HESAP).commit();
    }

    private static SharedPreferences tercihler(Context context) {
        return context.getSharedPreferences("google_oturumu", Context.MODE_PRIVATE);
    }
}
