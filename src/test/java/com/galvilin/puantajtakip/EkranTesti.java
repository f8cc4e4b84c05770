package com.galvilin.puantajtakip;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.settings.Consts;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base of the screen tests: starts the app as the launcher does and opens a screen from its menu,
 * as a user does. The database is closed after each test, so the next one starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EkranTesti {

    protected MainActivity activity;

    private String dateFormat, timeFormat, backupFileName, driveBackupAccountName;
    private char binlik, ondalik;
    private Integer gunlukMesaiSaati;
    private Double mesaiCarpani;

    /**
     * The settings live in static fields, which outlive a test: each test starts from these.
     */
    @Before
    public void ayarlariSakla() {
        dateFormat = Consts.DATE_FORMAT;
        timeFormat = Consts.TIME_FORMAT;
        binlik = Consts.BINLIK_AYIRAC;
        ondalik = Consts.ONDALIK_AYIRAC;
        gunlukMesaiSaati = Consts.GUNLUK_MESAI_SAATI;
        mesaiCarpani = Consts.MESAI_CARPANI;
        backupFileName = Consts.BACKUP_FILE_NAME;
        driveBackupAccountName = Consts.DRIVE_BACKUP_ACCOUNT_NAME;
    }

    /**
     * Puts the settings back as the test found them, as a new process would start.
     */
    @After
    public void ayarlariGeriYukle() {
        Consts.DATE_FORMAT = dateFormat;
        Consts.TIME_FORMAT = timeFormat;
        Consts.BINLIK_AYIRAC = binlik;
        Consts.ONDALIK_AYIRAC = ondalik;
        Consts.GUNLUK_MESAI_SAATI = gunlukMesaiSaati;
        Consts.MESAI_CARPANI = mesaiCarpani;
        Consts.BACKUP_FILE_NAME = backupFileName;
        Consts.DRIVE_BACKUP_ACCOUNT_NAME = driveBackupAccountName;
    }

    @After
    public void veritabaniniKapat() throws Exception {
        DatabaseConnectionFactory.getHelper(RuntimeEnvironment.getApplication()).close();
        // FileProvider keeps the folders it shares from in a static map; each test has its own.
        Field paylasilanKlasorler = FileProvider.class.getDeclaredField("sCache");
        paylasilanKlasorler.setAccessible(true);
        ((Map<?, ?>) paylasilanKlasorler.get(null)).clear();
    }

    protected MainActivity baslat() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /**
     * Chooses the screen's item in the options menu.
     */
    protected void ekranAc(int menuId) {
        shadowOf(activity).clickMenuItem(menuId);
        bekle();
    }

    /**
     * Runs what the main thread has queued (dialogs, list refreshes).
     */
    protected void bekle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Dialog sonDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected AlertDialog sonAlertDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
