/*
 * Holds the tests shared by two job screens. Each subclass passes the view ids and the base table
 * name, and every test runs once per screen. ac opens the screen, isEkle adds a job by name,
 * detayAc opens the first open job's detail dialog, and kalemFormu opens a work, payment or
 * expense form from it. The tests check the drawn views, and the tables through sorgu, which runs
 * raw SQL and joins the first row's columns with "|". Dialogs are reached through sonAlertDialog,
 * so each helper relies on the dialog opened by the step before it being the latest one.
 */
package com.galvilin.puantajtakip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.settings.Consts;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The jobs taken and the jobs given out screens work alike. Each test here runs on both, through
 * the subclass that names the screen's own views and table.
 */
public abstract class IslerEkranTesti extends EkranTesti {

    /**
     * Ids of the screen's menu item, add button, search view, tab layout, pager, open and closed
     * job lists, and the field showing the balance owed over all time.
     */
    private final int menu, ekleButonu, arama, sekmeler, sayfalar, aktifListe, pasifListe, bakiye;
    /** The job form's name, person, phone and note fields. */
    private final int[] formAlanlari;
    /** The job table; its entries are in tablo + "detay", "odeme" and "masraf". */
    private final String tablo;

    /**
     * Only stores the values given; the subclass must pass ids that exist on its screen.
     */
    protected IslerEkranTesti(int menu, int ekleButonu, int arama, int sekmeler, int sayfalar, int aktifListe,
                              int pasifListe, int[] formAlanlari, int bakiye, String tablo) {
        this.menu = menu;
        this.ekleButonu = ekleButonu;
        this.arama = arama;
        this.sekmeler = sekmeler;
        this.sayfalar = sayfalar;
        this.aktifListe = aktifListe;
        this.pasifListe = pasifListe;
        this.formAlanlari = formAlanlari;
        this.bakiye = bakiye;
        this.tablo = tablo;
    }

    @Test
    public void addsJobWithRequiredNameAndEditsItFromLongPressMenu() throws Exception {
        // Opens the screen with an empty job table.
        ac();
        activity.findViewById(ekleButonu).performClick();
        bekle();
        AlertDialog form = sonAlertDialog();
        // A save with an empty name is refused: the form stays open and the table stays empty.
        kaydet(form);
        assertTrue(form.isShowing());
        assertEquals("0", sorgu("select count(*) from " + tablo));
        yaz(form, formAlanlari[0], "Okul");
        yaz(form, formAlanlari[1], "Ahmet Yılmaz");
        yaz(form, formAlanlari[2], "0555 111 22 33");
        yaz(form, formAlanlari[3], "Sıva işi");
        kaydet(form);
        assertFalse(form.isShowing());
        // select * returns the id, the four form fields in order, and the active flag, which is 1
        // for a new job.
        assertEquals("1|Okul|Ahmet Yılmaz|0555 111 22 33|Sıva işi|1", sorgu("select * from " + tablo));
        assertEquals("Ahmet Yılmaz", metin(liste(aktifListe).getChildAt(0), R.id.is_kisi));

        // Item 0 of the row's menu opens the edit form, filled from the stored job.
        uzunBas(liste(aktifListe), 0);
        menuSec(0);
        form = sonAlertDialog();
        assertEquals("Okul", metin(form, formAlanlari[0]));
        yaz(form, formAlanlari[0], "Okul binası");
        kaydet(form);
        // The same id 1 with the new name: the edit updates the row instead of adding one.
        assertEquals("1|Okul binası|Ahmet Yılmaz|0555 111 22 33|Sıva işi|1", sorgu("select * from " + tablo));
        assertEquals("Okul binası", metin(liste(aktifListe).getChildAt(0), R.id.is_tanim));
    }

