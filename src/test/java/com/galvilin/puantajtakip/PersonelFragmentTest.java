/*
 * Tests the workers screen through its UI against rows that are stored straight into the database
 * before baslat is called. Private helpers build and store Personel, AlinanIs, Yevmiye, Mesai and
 * Odeme rows through DatabaseConnectionFactory. detayAc opens the detail dialog and keeps it in
 * detay, and donemSec, takvimTarihi and rapor read that field, so detayAc must run before them.
 * hesapVerisi stores one worker's March and April 2024, whose totals its comment works out and the
 * summary, calendar and report tests check. Printing goes to the Yazici shadow, which only records
 * the job name.
 */
package com.galvilin.puantajtakip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.BosGun;
import com.galvilin.puantajtakip.objects.EkKazanc;
import com.galvilin.puantajtakip.objects.Gun;
import com.galvilin.puantajtakip.objects.Kesinti;
import com.galvilin.puantajtakip.objects.Mesai;
import com.galvilin.puantajtakip.objects.Odeme;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.objects.Yevmiye;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The workers screen, opened from the menu: the worker form, the lists, the detail dialog's
 * summary and calendar tabs, and the account statement.
 */
public class PersonelFragmentTest extends EkranTesti {

    /**
     * Holds the detail dialog opened by detayAc; it stays unset until detayAc runs.
     */
    private AlertDialog detay;

    /**
     * Keeps the name of the last job handed to the PrintManager; there is no print service here.
     */
    @Implements(PrintManager.class)
    public static class Yazici {
        /**
         * Written by the shadowed print call; the print test clears it first, so its check sees
         * only the job from its own click.
         */
        static String sonIs;

        @Implementation
        protected PrintJob print(String isAdi, PrintDocumentAdapter adapter, PrintAttributes ozellikler) {
            sonIs = isAdi;
            return null;
        }
    }

    /**
     * The cast is unchecked because getClass returns a Class of a subtype of T. The helper stores
     * any entity through the DAO of its runtime class and returns the same object, so it can be
     * passed on to other helpers.
     */
    @SuppressWarnings("unchecked")
    private <T> T kaydet(T kayit) throws Exception {
        // Uses the application context rather than activity, so rows can be stored before the app
        // is started.
        DatabaseConnectionFactory.getHelper(RuntimeEnvironment.getApplication()).getDao((Class<T>) kayit.getClass()).create(kayit);
        return kayit;
    }

    private <T> List<T> kayitlar(Class<T> sinif) throws Exception {
        // Goes through activity, so in these tests it is called only after baslat.
        return DatabaseConnectionFactory.getHelper(activity).getDao(sinif).queryForAll();
    }

    private Date tarih(String tarih) throws Exception {
        // Parses the text as a dd.MM.yyyy day in the default time zone. The tests expect dates
        // saved from the same text in the form to compare equal to this value.
        return new SimpleDateFormat("dd.MM.yyyy").parse(tarih);
    }

    /**
     * Every worker gets a daily wage of 1000 and an overtime rate of 187.5. A null cikis leaves
     * the leaving date empty, which puts the worker on the active list rather than the leavers'
     * list.
     */
    private Personel personel(String adSoyad, String cikis) throws Exception {
        Personel p = new Personel();
        p.setAdSoyad(adSoyad);
        p.setYevmiye(1000D);
        // 187.5 matches the rate the form fills in for a daily wage of 1000, as
        // personelEklenirBosIsimReddedilir checks.
        p.setMesaiSaatUcreti(187.5D);
        p.setCikisTarihi(cikis == null ? null : tarih(cikis));
        return kaydet(p);
    }

    /**
     * Opens the first active worker's form by a long press, as a user edits them.
     */
    private AlertDialog duzenlemeAc() {
        ListView aktif = activity.findViewById(R.id.list_aktif);
        // The listener is called directly with a null view and position 0, so the first active
        // worker opens without needing a laid-out row.
        aktif.getOnItemLongClickListener().onItemLongClick(aktif, null, 0, 0);
        bekle();
        return sonAlertDialog();
    }

