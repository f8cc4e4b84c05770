/*
 * Drives the payment form through the UI and checks the stored Odeme rows and the monthly list
 * built from them. odemeFormuAc returns the form dialog, storing a worker and starting the app
 * only on its first call in a test. reddedildi fills in the date and the amount, saves, and
 * reports whether the dialog stayed open. Amounts are typed as bare digits and stored with two
 * decimals, so "125033" becomes 1250.33. The shown text follows Consts.BINLIK_AYIRAC and
 * Consts.ONDALIK_AYIRAC, which the second test swaps.
 */
package com.galvilin.puantajtakip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.objects.Odeme;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.settings.Consts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Payments screen: a worker's payment is added from the worker's menu, listed under its month,
 * updated and deleted from its own menu.
 */
public class OdemelerFragmentTest extends EkranTesti {

    /**
     * Opens the screen (starting the app on a stored worker if needed), taps the worker and
     * chooses "add payment".
     */
    private AlertDialog odemeFormuAc() throws Exception {
        // A second call in the same test finds activity set, so it reuses the running app and only
        // reopens the screen.
        if (activity == null) {
            Personel ali = new Personel();
            ali.setAdSoyad("Ali Veli");
            DatabaseConnectionFactory.getHelper(RuntimeEnvironment.getApplication()).getDao(Personel.class).create(ali);
            baslat();
        }
        ekranAc(R.id.menu_odemeler);
        ListView personelList = activity.findViewById(R.id.list_personel);
        // Tapping the first worker opens a menu, and item 0 of that menu is expected to lead to
        // the add form that is returned.
        personelList.performItemClick(personelList.getChildAt(0), 0, 0);
        bekle();
        shadowOf(sonAlertDialog()).clickOnItem(0);
        bekle();
        return sonAlertDialog();
    }

    /**
     * Types the date and the amount's digits, presses save and tells whether the form stayed open.
     */
    private boolean reddedildi(AlertDialog form, String tarih, String tutarRakamlari) {
        ((EditText) form.findViewById(R.id.tarih)).setText(tarih);
        ((EditText) form.findViewById(R.id.tutar)).setText(tutarRakamlari);
        // A rejected form stays open, so isShowing is true for a rejection and false for a saved
        // payment.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
        return form.isShowing();
    }

    @Test
    public void odemeEklenirListelenirGuncellenirSilinir() throws Exception {
        AlertDialog form = odemeFormuAc();
        ((EditText) form.findViewById(R.id.tarih)).setText("15.05.2024");
        ((EditText) form.findViewById(R.id.tutar)).setText("125033");
        ((EditText) form.findViewById(R.id.aciklama)).setText("Avans");
        // The digits "125033" are read as 1250.33, because the last two digits are the decimals.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();

        List<Odeme> odemeler = DatabaseConnectionFactory.getHelper(activity).getDao(Odeme.class).queryForAll();
        assertEquals(1, odemeler.size());
        assertEquals(1250.33, odemeler.get(0).getTutar(), 0.001);
        // The date is compared as dd.MM.yyyy text, so any time of day stored with it does not
        // matter.
        assertEquals("15.05.2024", new SimpleDateFormat("dd.MM.yyyy").format(odemeler.get(0).getTarih()));
        assertEquals("Avans", odemeler.get(0).getAciklama());
        assertFalse(form.isShowing());

        ((ViewPager) activity.findViewById(R.id.fragment_odemeler_pager)).setCurrentItem(1);
        ((Spinner) activity.findViewById(R.id.odemeler_ay_spinner)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.odemeler_yil_spinner)).setSelection(2024 - 2015);
        // Page 1 of the pager holds the monthly list. Month position 4 is May, and the year
        // spinner counts from 2015, so position 2024 - 2015 = 9 picks 2024.
        bekle();
        ListView odemeList = activity.findViewById(R.id.list_odemeler);
        assertEquals(1, odemeList.getAdapter().getCount());
        // The list shows the amount with a dot for thousands and a comma for decimals, so 1250.33
        // reads "1.250,33".
        assertEquals("1.250,33", ((TextView) odemeList.getChildAt(0).findViewById(R.id.tutar)).getText().toString());
        assertEquals("Ali Veli", ((TextView) odemeList.getChildAt(0).findViewById(R.id.ad_soyad)).getText().toString());
        assertEquals("15.05.2024", ((TextView) odemeList.getChildAt(0).findViewById(R.id.tarih)).getText().toString());

        // A long press opens the row's menu, and item 0 opens the edit form already filled with
        // the stored amount.
        odemeList.getChildAt(0).performLongClick();
        bekle();
        shadowOf(sonAlertDialog()).clickOnItem(0);
        bekle();
        form = sonAlertDialog();
        assertEquals("1.250,33", ((EditText) form.findViewById(R.id.tutar)).getText().toString());
        ((EditText) form.findViewById(R.id.tutar)).setText("50000");
        // Retyping "50000" updates the same row to 500.00 rather than adding a second row, and the
        // list row shows the new amount.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
        odemeler = DatabaseConnectionFactory.getHelper(activity).getDao(Odeme.class).queryForAll();
        assertEquals(1, odemeler.size());
        assertEquals(500.0, odemeler.get(0).getTutar(), 0.001);
        assertEquals("500,00", ((TextView) odemeList.getChildAt(0).findViewById(R.id.tutar)).getText().toString());

        // Item 1 of the same menu asks for confirmation, and its positive button removes the row
        // from both the database and the list.
        odemeList.getChildAt(0).performLongClick();
        bekle();
        shadowOf(sonAlertDialog()).clickOnItem(1);
        bekle();
        sonAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
        assertEquals(0, DatabaseConnectionFactory.getHelper(activity).getDao(Odeme.class).countOf());
        assertEquals(0, odemeList.getAdapter().getCount());
    }

    @Test
    public void bosTarihVeSifirTutarHerIkiParaBicimindeReddedilir() throws Exception {
        AlertDialog form = odemeFormuAc();
        // An empty date is rejected even though the amount is valid.
        assertTrue(reddedildi(form, "", "125033"));
        assertTrue(reddedildi(form, "15.05.2024", "0"));
        // A zero amount is rejected, and the field then shows zero in the current format, here
        // "0,00".
        assertEquals("0,00", ((EditText) form.findViewById(R.id.tutar)).getText().toString());
        assertEquals(0, DatabaseConnectionFactory.getHelper(activity).getDao(Odeme.class).countOf());

        // The "1,250.33" format of the settings: zero shows as 0.00.
        form.dismiss();
        // The separators are swapped to a comma for thousands and a dot for decimals before the
        // form is reopened.
        Consts.BINLIK_AYIRAC = ',';
        Consts.ONDALIK_AYIRAC = '.';
        form = odemeFormuAc();
        assertTrue(reddedildi(form, "15.05.2024", "0"));
        assertEquals("0.00", ((EditText) form.findViewById(R.id.tutar)).getText().toString());
        assertEquals(0, DatabaseConnectionFactory.getHelper(activity).getDao(Odeme.class).countOf());
        // Under the swapped format the same digits "125033" still save as 1250.33, so the meaning
        // of the typed digits does not depend on the separators.
        assertFalse(reddedildi(form, "15.05.2024", "125033"));
        assertEquals(1250.33, DatabaseConnectionFactory.getHelper(activity).getDao(Odeme.class).queryForAll().get(0).getTutar(), 0.001);
    }
}
