/*
 * Tests the backup dialog's status lines, the Drive connection, "back up now", the backup period,
 * the backup list, restoring and deleting. Each test starts a Drive server and publishes its
 * address under a system property. Every AsyncTask's background work is held in a queue and run by
 * the overridden bekle() together with the main looper. Some state survives between steps and
 * tests: BackupAgent's static timer flag, which the setup and teardown reset by reflection, and
 * the current backup file name in Consts.BACKUP_FILE_NAME. After yeniTelefon() that name is a
 * different one, so tests keep the old name in eskiAd to tell the two backups apart.
 */
package com.galvilin.puantajtakip.agents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvilin.puantajtakip.EkranTesti;
import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.objects.Backup;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.settings.Consts;
import com.galvilin.puantajtakip.stubs.DriveSunucusu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * The backup jobs, started from the backup button and its dialog as a user starts them, with the
 * SD card mounted and Drive reached only through the Drive stand-in on this machine. The
 * AsyncTasks' background work is queued and run on the test's thread, between runs of the main
 * looper, until nothing is left.
 */
public class YedeklemeTest extends EkranTesti {

    /**
     * Background work of every AsyncTask, held here until bekle() runs it on the test thread. A
     * concurrent queue lets work be added while the loop polls.
     */
    private final Queue<Runnable> arkaPlan = new ConcurrentLinkedQueue<>();
    /**
     * A fresh server for each test, stopped in birak().
     */
    private DriveSunucusu sunucu;