    private AlinanIs is(String tanim) throws Exception {
        AlinanIs is = new AlinanIs();
        is.setTanim(tanim);
        return kaydet(is);
    }

    private void yevmiye(Personel p, AlinanIs is, String gun, boolean tamGun, double tutar) throws Exception {
        Yevmiye y = new Yevmiye();
        y.setPersonel(p);
        y.setAlinanIs(is);
        y.setTarih(tarih(gun));
        y.setTamGun(tamGun);
        y.setTutar(tutar);
        kaydet(y);
    }

    /**
     * saat is the hour count that the job summary's overtime column shows. tutar is stored as
     * given and is not worked out from the worker's rate.
     */
    private void mesai(Personel p, AlinanIs is, String gun, long saat, double tutar) throws Exception {
        Mesai m = new Mesai();
        m.setPersonel(p);
        m.setAlinanIs(is);
        m.setTarih(tarih(gun));
        m.setSaat(saat);
        m.setTutar(tutar);
        kaydet(m);
    }

    private void odeme(Personel p, String gun, double tutar, String aciklama) throws Exception {
        Odeme o = new Odeme();
        o.setPersonel(p);
        o.setTarih(tarih(gun));
        o.setTutar(tutar);
        o.setAciklama(aciklama);
        kaydet(o);
    }

    /**
     * Ayşe's account. March 2024: wages 1.000 + 500, overtime 375, payment 800, deduction 100,
     * so March carries on 975. April 2024: wages 2 x 1.000 on two jobs, overtime 562,50, extra 200,
     * deduction 50, two payments on 3 April (500 and 300): the month adds 1.912,50, so April carries
     * on 975 + 1.912,50 = 2.887,50, which is also the lifetime balance. 5 April is a day off.
     */
    private void hesapVerisi() throws Exception {
        Personel p = personel("Ayşe Demir", null);
        AlinanIs okul = is("Okul"), hastane = is("Hastane");
        // The rows are spread over two months, so March's closing balance has to carry into April.
        yevmiye(p, okul, "04.03.2024", true, 1000);
        yevmiye(p, okul, "05.03.2024", false, 500);
        mesai(p, okul, "05.03.2024", 2, 375);
        odeme(p, "10.03.2024", 800, "Avans");
        // Kesinti and EkKazanc rows are built inline. The arithmetic in the comment above counts
        // Kesinti as lowering the balance and EkKazanc as raising it.
        Kesinti k = new Kesinti();
        k.setPersonel(p);
        k.setTarih(tarih("15.03.2024"));
        k.setTutar(100D);
        k.setAciklama("Ceza");
        kaydet(k);
        yevmiye(p, okul, "01.04.2024", true, 1000);
        yevmiye(p, hastane, "02.04.2024", true, 1000);
        mesai(p, hastane, "02.04.2024", 3, 562.5);
        EkKazanc e = new EkKazanc();
        e.setPersonel(p);
        e.setTarih(tarih("03.04.2024"));
        e.setTutar(200D);
        e.setAciklama("Prim");
        kaydet(e);
        k = new Kesinti();
        k.setPersonel(p);
        k.setTarih(tarih("03.04.2024"));
        k.setTutar(50D);
        k.setAciklama("Eksik");
        kaydet(k);
        // The two payments fall on the same day as the extra earning and the deduction, so 3 April
        // holds four rows for the calendar test.
        odeme(p, "03.04.2024", 500, "Avans");
        odeme(p, "03.04.2024", 300, "Yol");
        // The day off has no worker set, yet the calendar test expects 5 April to be marked.
        BosGun b = new BosGun();
        b.setTarih(tarih("05.04.2024"));
        b.setTamGun(true);
        b.setAciklama("Bayram");
        kaydet(b);
    }

