/*
 * Robolectric tests that drive the daily wage screen through its views and check the results
 * straight in the database through ORMLite DAOs. The static helpers write workers and jobs before
 * baslat() starts the activity, so the screen finds them when it loads. Rows added after the start
 * only show up once the screen reloads, for example by stepping the day back and forward. Each
 * click or spinner helper calls bekle() afterwards, so the work the click sets off has run before
 * the test asserts anything. The adapter count of the offered-workers list is the main check of
 * who may still get a wage.
 */
package com.galvilin.puantajtakip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.BosGun;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.objects.Yevmiye;
import com.galvilin.puantajtakip.settings.Consts;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The daily wages screen: choosing the day, the job and full or half day, entering and deleting
 * wages, and who is offered.
 */
public class PuantajEkraniTest extends EkranTesti {

    /**
     * Uses the same helper the app uses for the Robolectric application, so rows written here are
     * the ones the activity reads.
     */
    static <T> Dao<T, ?> dao(Class<T> sinif) throws SQLException {
        return DatabaseConnectionFactory.getHelper(RuntimeEnvironment.getApplication()).getDao(sinif);
    }

    /**
     * Saves the worker and returns the same object, so a test can set it as a wage's worker. Every
     * call in this file passes 0 for the overtime rate.
     */
    static Personel personel(String adSoyad, double yevmiye, double mesaiSaatUcreti) throws SQLException {
        Personel p = new Personel();
        p.setAdSoyad(adSoyad);
        p.setYevmiye(yevmiye);
        p.setMesaiSaatUcreti(mesaiSaatUcreti);
        dao(Personel.class).create(p);
        return p;
    }

    /**
     * With one job in the table, that job is the one the job spinner shows when the screen opens.
     */
    static AlinanIs is(String tanim) throws SQLException {
        AlinanIs a = new AlinanIs();
        a.setTanim(tanim);
        dao(AlinanIs.class).create(a);
        return a;
    }

    /**
     * Midnight of today, local time. Date.equals compares milliseconds, so a stored wage date only
     * matches if it is also at the start of the day.
     */
    static Date bugun() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private <T extends View> T bul(int id) {
        return activity.findViewById(id);
    }

    /**
     * bekle() after the click lets the click's follow-up work run before the caller's assertions.
     */
    private void tikla(int id) {
        bul(id).performClick();
        bekle();
    }

    /**
     * Assumes the list already has an adapter. Its count is how many workers are offered for the
     * chosen day, job and full or half day.
     */
    private int uygunSayisi() {
        return ((AbsListView) bul(R.id.list_uygun_personel)).getAdapter().getCount();
    }

    /**
     * setSelection alone does not refresh the lists. bekle() lets the selection listener run and
     * reload who is offered.
     */
    private void sec(int spinnerId, int konum) {
        ((Spinner) bul(spinnerId)).setSelection(konum);
        bekle();
    }

    @Test
    public void gunSecilirYevmiyeGirilirVeSilinir() throws Exception {
        AlinanIs kopru = is("Köprü");
        personel("Ali", 175.25, 0);
        personel("Veli", 200, 0);
        baslat();
        ekranAc(R.id.menu_puantaj);

        // The arrows step the day; tomorrow can't be reached.
        EditText tarih = bul(R.id.date_text);
        SimpleDateFormat sdf = new SimpleDateFormat(Consts.DATE_FORMAT);
        // Yesterday is counted back from the current moment; only its formatted day is compared.
        Calendar dun = Calendar.getInstance();
        dun.add(Calendar.DAY_OF_MONTH, -1);
        tikla(R.id.next_day);
        assertEquals(sdf.format(new Date()), tarih.getText().toString());
        tikla(R.id.prev_day);
        assertEquals(sdf.format(dun.getTime()), tarih.getText().toString());
        tikla(R.id.next_day);
        assertEquals(sdf.format(new Date()), tarih.getText().toString());

        // Both workers have no wage yet, so both are offered. The two item clicks select positions
        // 0 and 1.
        AbsListView uygun = bul(R.id.list_uygun_personel);
        assertEquals(2, uygunSayisi());
        uygun.performItemClick(null, 0, 0);
        uygun.performItemClick(null, 1, 1);
        // With workers selected, the add button is visible.
        assertEquals(View.VISIBLE, bul(R.id.puantaj_ekle).getVisibility());
        tikla(R.id.puantaj_ekle);

        // Ordered by id, so index 0 is Ali, who was created first. A full day pays his whole daily
        // wage of 175.25, and a delta of 0 demands that exact value.
        List<Yevmiye> yevmiyeler = dao(Yevmiye.class).queryBuilder().orderBy("id", true).query();
        assertEquals(2, yevmiyeler.size());
        assertEquals(175.25, yevmiyeler.get(0).getTutar(), 0);
        assertEquals(200, yevmiyeler.get(1).getTutar(), 0);
        assertTrue(yevmiyeler.get(0).getTamGun());
        assertEquals(kopru.getId(), yevmiyeler.get(0).getAlinanIs().getId());
        assertEquals(bugun(), yevmiyeler.get(0).getTarih());
        // Both now have a full-day wage on this day, so nobody is left to offer.
        assertEquals(0, uygunSayisi());

        // The second tab lists the day's wages under the job.
        ExpandableListView girilen = bul(R.id.list_puantaj_girilen_personel);
        // Both wages are on Köprü, so there is one group with two children.
        assertEquals(1, girilen.getExpandableListAdapter().getGroupCount());
        assertEquals(2, girilen.getExpandableListAdapter().getChildrenCount(0));
        // With a null convertView the adapter builds a fresh header view to read the job name
        // from.
        TextView baslik = (TextView) girilen.getExpandableListAdapter().getGroupView(0, true, null, girilen);
        assertEquals("Köprü", baslik.getText().toString());

        // Flat position 0 is the group header and position 1 is its first child, Ali. Deleting it
        // leaves Veli's wage, and Ali is offered again, which gives a count of 1.
        girilen.performItemClick(null, 1, 0);
        assertEquals(View.VISIBLE, bul(R.id.puantaj_sil).getVisibility());
        tikla(R.id.puantaj_sil);

        yevmiyeler = dao(Yevmiye.class).queryForAll();
        assertEquals(1, yevmiyeler.size());
        assertEquals("Veli", yevmiyeler.get(0).getPersonel().getAdSoyad());
        assertEquals(1, uygunSayisi());
    }

