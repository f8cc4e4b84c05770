/*
 * Checks pay statements against figures worked out by hand. personelVeAylari writes a worker's
 * April and May rows straight into the database, scaled by a factor: 1, 2, or 0 for a worker whose
 * amounts are all zero. Rows are stored before baslat; then mayis2024 opens the statements screen
 * on May 2024. Statements appear in a dialog whose WebView page raporMetni flattens to text, so
 * the asserts can match runs of cells. One test follows a single report through printing and
 * sharing; the other covers the bulk tab's per-worker and list reports.
 */
package com.galvilin.puantajtakip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.database.DatabaseHelper;
import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.EkKazanc;
import com.galvilin.puantajtakip.objects.Kesinti;
import com.galvilin.puantajtakip.objects.Mesai;
import com.galvilin.puantajtakip.objects.Odeme;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.objects.Yevmiye;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pay statements: the month's figures of rows stored in April and May 2024, worked out by hand.
 */
public class HakedisFragmentTest extends EkranTesti {

    /**
     * Shared by successive personelVeAylari calls in one test, so every worker's rows hang off the
     * same job.
     */
    private DatabaseHelper helper;
    private AlinanIs is;

    /**
     * Parses a dd.MM.yyyy day as midnight in the default time zone.
     */
    private Date tarih(String gun) throws Exception {
        return new SimpleDateFormat("dd.MM.yyyy").parse(gun);
    }

    /**
     * April: a day's wage of 1000 and a payment of 400, so May starts with 600 carried over.
     * May: two full days and a half day (2500), 3 overtime hours (562,50), an extra earning of
     * 250, a deduction of 100 and a payment of 1500: 600 + 2500 + 562,50 + 250 - 100 - 1500 =
     * 2312,50 due. Each amount is multiplied by the given factor.
     */
    private Personel personelVeAylari(String adSoyad, double kat) throws Exception {
        helper = DatabaseConnectionFactory.getHelper(RuntimeEnvironment.getApplication());
        // Only the first call creates the job; later calls reuse it.
        if (is == null) {
            is = new AlinanIs();
            is.setTanim("Okul");
            helper.getDao(AlinanIs.class).create(is);
        }
        Personel p = new Personel();
        p.setAdSoyad(adSoyad);
        p.setUnvan("Usta");
        // Wage 1000 and hourly overtime 187.5 per unit of factor: 3 hours at 187.5 gives the 562.5
        // stored below.
        p.setYevmiye(1000 * kat);
        p.setMesaiSaatUcreti(187.5 * kat);
        helper.getDao(Personel.class).create(p);
        // Columns: date, amount, full-day flag. The April row earns 1000. May earns 1000 + 1000 +
        // 500 = 2500 over two full days and one half day.
        String[][] yevmiyeler = {{"10.04.2024", "1000", "1"}, {"02.05.2024", "1000", "1"}, {"03.05.2024", "1000", "1"}, {"06.05.2024", "500", "0"}};
        for (String[] satir : yevmiyeler) {
            Yevmiye y = new Yevmiye();
            y.setPersonel(p);
            y.setAlinanIs(is);
            y.setTarih(tarih(satir[0]));
            // Each amount times the factor; factor 0 stores rows that are all zero.
            y.setTutar(Double.parseDouble(satir[1]) * kat);
            y.setTamGun(satir[2].equals("1"));
            helper.getDao(Yevmiye.class).create(y);
        }
        Mesai m = new Mesai();
        m.setPersonel(p);
        m.setAlinanIs(is);
        m.setTarih(tarih("03.05.2024"));
        // 3 hours for 562.5, which is 3 × 187.5 at factor 1.
        m.setSaat(3L);
        m.setTutar(562.5 * kat);
        helper.getDao(Mesai.class).create(m);
        EkKazanc e = new EkKazanc();
        e.setPersonel(p);
        e.setTarih(tarih("12.05.2024"));
        e.setTutar(250 * kat);
        e.setAciklama("Yol");
        helper.getDao(EkKazanc.class).create(e);
        Kesinti k = new Kesinti();
        k.setPersonel(p);
        k.setTarih(tarih("14.05.2024"));
        k.setTutar(100 * kat);
        k.setAciklama("Avans kesintisi");
        helper.getDao(Kesinti.class).create(k);
        // The April payment of 400 leaves 1000 - 400 = 600 to carry into May.
        Odeme o = new Odeme();
        o.setPersonel(p);
        o.setTarih(tarih("20.04.2024"));
        o.setTutar(400 * kat);
        helper.getDao(Odeme.class).create(o);
        o = new Odeme();
        o.setPersonel(p);
        o.setTarih(tarih("25.05.2024"));
        o.setTutar(1500 * kat);
        o.setAciklama("Maaş");
        helper.getDao(Odeme.class).create(o);
        return p;
    }

    /**
     * Month index 4 is May and year index 2024 - 2015 is 2024. bekle lets the lists reload for
     * that month.
     */
    private void mayis2024() {
        ekranAc(R.id.menu_hakedis);
        ((Spinner) activity.findViewById(R.id.hakedis_ay_spinner)).setSelection(4);
        ((Spinner) activity.findViewById(R.id.hakedis_yil_spinner)).setSelection(2024 - 2015);
        bekle();
    }

    /**
     * The report dialog's page as text: tags and runs of spaces become single spaces.
     */
    private String raporMetni(AlertDialog rapor) {
        WebView webView = rapor.findViewById(R.id.webView);
        // Takes the HTML the dialog last loaded, turns each tag into a space and collapses runs of
        // whitespace. A cell pair such as a "Mesai" cell followed by a "3 saat" cell thus reads
        // "Mesai 3 saat".
        return shadowOf(webView).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
    }