    /**
     * Opens the screen and taps the first active worker: the detail dialog.
     */
    private void detayAc() {
        // Called after the rows are stored, so the screen loads them.
        baslat();
        ekranAc(R.id.menu_personel);
        ((ListView) activity.findViewById(R.id.list_aktif)).performItemClick(null, 0, 0);
        bekle();
        // Keeps the dialog opened by the tap for the other helpers.
        detay = sonAlertDialog();
    }

    /**
     * Month positions start at 0 for January and year positions at 2015, so (4, 2024) selects
     * positions 3 and 9.
     */
    private void donemSec(int ay, int yil) {
        ((Spinner) detay.findViewById(R.id.ay_spinner)).setSelection(ay - 1);
        bekle();
        ((Spinner) detay.findViewById(R.id.yil_spinner)).setSelection(yil - 2015);
        bekle();
    }

    /**
     * Picks a date on the calendar through its month label's date picker.
     */
    private void takvimTarihi(int yil, int ay, int gun) {
        // Tapping the month label opens a DatePickerDialog, and updateDate takes a zero-based
        // month, hence ay - 1.
        detay.findViewById(R.id.calendar_month_year).performClick();
        bekle();
        DatePickerDialog picker = (DatePickerDialog) sonDialog();
        picker.updateDate(yil, ay - 1, gun);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        bekle();
    }

    private String metin(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String rapor() {
        detay.findViewById(R.id.print_transaction).performClick();
        bekle();
        // The report dialog shows its HTML in a WebView. The shadow returns the last data loaded
        // with a base URL, which is the report text.
        return shadowOf((WebView) sonAlertDialog().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void personelEklenirBosIsimReddedilir() throws Exception {
        baslat();
        ekranAc(R.id.menu_personel);
        activity.findViewById(R.id.personel_ekle_button).performClick();
        bekle();
        AlertDialog dialog = sonAlertDialog();
        // Saving an empty form must keep it open, give the name field the alert background and
        // store nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(R.drawable.edit_text_background_alert, shadowOf(dialog.findViewById(R.id.ad_soyad).getBackground()).getCreatedFromResId());
        assertTrue(kayitlar(Personel.class).isEmpty());

        ((EditText) dialog.findViewById(R.id.ad_soyad)).setText("Ali Veli");
        ((EditText) dialog.findViewById(R.id.unvan)).setText("Usta");
        ((EditText) dialog.findViewById(R.id.tc_no)).setText("12345678901");
        ((EditText) dialog.findViewById(R.id.giris_tarihi)).setText("01.03.2024");
        ((EditText) dialog.findViewById(R.id.yevmiye)).setText("100000");
        // With the digits 100000 typed as the daily wage (1000, as stored below), the form fills
        // in the overtime rate as 187,50.
        assertEquals("187,50", metin(dialog.getWindow().getDecorView(), R.id.mesai_saat_ucreti));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
        assertFalse(dialog.isShowing());
        Personel p = kayitlar(Personel.class).get(0);
        assertEquals("Ali Veli", p.getAdSoyad());
        assertEquals("Usta", p.getUnvan());
        // The identity number is stored as a Long.
        assertEquals(Long.valueOf(12345678901L), p.getTcNo());
        assertEquals(tarih("01.03.2024"), p.getGirisTarihi());
        assertEquals(1000D, p.getYevmiye(), 0.001);
        assertEquals(187.5D, p.getMesaiSaatUcreti(), 0.001);
        // The new worker has no leaving date, so it lands on the active list.
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_aktif)).getCount());
    }

    @Test
    public void yevmiyesizYeniPersonelReddedilir() throws Exception {
        baslat();
        ekranAc(R.id.menu_personel);
        activity.findViewById(R.id.personel_ekle_button).performClick();
        bekle();
        AlertDialog dialog = sonAlertDialog();
        ((EditText) dialog.findViewById(R.id.ad_soyad)).setText("Ali Veli");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        // A name alone is not enough: the daily wage field is marked and nothing is stored.
        assertEquals(R.drawable.edit_text_background_alert, shadowOf(dialog.findViewById(R.id.yevmiye).getBackground()).getCreatedFromResId());
        assertTrue(kayitlar(Personel.class).isEmpty());
    }