    @Before
    public void hazirla() throws Exception {
        // The SD card starts mounted; tests that need it absent switch the state themselves.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Tasks are only queued here, so nothing runs in the background until bekle().
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable is) {
                arkaPlan.add(is);
            }
        });
        sunucu = DriveSunucusu.baslat(0);
        System.setProperty("puantajtakip.drive.url", sunucu.adres());
        // With the flag off, a status check does not back up on its own.
        zamanlayici(false);
    }

    @After
    public void birak() throws Exception {
        // Also clears the property and the static flag, since statics outlive a test.
        sunucu.durdur();
        System.clearProperty("puantajtakip.drive.url");
        zamanlayici(false);
    }

    @Override
    protected void bekle() {
        // onPostExecute and the other posted work run in super.bekle() and may start new tasks.
        // The loop repeats until a looper pass leaves the queue empty.
        do {
            for (Runnable is = arkaPlan.poll(); is != null; is = arkaPlan.poll()) {
                is.run();
            }
            super.bekle();
        } while (!arkaPlan.isEmpty());
    }

    @Test
    public void durumBaslangictaVeDiyalogAcilincaGosterilir() throws Exception {
        // With the card removed at the start and Drive not connected, both lines read disconnected
        // and the icon is red.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        baslat();
        bekle();
        assertEquals(R.mipmap.ic_backup_red, dugmeResmi());
        Dialog diyalog = diyalogAc();
        assertEquals(yazi(R.string.backup_disconnected), metin(diyalog, R.id.sd_durum));
        assertEquals(yazi(R.string.backup_disconnected), metin(diyalog, R.id.gd_durum));

        // Once the card is back, opening the dialog and connecting Drive backs up to both, so both
        // read updated and the icon turns green.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        diyalog = diyalogAc();
        diyalog.findViewById(R.id.gd_baglan_button).performClick();
        bekle();
        assertEquals(yazi(R.string.backup_updated), metin(diyalog, R.id.sd_durum));
        assertEquals(yazi(R.string.backup_updated), metin(diyalog, R.id.gd_durum));
        assertEquals(R.mipmap.ic_backup_green, dugmeResmi());

        // The database is now a minute newer than both copies, so both read outdated and the icon
        // is orange.
        veriDegistir("Ali", true);
        diyalog = diyalogAc();
        assertEquals(yazi(R.string.backup_outdated), metin(diyalog, R.id.sd_durum));
        assertEquals(yazi(R.string.backup_outdated), metin(diyalog, R.id.gd_durum));
        assertEquals(R.mipmap.ic_backup_orange, dugmeResmi());

        // Without its BackupInfo entry the SD copy has no database date.
        new File(sdKlasoru(), "BackupInfo").delete();
        diyalog = diyalogAc();
        assertEquals(yazi(R.string.db_dosya_yok), metin(diyalog, R.id.sd_durum));
    }

    @Test
    public void simdiYedekleSdKartaVeDriveaYazar() throws Exception {
        baslat();
        Dialog diyalog = diyalogAc();
        diyalog.findViewById(R.id.gd_baglan_button).performClick();
        bekle();
        veriDegistir("Ali", true);

        diyalog.findViewById(R.id.yedekle_button).performClick();
        bekle();
        // Both copies must be byte-equal to the live database file, and both date lines show that
        // file's modified time in this format.
        byte[] veritabani = Files.readAllBytes(veritabani().toPath());
        assertArrayEquals(veritabani, Files.readAllBytes(new File(sdKlasoru(), Consts.BACKUP_FILE_NAME).toPath()));
        assertArrayEquals(veritabani, driveKopyasi(Consts.BACKUP_FILE_NAME));
        String tarih = new SimpleDateFormat("dd/MM/yyyy HH.mm:ss").format(new Date(veritabani().lastModified()));
        assertEquals(yazi(R.string.backup_updated), metin(diyalog, R.id.sd_durum));
        assertEquals(yazi(R.string.backup_updated), metin(diyalog, R.id.gd_durum));
        assertEquals(tarih, metin(diyalog, R.id.sd_degistirme_tarihi));
        assertEquals(tarih, metin(diyalog, R.id.gd_degistirme_tarihi));
    }

    @Test
    public void yedeklemeAraligiSaklanirVeSuresiGecenYedekYenilenir() throws Exception {
        baslat();
        Dialog diyalog = diyalogAc();
        // The period starts at 5. Fifty steps up stop at 48 and fifty steps down stop at 1, so the
        // arrows keep it within 1 to 48.
        assertEquals("5", metin(diyalog, R.id.periyot));
        tikla(diyalog, R.id.next_number, 50);
        assertEquals("48", metin(diyalog, R.id.periyot));
        tikla(diyalog, R.id.prev_number, 50);
        assertEquals("1", metin(diyalog, R.id.periyot));
        tikla(diyalog, R.id.next_number, 5);
        // From 1, five steps up give 6, which is stored under BACKUP_PERIOD.
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(activity).getInt("BACKUP_PERIOD", 0));
        // A cleared field keeps the stored 6 hours, and the arrows step from them.
        ((EditText) diyalog.findViewById(R.id.periyot)).setText("");
        // The cleared field steps from the stored 6 to 7, and the next cleared step goes from 7
        // down to 6, so each step also stores its result.
        tikla(diyalog, R.id.next_number, 1);
        assertEquals("7", metin(diyalog, R.id.periyot));
        ((EditText) diyalog.findViewById(R.id.periyot)).setText("");
        tikla(diyalog, R.id.prev_number, 1);
        assertEquals("6", metin(diyalog, R.id.periyot));

        // A minute after the start the timer lets a control back up what is older than the period.
        zamanlayici(true);
        long yedekTarihi = veritabani().lastModified();
        // Three hours is under the 6-hour period, so the control does not back up and the SD line
        // stays outdated.
        veritabani().setLastModified(yedekTarihi + 3 * 3600000L);
        diyalog = diyalogAc();
        assertEquals(yazi(R.string.backup_outdated), metin(diyalog, R.id.sd_durum));
        // 62 hours count as 62, not as 62 % 60 = 2.
        veritabani().setLastModified(yedekTarihi + 62 * 3600000L);
        // Sixty-two hours is over the period, so the control backs up. The SD date then shows the
        // file's moved time.
        diyalog = diyalogAc();
        assertEquals(yazi(R.string.backup_updated), metin(diyalog, R.id.sd_durum));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH.mm:ss").format(new Date(yedekTarihi + 62 * 3600000L)),
                metin(diyalog, R.id.sd_degistirme_tarihi));
    }

    @Test
    public void driveaBaglanirVeBaskaHesapSecilir() throws Exception {
        baslat();
        Dialog diyalog = diyalogAc();
        View baglan = diyalog.findViewById(R.id.gd_baglan_container);
        View bilgi = diyalog.findViewById(R.id.gd_bilgi_container);
        assertEquals(View.VISIBLE, baglan.getVisibility());
        assertEquals(View.INVISIBLE, bilgi.getVisibility());

        diyalog.findViewById(R.id.gd_baglan_button).performClick();
        bekle();
        assertEquals(View.INVISIBLE, baglan.getVisibility());
        assertEquals(View.VISIBLE, bilgi.getVisibility());
        // Connecting stores the account name and puts one file with the current backup name on
        // Drive.
        assertEquals("DefaultGoogleAccount", PreferenceManager.getDefaultSharedPreferences(activity).getString("DRIVE_BACKUP_ACCOUNT_NAME", ""));
        assertEquals(yazi(R.string.backup_updated), metin(diyalog, R.id.gd_durum));
        assertEquals(1, GoogleDriveAgent.searchFile(Consts.BACKUP_FILE_NAME, null, false).size());

        diyalog.findViewById(R.id.gd_hesap_sec_button).performClick();
        bekle();
        assertEquals(View.VISIBLE, baglan.getVisibility());
        assertEquals(View.INVISIBLE, bilgi.getVisibility());
        // A default of "-" shows that choosing another account stores an empty name rather than
        // removing the entry.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("DRIVE_BACKUP_ACCOUNT_NAME", "-"));
        assertEquals(yazi(R.string.backup_disconnected), metin(diyalog, R.id.gd_durum));
    }

    @Test
    public void yedekListesiHerKopyayiYeriVeTarihiyleGosterir() throws Exception {
        baslat();
        // The first start backs up to the SD card under the first name, kept in eskiAd.
        bekle();
        String eskiAd = Consts.BACKUP_FILE_NAME;
        String eskiTarih = new SimpleDateFormat("dd/MM/yyyy HH.mm:ss").format(new Date(veritabani().lastModified()));
        yeniTelefon();
        String tarih = new SimpleDateFormat("dd/MM/yyyy HH.mm:ss").format(new Date(veritabani().lastModified()));
        Dialog diyalog = diyalogAc();
        diyalog.findViewById(R.id.gd_baglan_button).performClick();
        bekle();
        // A backup that another phone left on Drive.
        GoogleDriveAgent.uploadFile("", "Telefon.db", "application/x-sqlite3", "2024-05-01 10:00:00.000", veritabani());

        diyalog = diyalogAc();
        // Both sides are sorted, so only the set of names is checked, not the list's order.
        assertEquals(sirali(Arrays.asList(eskiAd, Consts.BACKUP_FILE_NAME, "Telefon.db")), sirali(yedekler(diyalog)));
        // The first name has only an SD copy, the current name has copies in both places, and the
        // uploaded file has only a Drive copy.
        assertEquals(Arrays.asList("SD kart: " + eskiTarih, ""), satir(diyalog, eskiAd));
        assertEquals(Arrays.asList("SD kart: " + tarih, "Google Drive: " + tarih), satir(diyalog, Consts.BACKUP_FILE_NAME));
        // The Drive stamp is shown again in the dialog's dd/MM/yyyy HH.mm:ss form.
        assertEquals(Arrays.asList("", "Google Drive: 01/05/2024 10.00:00"), satir(diyalog, "Telefon.db"));
    }

    @Test
    public void sdKarttakiYedektenDonulur() throws Exception {
        baslat();
        Dialog diyalog = diyalogAc();
        diyalog.findViewById(R.id.gd_baglan_button).performClick();
        veriDegistir("Ali", true);
        // The bekle() after this click also runs the Drive connection queued just above.
        diyalog.findViewById(R.id.yedekle_button).performClick();
        bekle();
        String eskiAd = Consts.BACKUP_FILE_NAME;
        yeniTelefon();
        assertEquals(Arrays.asList(), personeller());

        // Item 0 of a backup's menu is the restore.
        menuSec(diyalogAc(), eskiAd, 0);
        assertTrue(ShadowToast.showedToast(yazi(R.string.loading_from_sd)));
        assertEquals(yazi(R.string.uyari_yedekten_donme_basarili), ShadowToast.getTextOfLatestToast());
        // Backups after the restore go to the restored name, so the SD file under eskiAd holds the
        // database with Veli added.
        assertArrayEquals(donulduVeYedeklendi(eskiAd), Files.readAllBytes(new File(sdKlasoru(), eskiAd).toPath()));
    }

    @Test
    public void drivedakiYedektenDonulur() throws Exception {
        baslat();
        Dialog diyalog = diyalogAc();
        diyalog.findViewById(R.id.gd_baglan_button).performClick();
        bekle();
        // Only Drive gets the backup that holds Ali.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        veriDegistir("Ali", true);
        diyalog.findViewById(R.id.yedekle_button).performClick();
        bekle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String eskiAd = Consts.BACKUP_FILE_NAME;
        byte[] eskiYedek = driveKopyasi(eskiAd);
        yeniTelefon();
        diyalog = diyalogAc();
        diyalog.findViewById(R.id.gd_baglan_button).performClick();
        bekle();
        // The new phone's empty database gets its own Drive file; the old one is left as it was.
        diyalog.findViewById(R.id.yedekle_button).performClick();
        bekle();
        assertEquals(sirali(Arrays.asList(eskiAd, Consts.BACKUP_FILE_NAME)), sirali(yedekler(diyalog)));
        // Backing up the new phone left the old Drive file byte for byte as it was.
        assertArrayEquals(eskiYedek, driveKopyasi(eskiAd));

        menuSec(diyalog, eskiAd, 0);
        assertTrue(ShadowToast.showedToast(yazi(R.string.loading_from_gd)));
        // The restored name's Drive copy now matches the database with Veli added.
        assertArrayEquals(donulduVeYedeklendi(eskiAd), driveKopyasi(eskiAd));
    }

    @Test
    public void guncelYedekYokkenDonusReddedilir() throws Exception {
        baslat();
        bekle();
        String eskiAd = Consts.BACKUP_FILE_NAME;
        yeniTelefon();
        veriDegistir("Ali", true);
        Dialog diyalog = diyalogAc();
        // The new phone's database, with Ali in it, is newer than its backup.
        assertEquals(yazi(R.string.backup_outdated), metin(diyalog, R.id.sd_durum));

        menuSec(diyalog, eskiAd, 0);
        // The restore is refused: the activity keeps running and Ali stays in the data.
        assertEquals(yazi(R.string.uyari_guncelleme_var_sonra_dene), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("Ali"), personeller());
        // A backup runs instead.
        assertEquals(yazi(R.string.backup_updated), metin(diyalog, R.id.sd_durum));
    }

    @Test
    public void yedekSdKarttanVeDrivedanSilinir() throws Exception {
        baslat();
        Dialog diyalog = diyalogAc();
        diyalog.findViewById(R.id.gd_baglan_button).performClick();
        bekle();
        String eskiAd = Consts.BACKUP_FILE_NAME;
        yeniTelefon();
        diyalog = diyalogAc();
        diyalog.findViewById(R.id.gd_baglan_button).performClick();
        bekle();
        assertEquals(sirali(Arrays.asList(eskiAd, Consts.BACKUP_FILE_NAME)), sirali(yedekler(diyalog)));
        // This database's own backup has no menu.
        ((ListView) diyalog.findViewById(R.id.list_bakup)).performItemClick(null, yedekler(diyalog).indexOf(Consts.BACKUP_FILE_NAME), 0);
        bekle();
        // Tapping the current backup's row opens nothing, so the latest dialog is still the backup
        // dialog.
        assertSame(diyalog, sonDialog());

        // Item 1 of the menu is delete, which asks for a confirmation before removing the file.
        menuSec(diyalog, eskiAd, 1);
        ((AlertDialog) sonDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        bekle();
        // The old backup is gone from the SD card and from Drive, and the list keeps only the
        // current one.
        assertFalse(new File(sdKlasoru(), eskiAd).exists());
        assertTrue(GoogleDriveAgent.searchFile(eskiAd, null, false).isEmpty());
        assertEquals(Arrays.asList(Consts.BACKUP_FILE_NAME), yedekler(diyalog));
    }

    /**
     * Clicks the backup button; its dialog is shown once the control it starts has run.
     */
    private Dialog diyalogAc() {
        activity.findViewById(R.id.backup_button).performClick();
        bekle();
        return sonDialog();
    }

    /**
     * Taps the backup's row, which opens its long-press menu, and chooses the item at that place.
     */
    private void menuSec(Dialog diyalog, String dosyaAdi, int sira) {
        ListView liste = diyalog.findViewById(R.id.list_bakup);
        // The row position is found by file name in the list's current order.
        liste.performItemClick(null, yedekler(diyalog).indexOf(dosyaAdi), 0);
        bekle();
        // Clicks the menu item at that position; the tests use 0 to restore and 1 to delete.
        sonAlertDialog().getListView().performItemClick(null, sira, sira);
        bekle();
    }

    /**
     * The file names in the backups list, in its order.
     */
    private static List<String> yedekler(Dialog diyalog) {
        ListView liste = diyalog.findViewById(R.id.list_bakup);
        List<String> adlar = new ArrayList<>();
        for (int i = 0; i < liste.getAdapter().getCount(); i++) {
            // The adapter's items are Backup objects; only their file names are collected.
            adlar.add(((Backup) liste.getAdapter().getItem(i)).getFileName());
        }
        return adlar;
    }

    /**
     * The SD and Drive lines that the backup's row shows ("" for a hidden one).
     */
    private static List<String> satir(Dialog diyalog, String dosyaAdi) {
        ListView liste = diyalog.findViewById(R.id.list_bakup);
        // A null convertView makes the adapter build the row fresh from the item at that position.
        View satir = liste.getAdapter().getView(yedekler(diyalog).indexOf(dosyaAdi), null, liste);
        List<String> metinler = new ArrayList<>();
        for (int id : new int[]{R.id.backup_sd_tarihi, R.id.backup_gd_tarihi}) {
            TextView metin = satir.findViewById(id);
            metinler.add(metin.getVisibility() == View.VISIBLE ? metin.getText().toString() : "");
        }
        return metinler;
    }

    /**
     * Sorts the given list in place and returns it. Lists from Arrays.asList allow this, since
     * sorting only sets elements.
     */
    private static List<String> sirali(List<String> adlar) {
        Collections.sort(adlar);
        return adlar;
    }

    /**
     * Clicks without bekle(); the tests read the period field right after, as the clicks take
     * effect at once.
     */
    private static void tikla(Dialog diyalog, int id, int kez) {
        for (int i = 0; i < kez; i++) {
            diyalog.findViewById(id).performClick();
        }
    }

    private static String metin(Dialog diyalog, int id) {
        return ((TextView) diyalog.findViewById(id)).getText().toString();
    }

    private String yazi(int id) {
        return activity.getString(id);
    }

    private int dugmeResmi() {
        // The resource id the button's drawable was made from, which the tests compare with the
        // icon mipmaps.
        return shadowOf(((ImageButton) activity.findViewById(R.id.backup_button)).getDrawable()).getCreatedFromResId();
    }

    private File veritabani() {
        return activity.getDatabasePath("puantajtakip.db");
    }

    private static File sdKlasoru() {
        return new File(Environment.getExternalStorageDirectory(), "PuantajTakipBackup");
    }

    /**
     * Adds or deletes a worker; the database file then dates from a minute later.
     */
    private void veriDegistir(String ad, boolean ekle) throws Exception {
        if (ekle) {
            Personel personel = new Personel();
            personel.setAdSoyad(ad);
            DatabaseConnectionFactory.getHelper(activity).getDao(Personel.class).create(personel);
        } else {
            // Deletes every worker with that name.
            DatabaseConnectionFactory.getHelper(activity).getDao(Personel.class).delete(
                    DatabaseConnectionFactory.getHelper(activity).getDao(Personel.class).queryForEq("adSoyad", ad));
        }
        veritabani().setLastModified(veritabani().lastModified() + 60000);
    }

    /**
     * Clears the app's data, as on a new phone, and starts it again; the SD card and Drive stay.
     */
    private void yeniTelefon() {
        activity.finish();
        // The helper is closed before the file is deleted, so the next baslat() opens a new, empty
        // database.
        DatabaseConnectionFactory.getHelper(activity).close();
        activity.deleteDatabase("puantajtakip.db");
        // commit() writes at once, so the stored Drive account and backup period are gone before
        // the restart.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        baslat();
        bekle();
    }

    /**
     * Checks that the restore restarted the app with Ali back and the backup's name as the current
     * one; then adds a worker, presses "Şimdi yedekle" and returns the database that was backed up.
     */
    private byte[] donulduVeYedeklendi(String eskiAd) throws Exception {
        assertTrue(activity.isFinishing());
        // The restore finished the activity and started it again.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("Ali"), personeller());
        // After the restore, the current backup name is the restored one.
        assertEquals(eskiAd, Consts.BACKUP_FILE_NAME);
        baslat();
        veriDegistir("Veli", true);
        diyalogAc().findViewById(R.id.yedekle_button).performClick();
        bekle();
        return Files.readAllBytes(veritabani().toPath());
    }

    private static byte[] driveKopyasi(String dosyaAdi) throws Exception {
        // Reads the first Drive file with that name; the Pair's second value holds its bytes.
        // get(0) throws if no file matches.
        return (byte[]) GoogleDriveAgent.readFile(GoogleDriveAgent.searchFile(dosyaAdi, null, false).get(0).getId()).second;
    }

    private List<String> personeller() throws Exception {
        List<String> adlar = new ArrayList<>();
        for (Personel personel : DatabaseConnectionFactory.getHelper(activity).getDao(Personel.class).queryForAll()) {
            adlar.add(personel.getAdSoyad());
        }
        return adlar;
    }

    /**
     * BackupAgent's flag that its one-minute timer sets: later controls may then back up.
     */
    private static void zamanlayici(boolean caldi) throws Exception {
        Field updateControl = BackupAgent.class.getDeclaredField("updateControl");
        updateControl.setAccessible(true);
        // The flag is static, so the field is set on a null target.
        updateControl.set(null, caldi);
    }
}
