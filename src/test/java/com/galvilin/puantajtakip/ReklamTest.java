/*
 * Tests of the ad banner, the interstitial ad count and the remove-ads purchase. The ad views'
 * activity is observed through ShadowLog entries under their tags, and the purchase flag is read
 * from the default SharedPreferences. The @Before step rewinds the static interstitial counter and
 * the @After step resets the paid account, so one test's shows or payment do not leak into the
 * next. Screen changes all go to the settings screen through ekranDegistir().
 */
package com.galvilin.puantajtakip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.OdenmisHesap;
import com.android.billingclient.api.Purchase;
import com.galvilin.puantajtakip.agents.AdvertisementAgent;
import com.galvilin.puantajtakip.agents.BillingAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ads and the remove-ads purchase, through the ads and billing stand-ins: the banner stand-in
 * logs each load under "AdView", the interstitial stand-in each show under "InterstitialAd".
 */
public class ReklamTest extends EkranTesti {

    @Before
    public void yeniSurec() throws Exception {
        // A new process starts the interstitial counter at 0; here statics outlive a test.
        Field sayac = AdvertisementAgent.class.getDeclaredField("AdvertisementShowCounter");
        // getDeclaredField with setAccessible reaches the field whatever its access modifier; the
        // null target works because the field is static.
        sayac.setAccessible(true);
        sayac.set(null, 0);
    }

    @After
    public void odenmemisHesap() {
        // A payment made by one test would otherwise still be there for the next.
        OdenmisHesap.sifirla();
    }

    @Test
    public void odenmemisReklamlarAcik() throws Exception {
        baslat();
        assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
        assertEquals(View.VISIBLE, banner().getVisibility());

        List<Integer> gosterilenler = new ArrayList<>();
        // Records at which of 11 screen changes the show count rose. The result 1, 6, 11 means the
        // first change shows an ad and then every fifth one does.
        for (int degisim = 1; degisim <= 11; degisim++) {
            int once = gosterim();
            ekranDegistir();
            if (gosterim() > once) {
                gosterilenler.add(degisim);
            }
        }
        assertEquals(Arrays.asList(1, 6, 11), gosterilenler);
    }

    @Test
    public void satinAlmaOdenmedenBiterReklamlarKalir() throws Exception {
        baslat();
        ekranAc(R.id.menu_reklamlari_kaldir);

        // With a default of true, reading false proves that false was written, not just left
        // missing.
        assertFalse(tercihler().getBoolean(BillingAgent.AD_REMOVE_PURCHASED, true));
        assertEquals(View.VISIBLE, banner().getVisibility());
        ekranDegistir();
        // Without a payment the interstitial still shows on the first change.
        assertEquals(1, gosterim());
    }

    @Test
    public void odenmisSatinAlmaSaklanirReklamlarKalkar() throws Exception {
        baslat();
        // The payment exists before the purchase screen opens, so the screen finds it and
        // acknowledges it.
        Purchase odeme = OdenmisHesap.odemeYap("puantaj_takip_remove_ads");
        ekranAc(R.id.menu_reklamlari_kaldir);

        assertTrue(odeme.isAcknowledged());
        // With a default of false, reading true proves the flag was stored.
        assertTrue(tercihler().getBoolean(BillingAgent.AD_REMOVE_PURCHASED, false));
        assertEquals(View.GONE, banner().getVisibility());
        ekranDegistir();
        assertEquals(0, gosterim());

        // A fresh start keeps the banner hidden from the stored flag alone.
        baslat();
        assertTrue(tercihler().getBoolean(BillingAgent.AD_REMOVE_PURCHASED, false));
        assertEquals(View.GONE, banner().getVisibility());
    }

    private View banner() {
        return activity.findViewById(R.id.reklam_banner);
    }

    private int gosterim() {
        // Counts every interstitial log entry the test has produced so far; callers compare the
        // count before and after a change.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    private SharedPreferences tercihler() {
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    }

    /**
     * Changes the screen from the menu, as a user does.
     */
    private void ekranDegistir() {
        ekranAc(R.id.menu_ayarlar);
    }
}