    @Test
    public void duzenlemedeSilinenMesaiUcretiReddedilir() throws Exception {
        personel("Ali Veli", null);
        baslat();
        ekranAc(R.id.menu_personel);
        AlertDialog dialog = duzenlemeAc();
        ((EditText) dialog.findViewById(R.id.mesai_saat_ucreti)).setText("");
        // Clearing the overtime rate while editing is rejected, and the stored 187.5 is left
        // unchanged.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(R.drawable.edit_text_background_alert, shadowOf(dialog.findViewById(R.id.mesai_saat_ucreti).getBackground()).getCreatedFromResId());
        assertEquals(187.5D, kayitlar(Personel.class).get(0).getMesaiSaatUcreti(), 0.001);
    }

    @Test
    public void uzunBasinincaDuzenlenirCikisTarihiAyrilanlaraTasir() throws Exception {
        personel("Ali Veli", null);
        baslat();
        ekranAc(R.id.menu_personel);
        ListView aktif = activity.findViewById(R.id.list_aktif);
        aktif.getOnItemLongClickListener().onItemLongClick(aktif, null, 0, 0);
        bekle();
        AlertDialog dialog = sonAlertDialog();
        assertEquals("Ali Veli", metin(dialog.getWindow().getDecorView(), R.id.ad_soyad));
        // The stored wage of 1000 shows as 1.000,00 in the edit form.
        assertEquals("1.000,00", metin(dialog.getWindow().getDecorView(), R.id.yevmiye));
        ((EditText) dialog.findViewById(R.id.unvan)).setText("Kalfa");
        ((EditText) dialog.findViewById(R.id.cikis_tarihi)).setText("10.04.2024");
        // Setting a leaving date of 10.04.2024 updates the same row rather than adding one, and
        // moves the worker from list_aktif to list_ayrilan.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();

        List<Personel> hepsi = kayitlar(Personel.class);
        assertEquals(1, hepsi.size());
        assertEquals("Kalfa", hepsi.get(0).getUnvan());
        assertEquals(tarih("10.04.2024"), hepsi.get(0).getCikisTarihi());
        assertEquals(0, aktif.getCount());
        assertEquals("Ali Veli", ((Personel) ((ListView) activity.findViewById(R.id.list_ayrilan)).getItemAtPosition(0)).getAdSoyad());
    }

    @Test
    public void onMilyonluYevmiyeDuzenlenirkenAyniKalir() throws Exception {
        Personel p = personel("Ali Veli", null);
        // A wage of 12500000 is stored directly. Opening the form and saving it without changes
        // must keep the value at exactly 12500000.
        p.setYevmiye(12500000D);
        DatabaseConnectionFactory.getHelper(RuntimeEnvironment.getApplication()).getDao(Personel.class).update(p);
        baslat();
        ekranAc(R.id.menu_personel);
        AlertDialog dialog = duzenlemeAc();
        assertEquals("12.500.000,00", metin(dialog.getWindow().getDecorView(), R.id.yevmiye));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
        assertEquals(12500000D, kayitlar(Personel.class).get(0).getYevmiye(), 0.001);
    }

