/*
 * Drives the days-off screen through the running activity, using the helpers of the EkranTesti
 * base. Seed rows go straight into the database through the dao, is and personel helpers of
 * PuantajEkraniTest, before baslat opens the activity. User actions go through formuAc, kaydet and
 * uzunBas, and each one ends with bekle, so the dialogs and list refreshes they queue have run
 * before anything is checked. Each check compares the stored BosGun rows with the text the list
 * draws, which satir reads.
 */
package com.galvilin.puantajtakip;

import static com.galvilin.puantajtakip.PuantajEkraniTest.dao;
import static com.galvilin.puantajtakip.PuantajEkraniTest.is;
import static com.galvilin.puantajtakip.PuantajEkraniTest.personel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.BosGun;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.objects.Yevmiye;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The days-off screen: adding, updating and deleting, the clash warnings, the year's list and its
 * search.
 */
public class BosGunlerEkraniTest extends EkranTesti {

    /**
     * The current year, read once when the class loads. The year-list tests build their dates from
     * it, so those dates fall in the year the screen lists.
     */
    private static final int YIL = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Month is 1-based here and shifted to Calendar's 0-based month, so tarih(5, 3, 2024) is 5
     * March 2024. clear() first wipes the current time, so the date is at midnight and two calls
     * for the same day give equal dates.
     */
    private static Date tarih(int gun, int ay, int yil) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yil, ay - 1, gun);
        return c.getTime();
    }

    /**
     * Writes the day off through the DAO, so none of the form's clash checks run. Tests use it to
     * seed states before the screen opens.
     */
    private static BosGun bosGun(Date tarih, boolean tamGun, String aciklama) throws Exception {
        BosGun b = new BosGun();
        b.setTarih(tarih);
        b.setTamGun(tamGun);
        b.setAciklama(aciklama);
        dao(BosGun.class).create(b);
        return b;
    }

    /**
     * Looked up on each call, so it always reads from the activity that the last baslat set.
     */
    private AbsListView liste() {
        return activity.findViewById(R.id.list_bosgun);
    }

    /**
     * Shows the row's text as the screen draws it.
     */
    private String satir(int konum) {
        // Builds the row from the adapter with no view to reuse, so it reads the adapter's data at
        // that position whether or not the list has laid out a child there. The two texts joined
        // by one space give the strings the tests compare: the date, " - ", the day kind, then the
        // description.
        View row = liste().getAdapter().getView(konum, null, liste());
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " " + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    /**
     * Long-presses a row, as the list does, then picks an item of the context menu that opens.
     */
    private ContextMenuBuilder uzunBas(int konum, int secenek) {
        // Checks the row, then passes konum as both position and id. The screen's listener
        // therefore gets the same row whichever of the two it reads.
        liste().setItemChecked(konum, true);
        liste().getOnItemLongClickListener().onItemLongClick(liste(), null, konum, konum);
        // Builds a menu by hand and lets the list fill it through its registered context-menu
        // handler. performItemAction then runs the chosen item as a tap would. In these tests item
        // 0 opens the update form and item 1 asks before deleting.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        liste().createContextMenu(menu);
        menu.performItemAction(menu.getItem(secenek), 0);
        // Lets the dialog opened by the menu item show, so callers can then read it with
        // sonAlertDialog.
        bekle();
        return menu;
    }

    /**
     * Taps the add button and returns the form it opens, which is the latest dialog.
     */
    private AlertDialog formuAc() {
        activity.findViewById(R.id.bosgun_ekle_button).performClick();
        bekle();
        return sonAlertDialog();
    }

    /**
     * A null date leaves the date the form already holds: today on a new form, the stored date on
     * an update. The radio picks a full day when tamGun is true, else a half day.
     */
    private void kaydet(AlertDialog form, String tarih, boolean tamGun, String aciklama) {
        if (tarih != null) {
            ((EditText) form.findViewById(R.id.tarih)).setText(tarih);
        }
        ((RadioButton) form.findViewById(tamGun ? R.id.tamgun : R.id.yarimgun)).setChecked(true);
        ((EditText) form.findViewById(R.id.aciklama)).setText(aciklama);
        // A refused save keeps the dialog open and an accepted one closes it; the tests tell them
        // apart with isShowing.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
    }

    @Test
    public void bosGunEklenirGuncellenirSilinir() throws Exception {
        // Opens the screen with an empty table, so the first saved row is list position 0.
        baslat();
        ekranAc(R.id.menu_bos_gunler);

        AlertDialog form = formuAc();
        // A new form's date field starts at today, in the same dd.MM.yyyy form the list shows.
        String bugun = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        assertEquals(bugun, ((EditText) form.findViewById(R.id.tarih)).getText().toString());
        // Passing null keeps today's date; false saves a half day.
        kaydet(form, null, false, "Bayram");
        assertFalse(form.isShowing());
        List<BosGun> kayitlar = dao(BosGun.class).queryForAll();
        assertEquals(1, kayitlar.size());
        assertFalse(kayitlar.get(0).getTamGun());
        // The saved half day shows at once as the list's only row.
        assertEquals(bugun + " - Yarım gün Bayram", satir(0));

        // Descriptions given before are offered.
        form = formuAc();
        // The description typed on the earlier save is the first suggestion of the description
        // field.
        AutoCompleteTextView aciklama = form.findViewById(R.id.aciklama);
        assertEquals("Bayram", aciklama.getAdapter().getItem(0));
        // Cancel closes the form without storing anything.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        bekle();

        // Item 0 opens the update form. The menu's header is the row's description.
        ContextMenuBuilder menu = uzunBas(0, 0);
        assertEquals("Bayram", menu.getHeaderTitle().toString());
        form = sonAlertDialog();
        assertEquals("Bayram", ((EditText) form.findViewById(R.id.aciklama)).getText().toString());
        // The update form comes filled from the stored row, including its half-day choice.
        assertTrue(((RadioButton) form.findViewById(R.id.yarimgun)).isChecked());
        // Saving the update changes the same row: the count stays at one, and the description and
        // day kind are replaced.
        kaydet(form, null, true, "Resmi tatil");
        kayitlar = dao(BosGun.class).queryForAll();
        assertEquals(1, kayitlar.size());
        assertEquals("Resmi tatil", kayitlar.get(0).getAciklama());
        assertTrue(kayitlar.get(0).getTamGun());

        // Delete asks first; "no" keeps it, "yes" removes it.
        uzunBas(0, 1);
        // The first pass answers the confirmation with the negative button.
        sonAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        bekle();
        assertEquals(1, dao(BosGun.class).countOf());
        uzunBas(0, 1);
        // The second pass reads the confirmation's message before answering yes.
        assertEquals("Bu boş gün silinsin mi?", ((TextView) sonAlertDialog().findViewById(android.R.id.message)).getText().toString());
        sonAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
        assertEquals(0, dao(BosGun.class).countOf());
        // The list empties along with the table, with no reopening of the screen.
        assertEquals(0, liste().getAdapter().getCount());
    }

    @Test
    public void cakisanBosGunReddedilir() throws Exception {
        // Seeds the wage rows that the clash rules check against. The job and worker come from the
        // PuantajEkraniTest helpers.
        AlinanIs is = is("Okul");
        Personel ali = personel("Ali", 100, 0);
        // 2 March appears twice, and with the flags below this gives one worker two half-day wages
        // that day. 1 March holds a full-day wage and 5 March a half-day one.
        Date[] yevmiyeGunleri = {tarih(1, 3, 2024), tarih(2, 3, 2024), tarih(2, 3, 2024), tarih(5, 3, 2024)};
        boolean[] tamGunler = {true, false, false, false};
        for (int i = 0; i < 4; i++) {
            Yevmiye y = new Yevmiye();
            y.setAlinanIs(is);
            y.setPersonel(ali);
            y.setTamGun(tamGunler[i]);
            y.setTutar(100.0);
            y.setTarih(yevmiyeGunleri[i]);
            dao(Yevmiye.class).create(y);
        }
        // Seeded days off: a full day on 3 March and half days on 4 and 5 March. Together with the
        // wages, each row of durumlar below meets exactly one rule.
        bosGun(tarih(3, 3, 2024), true, "Tatil");
        bosGun(tarih(4, 3, 2024), false, "Arife");
        bosGun(tarih(5, 3, 2024), false, "Arife");
        baslat();
        ekranAc(R.id.menu_bos_gunler);

        // Each row holds the date typed, the day kind and the warning the form must show.
        String[][] durumlar = {
                {"01.03.2024", "tam", "Bu tarihte tam gün yevmiye girilmiş, boş gün eklenemez."},
                {"02.03.2024", "yarim", "Bu tarihte bir personele iki yarım gün yevmiye girilmiş, boş gün eklenemez."},
                {"03.03.2024", "yarim", "Bu tarihte tam gün boş gün zaten var."},
                {"04.03.2024", "tam", "Bu tarihte yarım gün boş gün var; yalnız yarım gün eklenebilir."},
                {"05.03.2024", "yarim", "Bu tarihte yarım gün yevmiye ve yarım gün boş gün zaten var."},
        };
        // One form serves all five attempts: a refused save leaves it open, so each attempt types
        // into the same dialog. The warning view is found once for that reason.
        AlertDialog form = formuAc();
        TextView uyari = form.findViewById(R.id.uyari);
        for (String[] durum : durumlar) {
            kaydet(form, durum[0], durum[1].equals("tam"), "Deneme");
            assertTrue(form.isShowing());
            assertEquals(View.VISIBLE, uyari.getVisibility());
            // The date is the assertion's message, so a failure names the case that broke.
            assertEquals(durum[0], durum[2], uyari.getText().toString());
        }
        // None of the five attempts stored anything: the three seeded rows remain.
        assertEquals(3, dao(BosGun.class).countOf());

        // The other half of a half day off can be taken; after that the day is full.
        kaydet(form, "04.03.2024", false, "Arife");
        assertFalse(form.isShowing());
        assertEquals(4, dao(BosGun.class).countOf());
        // A new form is needed because the last one closed. A third half day on 4 March is refused
        // with its own warning, and the count stays at four.
        form = formuAc();
        kaydet(form, "04.03.2024", false, "Arife");
        assertEquals("Bu tarihte iki yarım gün boş gün zaten var.", ((TextView) form.findViewById(R.id.uyari)).getText().toString());
        assertEquals(4, dao(BosGun.class).countOf());
    }

    @Test
    public void buYilinBosGunleriListelenirVeAranir() throws Exception {
        // Three rows this year, stored out of date order, and one in December of last year.
        bosGun(tarih(2, 1, YIL), true, "Yılbaşı tatili");
        bosGun(tarih(10, 1, YIL), false, "Kar");
        bosGun(tarih(5, 1, YIL), true, "Bayram");
        bosGun(tarih(20, 12, YIL - 1), true, "Geçen yıl");
        baslat();
        ekranAc(R.id.menu_bos_gunler);

        // Only this year's three rows are listed; last year's is left out.
        assertEquals(3, liste().getAdapter().getCount());
        // Newest date first: 10, 5, then 2 January, whatever order they were stored in.
        assertEquals("10.01." + YIL + " - Yarım gün Kar", satir(0));
        assertEquals("05.01." + YIL + " - Tam gün Bayram", satir(1));
        assertEquals("02.01." + YIL + " - Tam gün Yılbaşı tatili", satir(2));

        SearchView ara = activity.findViewById(R.id.bosgun_search_view);
        // "tatil" occurs only in the first row's description, so one row remains.
        ara.setQuery("tatil", false);
        bekle();
        assertEquals(1, liste().getAdapter().getCount());
        assertEquals("02.01." + YIL + " - Tam gün Yılbaşı tatili", satir(0));
        // An empty query shows all three rows again.
        ara.setQuery("", false);
        bekle();
        assertEquals(3, liste().getAdapter().getCount());
    }

    /**
     * After a save and a delete, a long-press picked the deleted day off or the row
     * above the one pressed.
     */
    @Test
    public void silmedenSonraUzunBasmaGosterilenSatiriSecer() throws Exception {
        // B is on 5 January and A on 10 January, so A sits above B in the newest-first list.
        bosGun(tarih(5, 1, YIL), true, "B");
        bosGun(tarih(10, 1, YIL), true, "A");
        baslat();
        ekranAc(R.id.menu_bos_gunler);
        // C on 15 January is the newest, so after the save it becomes row 0, above A and B.
        kaydet(formuAc(), "15.01." + YIL, true, "C");
        assertEquals("15.01." + YIL + " - Tam gün C", satir(0));

        // Deletes row 0, which is C. A moves up to row 0 and B to row 1.
        uzunBas(0, 1);
        sonAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        bekle();
        assertEquals(2, liste().getAdapter().getCount());

        // A long-press on row 0 must now reach A in both the menu header and the update form.
        assertEquals("A", uzunBas(0, 0).getHeaderTitle().toString());
        assertEquals("A", ((EditText) sonAlertDialog().findViewById(R.id.aciklama)).getText().toString());
        // Closes the update form without saving before the next long-press.
        sonAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        bekle();
        // Row 1 must be B, the row shown there.
        assertEquals("B", uzunBas(1, 0).getHeaderTitle().toString());
    }
}