    @Test
    public void birPersonelinHakedisRaporuAcilirYazdirilirPaylasilir() throws Exception {
        personelVeAylari("Ali Veli", 1);
        baslat();
        mayis2024();
        ListView personelList = activity.findViewById(R.id.list_personel);
        // Tapping the worker's row opens a choice dialog; item 0 opens the report.
        personelList.performItemClick(personelList.getChildAt(0), 0, 0);
        bekle();
        shadowOf(sonAlertDialog()).clickOnItem(0);
        bekle();

        AlertDialog rapor = sonAlertDialog();
        assertTrue(rapor.isShowing());
        String metin = raporMetni(rapor);
        assertTrue(metin.contains("MAYIS 2024 PERSONEL HAKEDİŞ RAPORU"));
        // Money shows with "." between thousands and "," before decimals: 2500 reads 2.500,00.
        assertTrue(metin.contains("Yevmiye 2 Tam gün, 1 Yarım gün 2.500,00"));
        assertTrue(metin.contains("Mesai 3 saat 562,50"));
        // The earnings total is 2500 + 562,50 + 250 = 3.312,50.
        assertTrue(metin.contains("Ek Kazançlar 12.05.2024 Yol 250,00 TOPLAM 3.312,50"));
        assertTrue(metin.contains("14.05.2024 Avans kesintisi 100,00 TOPLAM 100,00"));
        assertTrue(metin.contains("25.05.2024 Maaş 1.500,00 TOPLAM 1.500,00"));
        assertTrue(metin.contains("Önceki Aydan Devir 600,00 HAKEDİŞ TUTARI 2.312,50"));

        // This host has no print service: the request ends at Android's PrintManager, which
        // says so in the log.
        rapor.findViewById(R.id.print).performClick();
        bekle();
        // Scans every PrintManager log line; any line containing "print" counts as the request
        // having reached it.
        boolean yazdirmaIstendi = false;
        for (ShadowLog.LogItem satir : ShadowLog.getLogsForTag("PrintManager")) {
            yazdirmaIstendi |= satir.msg.contains("print");
        }
        assertTrue(yazdirmaIstendi);

        // Share starts a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent that carries the
        // file.
        rapor.findViewById(R.id.share).performClick();
        bekle();
        Intent gonder = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, gonder.getAction());
        // The stream URI is queried for its display name, and the file is then read from the
        // external cache directory under that name.
        Cursor dosya = activity.getContentResolver().query((Uri) gonder.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null);
        assertTrue(dosya.moveToFirst());
        String html = new String(Files.readAllBytes(new File(activity.getExternalCacheDir(),
                dosya.getString(dosya.getColumnIndex(OpenableColumns.DISPLAY_NAME))).toPath()), "UTF-8");
        dosya.close();
        // The shared page holds the amount due.
        assertTrue(html.contains("2.312,50"));
    }

    @Test
    public void isaretlenenlereTekTekRaporVeHepsineListeRaporu() throws Exception {
        // Factor 1, factor 2, and factor 0 with all amounts zero, stored in that order.
        personelVeAylari("Ali Veli", 1);
        personelVeAylari("Ayşe Kaya", 2);
        personelVeAylari("Can Er", 0);
        baslat();
        mayis2024();
        ((ViewPager) activity.findViewById(R.id.fragment_hakedis_pager)).setCurrentItem(1);
        // Pager page 1 is the bulk tab.
        bekle();
        ListView topluList = activity.findViewById(R.id.list_toplu_hakedis);
        View raporAl = activity.findViewById(R.id.toplu_hakedis_raporu_al);
        // The per-worker report button stays hidden until a row is checked.
        assertEquals(View.INVISIBLE, raporAl.getVisibility());
        // Tapping checks the first two rows; the third is left unchecked.
        topluList.performItemClick(topluList.getChildAt(0), 0, 0);
        topluList.performItemClick(topluList.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, raporAl.getVisibility());
        raporAl.performClick();
        bekle();
        AlertDialog rapor = sonAlertDialog();
        String metin = raporMetni(rapor);
        // The first worker's report must come before the second's. The second has doubled figures:
        // 5.000,00 in wages, 1.125,00 in overtime, a 1.200,00 carryover and 4.625,00 due. The
        // trailing " $" needs the page text to end right after the second report.
        assertTrue(metin.matches(".*Ali Veli.*Önceki Aydan Devir 600,00 HAKEDİŞ TUTARI 2.312,50"
                + ".*Ayşe Kaya.*Yevmiye 2 Tam gün, 1 Yarım gün 5.000,00 Mesai 3 saat 1.125,00.*"
                + "Önceki Aydan Devir 1.200,00 HAKEDİŞ TUTARI 4.625,00 $"));
        // The unchecked third worker gets no report.
        assertFalse(metin.contains("Can Er"));
        rapor.dismiss();

        // Select-all checks every row, so the list report covers all three workers.
        activity.findViewById(R.id.toplu_hakedis_raporu_select_all).performClick();
        activity.findViewById(R.id.toplu_hakedis_raporu_liste_al).performClick();
        bekle();
        metin = raporMetni(sonAlertDialog());
        // Columns: name, title, wages, overtime, extra earnings, deductions, payments, carryover,
        // amount due.
        assertTrue(metin.contains("Ali Veli Usta 2.500,00 562,50 250,00 100,00 1.500,00 600,00 2.312,50"));
        assertTrue(metin.contains("Ayşe Kaya Usta 5.000,00 1.125,00 500,00 200,00 3.000,00 1.200,00 4.625,00"));
        // A worker whose figures are all zero is still listed, with zero in every column.
        assertTrue(metin.contains("Can Er Usta 0,00 0,00 0,00 0,00 0,00 0,00 0,00"));
    }
}