    @Test
    public void sekmelerVeIsimleArama() throws Exception {
        personel("Ali Veli", null);
        personel("Ayşe Demir", null);
        personel("Ayhan Kaya", "01.02.2024");
        baslat();
        ekranAc(R.id.menu_personel);
        TabLayout sekmeler = activity.findViewById(R.id.fragment_personel_tabs);
        assertEquals("Çalışanlar", sekmeler.getTabAt(0).getText().toString());
        assertEquals("Ayrılanlar", sekmeler.getTabAt(1).getText().toString());
        ListView aktif = activity.findViewById(R.id.list_aktif), ayrilan = activity.findViewById(R.id.list_ayrilan);
        assertEquals(2, aktif.getCount());
        assertEquals(1, ayrilan.getCount());

        ((SearchView) activity.findViewById(R.id.personel_search_view)).setQuery("Ay", false);
        // The query "Ay" matches Ayşe Demir among the active workers and Ayhan Kaya in the other
        // list; Ali Veli drops out.
        bekle();
        assertEquals(1, aktif.getCount());
        assertEquals("Ayşe Demir", ((Personel) aktif.getItemAtPosition(0)).getAdSoyad());
        assertEquals(1, ayrilan.getCount());
        ((SearchView) activity.findViewById(R.id.personel_search_view)).setQuery("Veli", false);
        // The query "Veli" leaves only Ali Veli, which empties list_ayrilan, so the search filters
        // both lists.
        bekle();
        assertEquals(1, aktif.getCount());
        assertEquals(0, ayrilan.getCount());
    }

    @Test
    public void ozetElleHesaplananRakamlarlaIkiAy() throws Exception {
        hesapVerisi();
        detayAc();
        assertEquals("Ayşe Demir", metin(detay.getWindow().getDecorView(), R.id.personel_islem_detayi_dialog_header));
        // March starts from 0,00 because no earlier rows exist, and it closes at 975,00 as worked
        // out in hesapVerisi.
        donemSec(3, 2024);
        View ozet = detay.findViewById(R.id.tab_ozet);
        assertEquals("0,00", metin(ozet, R.id.onceki_aydan_devir));
        assertEquals("1.500,00", metin(ozet, R.id.toplam_yevmiye));
        assertEquals("975,00", metin(ozet, R.id.sonraki_aya_devir));

        // April opens with March's closing 975,00 and adds 2000 + 562,50 + 200 - 50 - 800 =
        // 1.912,50, closing at 2.887,50. With no later rows, that equals the balance in alacak.
        donemSec(4, 2024);
        assertEquals("975,00", metin(ozet, R.id.onceki_aydan_devir));
        assertEquals("2.000,00", metin(ozet, R.id.toplam_yevmiye));
        assertEquals("562,50", metin(ozet, R.id.toplam_mesai));
        assertEquals("200,00", metin(ozet, R.id.toplam_ekkazanc));
        assertEquals("50,00", metin(ozet, R.id.toplam_kesinti));
        assertEquals("800,00", metin(ozet, R.id.toplam_odeme));
        assertEquals("1.912,50", metin(ozet, R.id.aylik_toplam));
        assertEquals("2.887,50", metin(ozet, R.id.sonraki_aya_devir));
        assertEquals("2.887,50", metin(ozet, R.id.alacak));

        // There is one row per job used in April. Each job had one full day and no half day, and
        // only Hastane had overtime, 3 hours.
        ViewGroup isler = detay.findViewById(R.id.is_ozeti_layout);
        assertEquals(2, isler.getChildCount());
        for (int i = 0; i < 2; i++) {
            View satir = isler.getChildAt(i);
            boolean hastane = metin(satir, R.id.alinan_is_isim).equals("Hastane");
            assertEquals("1", metin(satir, R.id.tamgun));
            assertEquals("0", metin(satir, R.id.yarimgun));
            assertEquals(hastane ? "3" : "0", metin(satir, R.id.mesai));
        }
        // April has seven rows: two wages, one overtime, the extra earning, the deduction and two
        // payments. The first row's running total is 975 + 1000 = 1.975,00. The last row is the
        // 300 payment, shown as -300,00, followed by the month and overall totals.
        ViewGroup islemler = detay.findViewById(R.id.islemler_layout);
        assertEquals(7, islemler.getChildCount());
        assertEquals("01.04.2024", metin(islemler.getChildAt(0), R.id.ayirac_tarih));
        assertEquals("1.975,00", metin(islemler.getChildAt(0), R.id.genel_toplam));
        View son = islemler.getChildAt(6);
        assertEquals("-300,00", metin(son, R.id.islem_tutar));
        assertEquals("1.912,50", metin(son, R.id.aylik_toplam));
        assertEquals("2.887,50", metin(son, R.id.genel_toplam));
    }

