// STAND-IN for Google sign-in, which can't be had here: signs in one local account at once.
package com.galvilin.puantajtakip.stubs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sign-in stand-in: no dialog and no password. The account stays signed in until it is signed
 * out. GoogleDriveAgent signs in through it before it builds the Drive client.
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
