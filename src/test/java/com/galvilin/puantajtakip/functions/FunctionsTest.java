/*
 * Runs under Robolectric against the app's database helper. setUp stores one AlinanIs job, and
 * each test then stores Personel rows and their dated wage, overtime, payment, extra-earning and
 * deduction records through the helper's DAOs. The test then calls the summary methods of
 * functions and checks the sums and lists they leave on the Personel objects. The record helpers
 * only build and store rows, so the expected figures follow from the amounts and dates each test
 * passes in.
 */
package com.galvilin.puantajtakip.functions;

import static org.junit.Assert.assertEquals;

import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.database.DatabaseHelper;
import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.EkKazanc;
import com.galvilin.puantajtakip.objects.Kesinti;
import com.galvilin.puantajtakip.objects.Mesai;
import com.galvilin.puantajtakip.objects.Odeme;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.objects.Yevmiye;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The balance rules that the screens rest on, on rows stored in April and May 2024.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    /**
     * Fetched again for every test in setUp and closed in tearDown, so no test keeps the previous
     * test's connection.
     */
    private DatabaseHelper helper;
    /**
     * The one job that every wage and overtime row points to; it is created in setUp before any
     * record refers to it, so all of a person's rows fall under a single job summary.
     */
    private AlinanIs is;

    @Before
    public void setUp() throws Exception {
        helper = DatabaseConnectionFactory.getHelper(RuntimeEnvironment.getApplication());
        is = new AlinanIs();
        is.setTanim("Okul");
        helper.getDao(AlinanIs.class).create(is);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    /**
     * The daily rate is fixed at 1000, but the sums come from each row's own amount: Veli's 700
     * wage plus 90 overtime is expected to give 790, not 1090.
     */
    private Personel personel(String adSoyad) throws Exception {
        Personel p = new Personel();
        p.setAdSoyad(adSoyad);
        p.setYevmiye(1000D);
        helper.getDao(Personel.class).create(p);
        return p;
    }

    private void yevmiye(Personel p, String tarih, double tutar) throws Exception {
        Yevmiye y = new Yevmiye();
        y.setPersonel(p);
        y.setAlinanIs(is);
        y.setTamGun(true);
        // Parses to midnight of that day in the default time zone, so "30.04.2024" still counts in
        // April and "01.06.2024" falls after May.
        y.setTarih(new SimpleDateFormat("dd.MM.yyyy").parse(tarih));
        y.setTutar(tutar);
        helper.getDao(Yevmiye.class).create(y);
    }

    private void mesai(Personel p, String tarih, double tutar) throws Exception {
        Mesai m = new Mesai();
        m.setPersonel(p);
        m.setAlinanIs(is);
        // Every overtime row is 2 hours, whatever amount is passed.
        m.setSaat(2L);
        m.setTarih(new SimpleDateFormat("dd.MM.yyyy").parse(tarih));
        m.setTutar(tutar);
        helper.getDao(Mesai.class).create(m);
    }

    private void odeme(Personel p, String tarih, double tutar) throws Exception {
        Odeme o = new Odeme();
        o.setPersonel(p);
        o.setTarih(new SimpleDateFormat("dd.MM.yyyy").parse(tarih));
        o.setTutar(tutar);
        helper.getDao(Odeme.class).create(o);
    }

    private void ekKazanc(Personel p, String tarih, double tutar) throws Exception {
        EkKazanc e = new EkKazanc();
        e.setPersonel(p);
        e.setTarih(new SimpleDateFormat("dd.MM.yyyy").parse(tarih));
        e.setTutar(tutar);
        helper.getDao(EkKazanc.class).create(e);
    }

    private void kesinti(Personel p, String tarih, double tutar) throws Exception {
        Kesinti k = new Kesinti();
        k.setPersonel(p);
        k.setTarih(new SimpleDateFormat("dd.MM.yyyy").parse(tarih));
        k.setTutar(tutar);
        helper.getDao(Kesinti.class).create(k);
    }

    @Test
    public void monthlySummaryCarriesAprilIntoMay() throws Exception {
        Personel ali = personel("Ali");
        // April: 2 x 1000 wages, 150 overtime, 500 paid -> 1650 carried into May.
        yevmiye(ali, "10.04.2024", 1000);
        yevmiye(ali, "30.04.2024", 1000);
        mesai(ali, "30.04.2024", 150);
        odeme(ali, "30.04.2024", 500);
        // May: 1000 wage, 200 overtime, 100 extra, 50 deducted, 800 paid.
        yevmiye(ali, "01.05.2024", 1000);
        mesai(ali, "02.05.2024", 200);
        ekKazanc(ali, "03.05.2024", 100);
        kesinti(ali, "03.05.2024", 50);
        odeme(ali, "31.05.2024", 800);
        // June, after the month: only in the lifetime balance.
        odeme(ali, "01.06.2024", 100);

        // The month is given as a two-digit string and the year as a number; the call fills the
        // sums into ali itself.
        functions.personelAylikOzetOlustur(helper, ali, "05", 2024);

        assertEquals(1650D, ali.getOncekiAydanDevir(), 0.001);
        assertEquals(1000D, ali.getToplamYevmiye(), 0.001);
        assertEquals(200D, ali.getToplamMesai(), 0.001);
        assertEquals(100D, ali.getToplamEkkazanc(), 0.001);
        assertEquals(50D, ali.getToplamKesinti(), 0.001);
        assertEquals(800D, ali.getToplamOdeme(), 0.001);
        // 1650 + 1000 + 200 + 100 - 50 - 800
        assertEquals(2100D, ali.getSonrakiAyaDevir(), 0.001);
        // The month alone without the carry-over: 1000 + 200 + 100 - 50 - 800 = 450, which is also
        // 2100 - 1650.
        assertEquals(450D, ali.aylikKazancToplami(), 0.001);
        // Lifetime: 3000 + 350 + 100 - 50 - 1400
        assertEquals(2000D, ali.getToplamAlacak(), 0.001);
        // Only May's wage row is kept; the two April wages count only in the carry-over.
        assertEquals(1, ali.getYevmiyeler().size());
        // One May payment plus one May deduction; the April and June payments are left out.
        assertEquals(2, ali.getOdemeler().size() + ali.getKesintiler().size());
        assertEquals(Integer.valueOf(2), ali.isOzetiGetir().values().iterator().next().getMesai());
    }

    @Test
    public void summarisedListPairsEachPersonWithOwnSums() throws Exception {
        Personel ali = personel("Ali");
        Personel veli = personel("Veli");
        Personel ayse = personel("Ayşe");
        yevmiye(ali, "10.04.2024", 1000);
        odeme(ali, "11.04.2024", 300);
        yevmiye(veli, "10.04.2024", 700);
        mesai(veli, "10.04.2024", 90);
        kesinti(ayse, "12.04.2024", 40);

        // The same condition is passed twice, once on the person table's own column and once on
        // the alias p, so both queries drop Veli. Ali gives 1000 - 300 = 700.
        List<Personel> liste = functions.ozetliPersonelListesiGetir(helper, "adSoyad <> 'Veli'", "p.adSoyad <> 'Veli'");

        assertEquals(2, liste.size());
        assertEquals("Ali", liste.get(0).getAdSoyad());
        assertEquals(700D, liste.get(0).getToplamAlacak(), 0.001);
        assertEquals("Ayşe", liste.get(1).getAdSoyad());
        // Ayşe has only a 40 deduction and still appears, with a negative balance.
        assertEquals(-40D, liste.get(1).getToplamAlacak(), 0.001);
        assertEquals(790D, functions.ozetliPersonelListesiGetir(helper, "adSoyad = 'Veli'", "p.adSoyad = 'Veli'").get(0).getToplamAlacak(), 0.001);
    }
}