    @Test
    public void takvimGunleriIsaretlerVeGununKayitlariniListeler() throws Exception {
        hesapVerisi();
        detayAc();
        // Choosing 3 April in the picker both shows April and marks the 3rd as selected.
        takvimTarihi(2024, 4, 3);
        GridView grid = detay.findViewById(R.id.calendar_grid);
        // April 2024 starts on a Monday, so cell i is day i + 1.
        Gun ikiNisan = (Gun) grid.getItemAtPosition(1), ucNisan = (Gun) grid.getItemAtPosition(2), besNisan = (Gun) grid.getItemAtPosition(4);
        assertTrue(ikiNisan.getYevmiyeVar() && ikiNisan.getTamgun() && ikiNisan.getMesaiVar() && !ikiNisan.getOdemeVar());
        assertTrue(ucNisan.getSecili() && ucNisan.getOdemeVar() && ucNisan.getEkKazancKesintiVar() && !ucNisan.getYevmiyeVar());
        assertTrue(besNisan.getBosgunVar());

        // Both payments of 3 April are listed, with the extra earning and the deduction.
        ListView gununKayitlari = detay.findViewById(R.id.list_calendar_detail);
        // 3 April has four rows, the extra earning, the deduction and the two payments, with the
        // payments at positions 2 and 3 in the order they were stored.
        assertEquals(4, gununKayitlari.getCount());
        assertEquals(500D, ((Odeme) gununKayitlari.getItemAtPosition(2)).getTutar(), 0.001);
        assertEquals(300D, ((Odeme) gununKayitlari.getItemAtPosition(3)).getTutar(), 0.001);

        // Tapping cell 1, which is 2 April, lists that day's wage and overtime and moves the
        // selection there.
        grid.performItemClick(null, 1, 0);
        bekle();
        assertEquals(2, gununKayitlari.getCount());
        assertTrue(((Gun) grid.getItemAtPosition(1)).getSecili());
    }

    @Test
    @Config(shadows = Yazici.class)
    public void hesapRaporuYazdirilirVePaylasilir() throws Exception {
        hesapVerisi();
        detayAc();
        donemSec(4, 2024);
        // The April report carries the upper-case month title, the worker's name and the closing
        // balance.
        String html = rapor();
        assertTrue(html.contains("NİSAN 2024") && html.contains("Ayşe Demir") && html.contains("2.887,50"));
        AlertDialog raporDialog = sonAlertDialog();

        Yazici.sonIs = null;
        // The print button hands the job to PrintManager, where Yazici records its name.
        raporDialog.findViewById(R.id.print).performClick();
        assertEquals("Puantaj Takip Document", Yazici.sonIs);

        raporDialog.findViewById(R.id.share).performClick();
        // Sharing starts an intent that wraps another one in EXTRA_INTENT, and the wrapped intent
        // carries the file URI in EXTRA_STREAM.
        Intent gonder = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri dosya = gonder.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.galvilin.puantajtakip.provider", dosya.getAuthority());
        // The URI's last segment names a file in the external cache directory. Its UTF-8 content
        // must equal the report HTML that the dialog showed.
        File paylasilan = new File(activity.getExternalCacheDir(), dosya.getLastPathSegment());
        assertEquals(html, new String(Files.readAllBytes(paylasilan.toPath()), "UTF-8"));
    }

    @Test
    public void takvimAyDegistirinceRaporSeciliAyinRakamlariniTasir() throws Exception {
        hesapVerisi();
        detayAc();
        donemSec(4, 2024);
        // The calendar is moved to March after April was chosen, yet the report keeps April's
        // title and figures: the opening 975,00, the overtime 562,50 and the 01.04.2024 row.
        takvimTarihi(2024, 3, 10);
        String html = rapor();
        assertTrue(html.contains("NİSAN 2024"));
        assertTrue(html.contains("975,00") && html.contains("562,50") && html.contains("01.04.2024"));
    }
}
