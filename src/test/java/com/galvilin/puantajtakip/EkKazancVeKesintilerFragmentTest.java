/*
 * Drives the extra-earnings and deductions screen with a single worker stored before the activity
 * starts. Tapping that worker's row opens a choice dialog; menudenSec picks an item and kaydet
 * fills and saves whatever form is then the latest dialog. Amounts are typed as bare digits and
 * read with two decimal places, so "25000" is stored as 250.0. Each test checks both the stored
 * row and the text the lists show in the money format set in Consts.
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
import com.galvilin.puantajtakip.objects.EkKazanc;
import com.galvilin.puantajtakip.objects.Kesinti;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.settings.Consts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Extra earnings and deductions: each is added from the worker's menu, listed on its own tab under
 * its month, updated and deleted from its own menu.
 */
public class EkKazancVeKesintilerFragmentTest extends EkranTesti {

    /**
     * Fills the open form and saves it.
     */
    private void kaydet(String tarih, String tutarRakamlari, String aciklama) {
        // Works on whichever dialog is latest, so it must come right after the step that opened
        // the form.
        AlertDialog form = sonAlertDialog();
        ((EditText) form.findViewById(R.id.tarih)).setText(tarih);
        ((EditText) form.findViewById(R.id.tutar)).setText(tutarRakamlari);
        ((EditText) form.findViewById(R.id.aciklama)).setText(aciklama);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
    }

    /**
     * Clicks the latest dialog's item by index through its Robolectric shadow, then runs the
     * queued work.
     */
    private void menudenSec(int sira) {
        shadowOf(sonAlertDialog()).clickOnItem(sira);
        bekle();
    }

    /**
     * The worker is stored before baslat, so it is row 0 of the worker list when the screen opens.
     */
    private ListView ekraniAc() throws Exception {
        Personel ali = new Personel();
        ali.setAdSoyad("Ali Veli");
        DatabaseConnectionFactory.getHelper(RuntimeEnvironment.getApplication()).getDao(Personel.class).create(ali);
        baslat();
        ekranAc(R.id.menu_ek_kazanc_ve_kesintiler);
        return activity.findViewById(R.id.list_personel);
    }