    @Test
    public void searchesByNameAndClosesAndReopensJobsBetweenTabs() throws Exception {
        ac();
        isEkle("Okul");
        isEkle("Köprü");
        SearchView aramaKutusu = activity.findViewById(arama);
        // The lowercase query finds the job whose name begins with an uppercase letter, so this
        // match ignores case.
        aramaKutusu.setQuery("köp", false);
        bekle();
        assertEquals(1, liste(aktifListe).getCount());
        assertEquals("Köprü", metin(liste(aktifListe).getChildAt(0), R.id.is_tanim));
        aramaKutusu.setQuery("", false);
        bekle();

        // Row 0 is the first job added. Item 1 closes it: it moves to the closed list and its
        // active flag becomes 0.
        uzunBas(liste(aktifListe), 0);
        menuSec(1);
        assertEquals(1, liste(aktifListe).getCount());
        assertEquals(1, liste(pasifListe).getCount());
        assertEquals("0", sorgu("select aktif from " + tablo + " where tanim = 'Okul'"));
        // The search filters the closed list too: the query matches the closed job there and
        // leaves the open list empty.
        aramaKutusu.setQuery("oku", false);
        bekle();
        assertEquals(0, liste(aktifListe).getCount());
        assertEquals(1, liste(pasifListe).getCount());
        aramaKutusu.setQuery("", false);
        bekle();

        TabLayout tabs = activity.findViewById(sekmeler);
        // Tab 1 holds the closed jobs.
        assertEquals("Kapalı işler", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        bekle();
        assertEquals(1, ((ViewPager) activity.findViewById(sayfalar)).getCurrentItem());
        // On a closed job, item 1 reopens it and sets its active flag back to 1.
        uzunBas(liste(pasifListe), 0);
        menuSec(1);
        assertEquals(2, liste(aktifListe).getCount());
        assertEquals(0, liste(pasifListe).getCount());
        assertEquals("1", sorgu("select aktif from " + tablo + " where tanim = 'Okul'"));
    }

    /**
     * Last month: work 105,00, payment 40,00, expense 7,50. This month: work 50,00, payment
     * 30,00, expense 5,00. Carried in 105 - 40 = 65; carried out 65 + 50 - 30 = 85; owed over
     * all time 155 - 70 = 85.
     */
    @Test
    public void summaryShowsChosenMonthOrAllTimeAndStartsAtTheMonthAgain() throws Exception {
        // Seeds a single job; every entry below belongs to it.
        ac();
        isEkle("Okul");
        AlertDialog detay = detayAc();
        // Last month's work entry: quantity 1.05 and amount "10500", read as 105,00. The form
        // derives the unit price: 105 / 1.05 = 100,00.
        AlertDialog form = kalemFormu(detay, R.id.is_ekle_button, tarih(-1), "Kazı");
        yaz(form, R.id.miktar, "1.05");
        yaz(form, R.id.tutar, "10500");
        assertEquals("100,00", metin(form, R.id.birim_fiyat));
        kaydet(form);
        // This month: quantity 2 at unit price 25,00, so the form fills in 2 × 25 = 50,00.
        form = kalemFormu(detay, R.id.is_ekle_button, tarih(0), "Beton");
        yaz(form, R.id.miktar, "2");
        yaz(form, R.id.birim_fiyat, "2500");
        assertEquals("50,00", metin(form, R.id.tutar));
        kaydet(form);
        // Payments of 40,00 last month and 30,00 this month, then expenses of 7,50 and 5,00.
        tutarEkle(detay, R.id.odeme_ekle_button, tarih(-1), "4000");
        tutarEkle(detay, R.id.odeme_ekle_button, tarih(0), "3000");
        tutarEkle(detay, R.id.masraf_ekle_button, tarih(-1), "750");
        tutarEkle(detay, R.id.masraf_ekle_button, tarih(0), "500");
        ozetBeklenir(detay, "65,00", "50,00", "30,00", "5,00", "85,00", "85,00");
        // Only this month's work entry is listed while the month is shown.
        assertEquals(1, liste(detay, R.id.list_is).getCount());

        ((CheckBox) detay.findViewById(R.id.checkBox_tarih)).performClick();
        // The click switches to all time. Totals become 105 + 50 = 155, 40 + 30 = 70 and 7,50 + 5
        // = 12,50; both carries read 0,00 and the balance stays 85,00.
        bekle();
        ozetBeklenir(detay, "0,00", "155,00", "70,00", "12,50", "0,00", "85,00");
        // Both payments are listed now, across both months.
        assertEquals(2, liste(detay, R.id.list_odeme).getCount());

        detay.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        bekle();
        // Reopening the dialog starts at the chosen month again, with its box checked and the
        // month's figures.
        detay = detayAc();
        assertTrue(((CheckBox) detay.findViewById(R.id.checkBox_tarih)).isChecked());
        ozetBeklenir(detay, "65,00", "50,00", "30,00", "5,00", "85,00", "85,00");
    }

    @Test
    public void editsAndDeletesWorkPaymentAndExpenseEntries() throws Exception {
        ac();
        isEkle("Okul");
        AlertDialog detay = detayAc();
        // Quantity 1.05 with amount "10500", so the unit price is 100,00.
        AlertDialog form = kalemFormu(detay, R.id.is_ekle_button, tarih(0), "Kazı");
        yaz(form, R.id.miktar, "1.05");
        yaz(form, R.id.tutar, "10500");
        kaydet(form);
        // The row shows the quantity as typed, then " x ", then the unit price.
        assertEquals("1.05 x 100,00", metin(liste(detay, R.id.list_is).getChildAt(0), R.id.kalem_miktar));

        // The edit form comes back with all three values filled.
        uzunBas(liste(detay, R.id.list_is), 0);
        menuSec(0);
        form = sonAlertDialog();
        assertEquals("1.05", metin(form, R.id.miktar));
        assertEquals("100,00", metin(form, R.id.birim_fiyat));
        assertEquals("105,00", metin(form, R.id.tutar));
        // A quantity of 2 keeps the amount at 105,00 and recomputes the unit price as 105 / 2 =
        // 52,50.
        yaz(form, R.id.miktar, "2");
        assertEquals("52,50", metin(form, R.id.birim_fiyat));
        kaydet(form);
        // The stored row has quantity 2 and amount 105; the unit price is not among the columns
        // read.
        assertEquals("2|105|Kazı", sorgu("select miktar, tutar, aciklama from " + tablo + "detay"));

        // A new form suggests earlier descriptions, and its date picker stops at today.
        form = kalemFormu(detay, R.id.is_ekle_button, tarih(0), "K");
        // The earlier description "Kazı" is the first suggestion for the typed "K".
        assertEquals("Kazı", ((AutoCompleteTextView) form.findViewById(R.id.aciklama)).getAdapter().getItem(0));
        form.findViewById(R.id.tarih).performClick();
        bekle();
        // The picker's latest allowed date must lie within a minute of now.
        long enGec = ((DatePickerDialog) sonDialog()).getDatePicker().getMaxDate();
        assertTrue(Math.abs(System.currentTimeMillis() - enGec) < 60000);
        // Both the picker and the form are closed without saving.
        sonDialog().dismiss();
        form.dismiss();
        // The work list holds only the one edited entry, which silinir deletes.
        silinir(detay, R.id.list_is, "detay");

        // Pairs of add button and list: payments first, then expenses.
        int[][] kalemler = {{R.id.odeme_ekle_button, R.id.list_odeme}, {R.id.masraf_ekle_button, R.id.list_masraf}};
        for (int k = 0; k < 2; k++) {
            String kalemTablosu = tablo + (k == 0 ? "odeme" : "masraf");
            // "4000" is read as 40,00.
            tutarEkle(detay, kalemler[k][0], tarih(0), "4000");
            uzunBas(liste(detay, kalemler[k][1]), 0);
            menuSec(0);
            form = sonAlertDialog();
            assertEquals("40,00", metin(form, R.id.tutar));
            yaz(form, R.id.tutar, "4500");
            kaydet(form);
            assertEquals("45", sorgu("select tutar from " + kalemTablosu));
            assertEquals("45,00", metin(liste(detay, kalemler[k][1]).getChildAt(0), R.id.kalem_tutar));
            // Strips the base table name to get the suffix, "odeme" or "masraf"; silinir puts the
            // base name back in front.
            silinir(detay, kalemler[k][1], kalemTablosu.substring(tablo.length()));
        }
    }

    /**
     * Under the "1,250.33" money format a zero shows as "0.00", and it is refused all the same.
     */
    @Test
    public void refusesEmptyDateZeroQuantityAndZeroAmountInEitherMoneyFormat() throws Exception {
        // Set before ac, so the screen formats from the start with "," for thousands and "." for
        // decimals. The base restores the settings after the test.
        Consts.BINLIK_AYIRAC = ',';
        Consts.ONDALIK_AYIRAC = '.';
        ac();
        isEkle("Okul");
        AlertDialog detay = detayAc();
        // The date is left empty, so the first save is refused for the date alone.
        AlertDialog form = kalemFormu(detay, R.id.is_ekle_button, "", "Kazı");
        yaz(form, R.id.miktar, "2");
        yaz(form, R.id.tutar, "125033");
        reddedilir(form, "detay");
        // With a date in place, a zero quantity is refused next.
        yaz(form, R.id.tarih, tarih(0));
        yaz(form, R.id.miktar, "0");
        reddedilir(form, "detay");
        yaz(form, R.id.miktar, "2");
        yaz(form, R.id.tutar, "0");
        // A zero amount shows as "0.00" in this format and is still refused.
        assertEquals("0.00", metin(form, R.id.tutar));
        reddedilir(form, "detay");
        yaz(form, R.id.tutar, "125033");
        kaydet(form);
        // "125033" is read as 1250.33 and saved with quantity 2.
        assertEquals("2|1250.33", sorgu("select miktar, tutar from " + tablo + "detay"));

        // Payments, then expenses: each refuses a missing date, then a zero amount, then accepts
        // "500" as 5.
        for (int buton : new int[]{R.id.odeme_ekle_button, R.id.masraf_ekle_button}) {
            String kalem = buton == R.id.odeme_ekle_button ? "odeme" : "masraf";
            form = kalemFormu(detay, buton, "", "Avans");
            yaz(form, R.id.tutar, "500");
            reddedilir(form, kalem);
            yaz(form, R.id.tarih, tarih(0));
            yaz(form, R.id.tutar, "0");
            reddedilir(form, kalem);
            yaz(form, R.id.tutar, "500");
            kaydet(form);
            assertEquals("5", sorgu("select tutar from " + tablo + kalem));
        }
    }

    /**
     * A quantity that is no number, such as a lone decimal point, is refused like an empty one.
     */
    @Test
    public void refusesQuantityThatIsNoNumber() throws Exception {
        ac();
        isEkle("Okul");
        AlertDialog form = kalemFormu(detayAc(), R.id.is_ekle_button, tarih(0), "Kazı");
        yaz(form, R.id.miktar, "2");
        yaz(form, R.id.tutar, "500");
        // A lone "." replaces a valid quantity after the amount was typed, and the save is
        // refused.
        yaz(form, R.id.miktar, ".");
        reddedilir(form, "detay");
        yaz(form, R.id.miktar, "2");
        kaydet(form);
        // The valid quantity is saved, with "500" read as 5.
        assertEquals("2|5", sorgu("select miktar, tutar from " + tablo + "detay"));
    }

    private void ac() {
        baslat();
        ekranAc(menu);
    }

    /**
     * Fills only the name, the one field a save needs.
     */
    private void isEkle(String tanim) {
        activity.findViewById(ekleButonu).performClick();
        bekle();
        AlertDialog form = sonAlertDialog();
        yaz(form, formAlanlari[0], tanim);
        kaydet(form);
    }

    /**
     * Taps the first open job.
     */
    private AlertDialog detayAc() {
        // Row 0 of the open list; its tap opens the job's detail dialog.
        AbsListView aktif = liste(aktifListe);
        aktif.performItemClick(aktif.getChildAt(0), 0, 0);
        bekle();
        return sonAlertDialog();
    }

    /**
     * Fills the date and description but does not save, leaving the amount fields to the caller.
     */
    private AlertDialog kalemFormu(AlertDialog detay, int buton, String tarih, String aciklama) {
        detay.findViewById(buton).performClick();
        bekle();
        AlertDialog form = sonAlertDialog();
        yaz(form, R.id.tarih, tarih);
        yaz(form, R.id.aciklama, aciklama);
        return form;
    }

    /**
     * Saves and asserts that the form closed, so a refused save fails the test here.
     */
    private void tutarEkle(AlertDialog detay, int buton, String tarih, String rakamlar) {
        AlertDialog form = kalemFormu(detay, buton, tarih, "Avans");
        yaz(form, R.id.tutar, rakamlar);
        kaydet(form);
        assertFalse(form.isShowing());
    }

    /**
     * Deletes the list's only entry: "Hayır" keeps it, "Evet" deletes it.
     */
    private void silinir(AlertDialog detay, int listeId, String kalem) throws Exception {
        // Two passes: "Hayır" first, then "Evet". The row is still there for the second long-press
        // because the first pass kept it.
        for (int dugme : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            uzunBas(liste(detay, listeId), 0);
            menuSec(1);
            sonAlertDialog().getButton(dugme).performClick();
            bekle();
            // After "Hayır" one entry must remain in the table and the list; after "Evet" none.
            String kalan = dugme == AlertDialog.BUTTON_NEGATIVE ? "1" : "0";
            assertEquals(kalan, sorgu("select count(*) from " + tablo + kalem));
            assertEquals(Integer.parseInt(kalan), liste(detay, listeId).getCount());
        }
    }

    /**
     * Counts every row of the entry table, so it only holds while no entry of that kind has been
     * saved.
     */
    private void reddedilir(AlertDialog form, String kalem) throws Exception {
        kaydet(form);
        assertTrue(form.isShowing());
        assertEquals("0", sorgu("select count(*) from " + tablo + kalem));
    }

    /**
     * Arguments in order: carried in, work, payments, expenses, carried out, and the balance field
     * named by bakiye.
     */
    private void ozetBeklenir(AlertDialog detay, String onceki, String is, String odeme, String masraf, String sonraki, String kalan) {
        assertEquals(onceki, metin(detay, R.id.onceki_aydan_devir));
        assertEquals(is, metin(detay, R.id.toplam_is));
        assertEquals(odeme, metin(detay, R.id.toplam_odeme));
        assertEquals(masraf, metin(detay, R.id.toplam_masraf));
        assertEquals(sonraki, metin(detay, R.id.sonraki_aya_devir));
        assertEquals(kalan, metin(detay, bakiye));
    }

    /**
     * Today, or the 10th of a month before this one, as the date field shows it.
     */
    private static String tarih(int ay) {
        // tarih(0) is today. tarih(-1) moves back one month, then sets the 10th, so it always
        // lands inside last month. From 31 March, for example, the month step gives the end of
        // February and then 10 February.
        Calendar gun = Calendar.getInstance();
        if (ay != 0) {
            gun.add(Calendar.MONTH, ay);
            gun.set(Calendar.DAY_OF_MONTH, 10);
        }
        // Formatted with the date setting in force, so the date matches what the form expects.
        return new SimpleDateFormat(Consts.DATE_FORMAT).format(gun.getTime());
    }

    /**
     * Long-presses a row as a finger does: the list's long-click listener, then its context menu.
     */
    private void uzunBas(AbsListView liste, int sira) {
        // Asks the list to open the context menu for the drawn row at that position.
        liste.showContextMenuForChild(liste.getChildAt(sira));
        bekle();
    }

    private void menuSec(int sira) {
        // Clicks the item at sira in the latest dialog's list; the view and id passed are null and
        // 0.
        sonAlertDialog().getListView().performItemClick(null, sira, 0);
        bekle();
    }

    /**
     * Taps the positive button; the form stays open if the screen refuses the save.
     */
    private void kaydet(AlertDialog form) {
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
    }

    private AbsListView liste(int id) {
        return activity.findViewById(id);
    }

    private AbsListView liste(AlertDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private static void yaz(AlertDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String metin(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String metin(android.view.View satir, int id) {
        return ((TextView) satir.findViewById(id)).getText().toString();
    }

    private String sorgu(String sql) throws Exception {
        // Runs the raw SQL through the job DAO and joins the columns of the first result row with
        // "|". A two-column query such as select miktar, tutar gives "2|5".
        return TextUtils.join("|", DatabaseConnectionFactory.getHelper(activity).getDao(AlinanIs.class).queryRaw(sql).getFirstResult());
    }
}