    @Test
    public void yarimGunVeBosGunKurallari() throws Exception {
        // Two jobs; position 1 of the job spinner is B, the job that the later wage query looks
        // up.
        AlinanIs a = is("A");
        AlinanIs b = is("B");
        Personel ali = personel("Ali", 100, 0);
        personel("Veli", 175.25, 0);
        // Ali already has a half-day wage of 50 on job A today.
        Yevmiye y = new Yevmiye();
        y.setAlinanIs(a);
        y.setPersonel(ali);
        y.setTamGun(false);
        y.setTutar(50.0);
        y.setTarih(bugun());
        dao(Yevmiye.class).create(y);
        baslat();
        ekranAc(R.id.menu_puantaj);

        // Full day: whoever has a wage that day is not offered.
        assertEquals(1, uygunSayisi());
        // Half day on the same job: not offered either; on another job: offered for the other half.
        sec(R.id.tamgun_yarimgun_spinner, 1);
        assertEquals(1, uygunSayisi());
        sec(R.id.alinan_isler_spinner, 1);
        // On job B, Ali's other half is free, so both Ali and Veli are offered.
        assertEquals(2, uygunSayisi());

        // A half day off takes the other half, and it is shown above the lists.
        BosGun bosGun = new BosGun();
        bosGun.setTarih(bugun());
        bosGun.setTamGun(false);
        bosGun.setAciklama("Bayram arifesi");
        dao(BosGun.class).create(bosGun);
        // Stepping away from the day and back reloads it, so the day off created after the start
        // is read.
        tikla(R.id.prev_day);
        tikla(R.id.next_day);
        // Ali's half is taken by job A and his other half by the day off, which leaves only Veli.
        assertEquals(1, uygunSayisi());
        TextView bosgunYazisi = bul(R.id.bosgun);
        assertEquals(View.VISIBLE, bosgunYazisi.getVisibility());
        assertEquals("Boş gün - Yarım gün - Bayram arifesi", bosgunYazisi.getText().toString());

        // Half of the daily wage, rounded to 2 decimals.
        ((AbsListView) bul(R.id.list_uygun_personel)).performItemClick(null, 0, 0);
        tikla(R.id.puantaj_ekle);
        // The only wage on job B is the one just entered, for Veli.
        Yevmiye yeni = dao(Yevmiye.class).queryForEq("alinanis_id", b.getId()).get(0);
        // Half of 175.25 is 87.625, which rounds to 87.63 at two decimals.
        assertEquals(87.63, yeni.getTutar(), 0);
        assertFalse(yeni.getTamGun());

        // With a half day off no full day is offered, and a full day off leaves nobody.
        personel("Can", 120, 0);
        // Can has no wage, yet with a half day off no full day is offered, so the count is 0.
        sec(R.id.tamgun_yarimgun_spinner, 0);
        assertEquals(0, uygunSayisi());
        bosGun.setTamGun(true);
        dao(BosGun.class).update(bosGun);
        // Switching to half day makes the screen reload and read the day off, now a full day.
        // Nobody is offered, Can included.
        sec(R.id.tamgun_yarimgun_spinner, 1);
        assertEquals(0, uygunSayisi());
    }

    @Test
    public void isYokkenIsFormuAcilir() throws Exception {
        personel("Ali", 100, 0);
        baslat();
        ekranAc(R.id.menu_puantaj);
        // Without any job nobody is offered, even though Ali exists.
        assertEquals(0, uygunSayisi());

        long an = SystemClock.uptimeMillis();
        // A single touch-down on the spinner, at x = 1, y = 1 with no meta state, is enough to
        // open the job form while no job exists.
        bul(R.id.alinan_isler_spinner).dispatchTouchEvent(MotionEvent.obtain(an, an, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bekle();
        AlertDialog form = sonAlertDialog();
        assertTrue(form.isShowing());

        // A blank name is refused and the form stays open.
        ((EditText) form.findViewById(R.id.alinan_is_tanim)).setText("  ");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
        assertTrue(form.isShowing());
        // The refused blank name saved no row.
        assertEquals(0, dao(AlinanIs.class).countOf());

        ((EditText) form.findViewById(R.id.alinan_is_tanim)).setText("Okul");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
        // The accepted name closes the form, is saved, becomes the spinner's selection, and Ali is
        // now offered for it.
        assertFalse(form.isShowing());
        assertEquals("Okul", dao(AlinanIs.class).queryForAll().get(0).getTanim());
        assertEquals("Okul", ((Spinner) bul(R.id.alinan_isler_spinner)).getSelectedItem());
        assertEquals(1, uygunSayisi());
    }
}