    @Test
    public void ekKazancVeKesintiEklenirListelenirGuncellenirSilinir() throws Exception {
        ListView personelList = ekraniAc();
        // The worker's menu: 0 adds a deduction, 1 an extra earning.
        personelList.performItemClick(personelList.getChildAt(0), 0, 0);
        // Lets the worker's choice dialog show before menudenSec reads it.
        bekle();
        menudenSec(1);
        // "25000" becomes 250.0 in the table, as the asserts below check.
        kaydet("12.05.2024", "25000", "Yol");
        personelList.performItemClick(personelList.getChildAt(0), 0, 0);
        bekle();
        menudenSec(0);
        // "10050" becomes 100.5.
        kaydet("14.05.2024", "10050", "Avans");

        List<EkKazanc> ekKazanclar = DatabaseConnectionFactory.getHelper(activity).getDao(EkKazanc.class).queryForAll();
        List<Kesinti> kesintiler = DatabaseConnectionFactory.getHelper(activity).getDao(Kesinti.class).queryForAll();
        assertEquals(1, ekKazanclar.size());
        // The 0.001 delta absorbs double rounding of the stored amount.
        assertEquals(250.0, ekKazanclar.get(0).getTutar(), 0.001);
        assertEquals("12.05.2024 Yol Ali Veli", new SimpleDateFormat("dd.MM.yyyy").format(ekKazanclar.get(0).getTarih())
                + " " + ekKazanclar.get(0).getAciklama() + " " + ekKazanclar.get(0).getPersonel().getAdSoyad());
        assertEquals(1, kesintiler.size());
        assertEquals(100.5, kesintiler.get(0).getTutar(), 0.001);
        assertEquals("Avans", kesintiler.get(0).getAciklama());

        // Each tab: its month and year, its row, then update and delete from the row's menu.
        int[][] sekmeler = {{1, R.id.ek_kazanclar_ay_spinner, R.id.ek_kazanclar_yil_spinner, R.id.list_ek_kazanc},
                {2, R.id.kesintiler_ay_spinner, R.id.kesintiler_yil_spinner, R.id.list_kesinti}};
        // Each tab's amount in the default money format, with "," before the decimals.
        String[] gosterilen = {"250,00", "100,50"};
        Class<?>[] siniflar = {EkKazanc.class, Kesinti.class};
        // Pass 0 uses pager page 1, the extra earnings; pass 1 uses page 2, the deductions. Each
        // pass has its own spinners, list and table.
        for (int i = 0; i < 2; i++) {
            ((ViewPager) activity.findViewById(R.id.fragment_ek_kazanc_ve_kesintiler_pager)).setCurrentItem(sekmeler[i][0]);
            ((Spinner) activity.findViewById(sekmeler[i][1])).setSelection(4);
            ((Spinner) activity.findViewById(sekmeler[i][2])).setSelection(2024 - 2015);
            // Month index 4 is May when the first item is January, and year index 2024 - 2015 is
            // 2024 when the years start at 2015. bekle lets the list reload for that month.
            bekle();
            ListView liste = activity.findViewById(sekmeler[i][3]);
            assertEquals(1, liste.getAdapter().getCount());
            // getChildAt(0) is the row as drawn, so this checks the shown text, not only the
            // adapter's data.
            assertEquals(gosterilen[i], ((TextView) liste.getChildAt(0).findViewById(R.id.tutar)).getText().toString());
            assertEquals("Ali Veli", ((TextView) liste.getChildAt(0).findViewById(R.id.ad_soyad)).getText().toString());

            // The row's long-press opens a menu dialog; item 0 is update and item 1 is delete.
            liste.getChildAt(0).performLongClick();
            bekle();
            menudenSec(0);
            // The update form comes filled with the amount as shown.
            assertEquals(gosterilen[i], ((EditText) sonAlertDialog().findViewById(R.id.tutar)).getText().toString());
            // "7500" becomes 75,00. 20 May stays in May, so the row stays on this month's list.
            kaydet("20.05.2024", "7500", "Düzeltme");
            // The update changes the same row instead of adding one.
            assertEquals(1, DatabaseConnectionFactory.getHelper(activity).getDao(siniflar[i]).countOf());
            assertEquals("75,00", ((TextView) liste.getChildAt(0).findViewById(R.id.tutar)).getText().toString());
            assertEquals("20.05.2024", ((TextView) liste.getChildAt(0).findViewById(R.id.tarih)).getText().toString());

            liste.getChildAt(0).performLongClick();
            bekle();
            menudenSec(1);
            // The positive button of the delete confirmation removes the row.
            sonAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            bekle();
            assertEquals(0, DatabaseConnectionFactory.getHelper(activity).getDao(siniflar[i]).countOf());
            // The tab's list empties as the table does.
            assertEquals(0, liste.getAdapter().getCount());
        }
    }

    @Test
    public void sifirVeTarihsizKayitlarReddedilirBinlikVirgulBiciminde() throws Exception {
        // The "1,250.33" format of the settings: zero shows as 0.00.
        Consts.BINLIK_AYIRAC = ',';
        // Set before ekraniAc, so the screen formats with these separators from its first drawing.
        // The base restores them after the test.
        Consts.ONDALIK_AYIRAC = '.';
        ListView personelList = ekraniAc();
        // Pass 0 opens the deduction form and pass 1 the extra-earning form.
        for (int sira = 0; sira < 2; sira++) {
            personelList.performItemClick(personelList.getChildAt(0), 0, 0);
            bekle();
            menudenSec(sira);
            // Held so isShowing can be checked on the same dialog. While it stays open it is also
            // the dialog that kaydet fills.
            AlertDialog form = sonAlertDialog();
            kaydet("12.05.2024", "0", "Yol");
            // The zero amount is reformatted to "0.00" and the save is refused.
            assertEquals("0.00", ((EditText) form.findViewById(R.id.tutar)).getText().toString());
            assertTrue(form.isShowing());
            // An empty date is refused even with a valid amount.
            kaydet("", "25000", "Yol");
            assertTrue(form.isShowing());
            // "125033" is read as 1250.33 and accepted, so the form closes.
            kaydet("12.05.2024", "125033", "Yol");
            assertFalse(form.isShowing());
        }
        // Each table holds exactly the one accepted row, stored as 1250.33.
        assertEquals(1250.33, DatabaseConnectionFactory.getHelper(activity).getDao(Kesinti.class).queryForAll().get(0).getTutar(), 0.001);
        assertEquals(1250.33, DatabaseConnectionFactory.getHelper(activity).getDao(EkKazanc.class).queryForAll().get(0).getTutar(), 0.001);
    }
}
