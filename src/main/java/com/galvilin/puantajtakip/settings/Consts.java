package com.galvilin.puantajtakip.settings;

import android.content.Context;
import android.preference.PreferenceManager;

import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.objects.Ayarlar;

import java.sql.SQLException;

/**
 * Settings shared by every screen. The user's choices are kept as Ayarlar rows (tanim = field
 * name, deger = value as text) by AyarlarFragment and read back by LoadConsts, so the fields that
 * a screen assigns are not final.
 */
public class Consts {

    /**
     * Display and parse pattern of every date field: "dd MMMMMM yyyy", "dd.MM.yyyy" or "dd/MM/yyyy".
     */
    public static String DATE_FORMAT = "dd.MM.yyyy";
    /**
     * Compared with strftime('%d/%m/%Y', tarih) in raw SQL, so it must stay "dd/MM/yyyy".
     */
    public static final String DATA_DATE_FORMAT = "dd/MM/yyyy";
    public static String TIME_FORMAT = "HH:mm:ss";
    /**
     * Money format "1.250,33": '.' groups thousands and ',' separates the decimals.
     */
    public static char BINLIK_AYIRAC = '.';
    public static char ONDALIK_AYIRAC = ',';
    /**
     * Working hours of a day, 1 to 24. A daily wage divided by it gives the hourly wage.
     */
    public static Integer GUNLUK_MESAI_SAATI = 8;
    /**
     * Overtime hours are paid at the hourly wage times this multiplier.
     */
    public static Double MESAI_CARPANI = 1.5;
    /**
     * Month names, index = Calendar.MONTH.
     */
    public static final String[] AYLAR = {"Ocak", "Şubat", "Mart", "Nisan", "Mayıs", "Haziran",
            "Temmuz", "Ağustos", "Eylül", "Ekim", "Kasım", "Aralık"};
    public static final String[] AYLARBUYUK = {"OCAK", "ŞUBAT", "MART", "NİSAN", "MAYIS", "HAZİRAN",
            "TEMMUZ", "AĞUSTOS", "EYLÜL", "EKİM", "KASIM", "ARALIK"};
    /**
     * The calendar's period starts on this day of the month; the sums work by calendar month.
     */
    public static final int AYIN_ILK_GUNU = 1;
    /**
     * Name of this database's backup copy, on the SD card and on Google Drive. Each database keeps
     * its own as an Ayarlar row, given when it is created; this one is for a database without it.
     */
    public static String BACKUP_FILE_NAME = "PuantajTakip.db";
    /**
     * Empty while the Drive backup is off. Kept in the default preferences.
     */
    public static String DRIVE_BACKUP_ACCOUNT_NAME = "";

    /**
     * Reads the stored settings back into the fields. Rows that are missing keep the current values.
     */
    public static void LoadConsts(Context context) {
        try {
            for (Ayarlar ayarlar : DatabaseConnectionFactory.getHelper(context).getDao(Ayarlar.class).queryForAll()) {
                String deger = ayarlar.getDeger();
                switch (ayarlar.getTanim()) {
                    case "DATE_FORMAT":
                        DATE_FORMAT = deger;
                        break;
                    case "TIME_FORMAT":
                        TIME_FORMAT = deger;
                        break;
                    case "BINLIK_AYIRAC":
                        BINLIK_AYIRAC = deger.charAt(0);
                        break;
                    case "ONDALIK_AYIRAC":
                        ONDALIK_AYIRAC = deger.charAt(0);
                        break;
                    case "GUNLUK_MESAI_SAATI":
                        GUNLUK_MESAI_SAATI = Integer.valueOf(deger);
                        break;
                    case "MESAI_CARPANI":
                        MESAI_CARPANI = Double.valueOf(deger);
                        break;
                    case "BACKUP_FILE_NAME":
                        BACKUP_FILE_NAME = deger;
                        break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        DRIVE_BACKUP_ACCOUNT_NAME = PreferenceManager.getDefaultSharedPreferences(context).getString("DRIVE_BACKUP_ACCOUNT_NAME", "");
    }
}
