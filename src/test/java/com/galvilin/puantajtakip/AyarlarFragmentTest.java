/*
 * Each test calls baslat and then ekranAc with the settings menu id, acts on the screen's widgets,
 * and checks both what the widgets show and the static Consts fields that the screen writes.
 */
package com.galvilin.puantajtakip;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.settings.Consts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings screen: what is chosen is stored and comes back after a restart; the hour arrows
 * stay between 1 and 24, also from a cleared field; a multiplier may start with its point.
 */
public class AyarlarFragmentTest extends EkranTesti {

    private Spinner spinner(int id) {
        return (Spinner) activity.findViewById(id);
    }

    private EditText alan(int id) {
        return (EditText) activity.findViewById(id);
    }

    @Test
    public void ayarlarYenidenBaslatincaGeriGelir() {
        baslat();
        ekranAc(R.id.menu_ayarlar);
        // Date spinner position 2 must give "dd/MM/yyyy", and money spinner position 1 must swap
        // the separators, as the asserts below check.
        spinner(R.id.tarih_formati_spinner).setSelection(2);
        spinner(R.id.para_formati_spinner).setSelection(1);
        // Comes before the asserts because a Spinner reports setSelection to its listener later,
        // not inside the call.
        bekle();
        // Read before the click, so the restored hour can be checked as one more than this,
        // whatever the starting value was.
        Integer saat = Consts.GUNLUK_MESAI_SAATI;
        activity.findViewById(R.id.gms_next_number).performClick();
        alan(R.id.mesai_carpani).setText("2.5");
        assertEquals("dd/MM/yyyy", Consts.DATE_FORMAT);
        assertEquals(',', Consts.BINLIK_AYIRAC);

        // A new process starts with the defaults; only the stored rows can bring the choices back.
        ayarlariGeriYukle();
        DatabaseConnectionFactory.getHelper(RuntimeEnvironment.getApplication()).close();
        baslat();
        assertEquals("dd/MM/yyyy", Consts.DATE_FORMAT);
        assertEquals(',', Consts.BINLIK_AYIRAC);
        // After the swap, ',' groups thousands and '.' separates decimals, the reverse of the
        // defaults.
        assertEquals('.', Consts.ONDALIK_AYIRAC);
        assertEquals(Integer.valueOf(saat + 1), Consts.GUNLUK_MESAI_SAATI);
        assertEquals(Double.valueOf(2.5), Consts.MESAI_CARPANI);

        ekranAc(R.id.menu_ayarlar);
        // The widgets are checked as well, so on reopening the screen must show the stored
        // choices, not its defaults.
        assertEquals(2, spinner(R.id.tarih_formati_spinner).getSelectedItemPosition());
        assertEquals(1, spinner(R.id.para_formati_spinner).getSelectedItemPosition());
        assertEquals("2.5", alan(R.id.mesai_carpani).getText().toString());
    }

    @Test
    public void mesaiSaatiOklarla1Ile24ArasindaKalir() {
        baslat();
        ekranAc(R.id.menu_ayarlar);
        EditText saat = alan(R.id.gunluk_mesai_saati);
        saat.setText("23");
        // From 23, two clicks give 24 and not 25, because the up arrow stops at 24.
        activity.findViewById(R.id.gms_next_number).performClick();
        activity.findViewById(R.id.gms_next_number).performClick();
        assertEquals("24", saat.getText().toString());
        assertEquals(Integer.valueOf(24), Consts.GUNLUK_MESAI_SAATI);
        saat.setText("2");
        // From 2, two clicks give 1 and not 0, because the down arrow stops at 1.
        activity.findViewById(R.id.gms_prev_number).performClick();
        activity.findViewById(R.id.gms_prev_number).performClick();
        assertEquals("1", saat.getText().toString());
        assertEquals(Integer.valueOf(1), Consts.GUNLUK_MESAI_SAATI);
    }

    @Test
    public void silinenSaatteOklarKayitliSaattenSayar() {
        baslat();
        ekranAc(R.id.menu_ayarlar);
        EditText saat = alan(R.id.gunluk_mesai_saati);
        saat.setText("10");
        // 10 is saved and then the field is emptied. Up counts from the saved 10 to 11 and saves
        // it; with the field emptied again, down counts from 11 back to 10.
        saat.setText("");
        activity.findViewById(R.id.gms_next_number).performClick();
        assertEquals("11", saat.getText().toString());
        saat.setText("");
        activity.findViewById(R.id.gms_prev_number).performClick();
        assertEquals("10", saat.getText().toString());
        assertEquals(Integer.valueOf(10), Consts.GUNLUK_MESAI_SAATI);
    }

    @Test
    public void noktaylaBaslayanCarpanSifirNoktaOlur() {
        baslat();
        ekranAc(R.id.menu_ayarlar);
        EditText carpan = alan(R.id.mesai_carpani);
        // All selected, then a point typed over it.
        carpan.setText(".");
        // A lone point becomes "0.", so appending 5 gives "0.5", which is stored as the multiplier
        // 0.5.
        assertEquals("0.", carpan.getText().toString());
        carpan.append("5");
        assertEquals(Double.valueOf(0.5), Consts.MESAI_CARPANI);
    }
}
