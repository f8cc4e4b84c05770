/*
 * Maps the app's SQLite database through ORMLite. When the file does not exist yet, onCreate
 * creates one table per class in TABLOLAR and then writes the BACKUP_FILE_NAME row into ayarlar.
 * Opening an existing file skips onCreate, so that row keeps the value the file already holds.
 * DatabaseConnectionFactory builds the helper with the application context, and getDbName tells
 * the backup code which file to copy.
 */
package com.galvilin.puantajtakip.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.AlinanIsDetay;
import com.galvilin.puantajtakip.objects.AlinanIsMasraf;
import com.galvilin.puantajtakip.objects.AlinanIsOdeme;
import com.galvilin.puantajtakip.objects.Ayarlar;
import com.galvilin.puantajtakip.objects.BosGun;
import com.galvilin.puantajtakip.objects.EkKazanc;
import com.galvilin.puantajtakip.objects.Kesinti;
import com.galvilin.puantajtakip.objects.Mesai;
import com.galvilin.puantajtakip.objects.Odeme;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.objects.VerilenIs;
import com.galvilin.puantajtakip.objects.VerilenIsDetay;
import com.galvilin.puantajtakip.objects.VerilenIsMasraf;
import com.galvilin.puantajtakip.objects.VerilenIsOdeme;
import com.galvilin.puantajtakip.objects.Yevmiye;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's one SQLite database. Every entity has its own table, named as the raw SQL names it.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Changing it makes SQLiteOpenHelper open or create a different file and leave the existing
     * data behind.
     */
    private static final String DATABASE_NAME = "puantajtakip.db";
    /**
     * Raising it makes the helper call onUpgrade, not onCreate, for files created at a lower
     * version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Ayarlar has to stay in this list, because onCreate writes into the ayarlar table right after
     * the loop.
     */
    private static final Class<?>[] TABLOLAR = {Personel.class, Yevmiye.class, Mesai.class, BosGun.class,
            Odeme.class, EkKazanc.class, Kesinti.class, AlinanIs.class, AlinanIsDetay.class,
            AlinanIsOdeme.class, AlinanIsMasraf.class, VerilenIs.class, VerilenIsDetay.class,
            VerilenIsOdeme.class, VerilenIsMasraf.class, Ayarlar.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The file name under the app's database folder, which the backups copy.
     */
    public static String getDbName() {
        return DATABASE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> tablo : TABLOLAR) {
                // IfNotExists keeps a table that is already there from raising an error.
                TableUtils.createTableIfNotExists(connectionSource, tablo);
            }
            // Each database names its own backup copy after its creation time; a restored database
            // brings its name back with it.
            database.execSQL("INSERT INTO ayarlar (tanim, deger) VALUES (?, ?)", new Object[]{"BACKUP_FILE_NAME",
                    "PuantajTakip_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".db"});
        } catch (SQLException e) {
            // onCreate may not throw a checked exception, so a failed table creation surfaces as
            // an unchecked one and the open fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
