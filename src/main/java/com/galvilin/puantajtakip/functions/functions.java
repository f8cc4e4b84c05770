/*
 * Builds balance summaries for personnel, received jobs (AlinanIs) and given jobs (VerilenIs) from
 * the OrmLite SQLite tables, and provides money formatting and autocomplete helpers. The monthly
 * summary methods work in stages: lifetime sums, then sums dated before the first day of the month
 * (the carried-in balance), then sums inside the month. The results are written onto the object
 * passed in, which is also returned. The list methods run a raw aggregate query and an ORM query,
 * both sorted by id, and match their rows by index. Sums come back as text and go through
 * Double.parseDouble, with a null sum read as 0. A SQLException is printed and swallowed, so
 * values from stages that already finished are kept and the rest stay 0.
 */
package com.galvilin.puantajtakip.functions;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.galvilin.puantajtakip.database.DatabaseHelper;
import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.AlinanIsDetay;
import com.galvilin.puantajtakip.objects.AlinanIsMasraf;
import com.galvilin.puantajtakip.objects.AlinanIsOdeme;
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
import com.galvilin.puantajtakip.settings.Consts;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.SelectArg;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static methods and keeps no fields, so no call depends on an earlier one.
 */
public class functions {
    /**
     * The false value comes before the true value, so ifTrue(true, "a", "b") returns "b". A null
     * bool throws NullPointerException when it is unboxed.
     */
    public static <T> T ifTrue(Boolean bool, T valNot, T val) {
        return (bool ? val : valNot);
    }

    /**
     * Returns value unchanged unless it is null, and only then returns valNull.
     */
    public static <T> T ifNull(T value, T valNull) {
        if (value != null) {
            return value;
        } else {
            return valNull;
        }
    }

    /**
     * Checks only for null, exactly like ifNull, so an empty string is returned as it is rather
     * than replaced by valEmpty.
     */
    public static <T> T ifTextViewEmpty(T value, T valEmpty) {
        if (value != null) {
            return value;
        } else {
            return valEmpty;
        }
    }

    /**
     * Formats with a comma as the decimal separator and pads to at least two decimals, without
     * rounding. For example, 12.5 gives "12,50", 12.0 gives "12,00", -3.5 gives "-3,50", 12.345
     * gives "12,345" and 1.0E7 gives "10000000,00": the digits are written out in full, never in
     * Double.toString's scientific form. A null val throws NullPointerException on the log line.
     */
    public static String doubleToCurrencyString(Double val) {
        // Diagnostic only; the logged text and piece count do not feed into the result.
        Log.v("DoubleString", val.toString() + "-" + val.toString().split("\\.").length);
        // BigDecimal.valueOf starts from Double.toString, and toPlainString then spells out any
        // exponent. So 12.0 becomes "12.0" and 12.5 becomes "12.5", while 1.0E7 becomes "10000000"
        // with no fraction.
        String metin = BigDecimal.valueOf(val).toPlainString();
        // A whole number of ten million or more is written with no "." at all.
        if (metin.split("\\.").length < 2) {
            return metin + ",00";
        } else if (metin.split("\\.")[1].length() >= 2) {
            // Two or more fraction digits are kept as they are, with no rounding, so "12.345"
            // becomes "12,345".
            return TextUtils.join(",", metin.split("\\."));
        } else {
            // Exactly one fraction digit, as in "12.5" or "12.0", gets a trailing zero: "12,5"
            // becomes "12,50".
            return TextUtils.join(",", metin.split("\\.")) + "0";
        }
    }

    /**
     * The "#,##0.00" money format with the separators chosen in the settings, for the list rows.
     */
    public static DecimalFormat paraFormati() {
        // Starts from Turkish locale symbols, then replaces both separators with the configured
        // constants. The pattern groups by thousands and always shows two decimals, so 1234.5
        // prints as 1, grouping separator, 234, decimal separator, 50.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));
        symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
        symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
        return new DecimalFormat("#,##0.00", symbols);
    }

    /**
     * Fills personel with its lifetime balance and, when ay and yil are both given, with that
     * month's carry-in, totals, carry-out and entry lists. ay must be a zero-padded two-digit
     * month, because it is matched against strftime's %m. For ay "03" the month start is yil-03-01
     * 00:00:00 and the period key is "03-" followed by yil.
     */
    public static Personel personelAylikOzetOlustur(DatabaseHelper databaseHelper, Personel personel, String ay, Integer yil) {

        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Double toplamOdeme = 0D;
        Double toplamYevmiye = 0D;
        Double toplamMesai = 0D;
        Double toplamEkKazanc = 0D;
        Double toplamKesinti = 0D;
        Double sonrakiAyaDevir = 0D;
        Double yasamBoyuOdenecek = 0D;
        Double oncekiDevir = 0D;

        List<String[]> rawResults = null;


        try {
            // One row per personel: column 0 is the id, then the all-time sums of odeme, yevmiye,
            // mesai, ekkazanc and kesinti in columns 1 to 5. The id is joined into the SQL text
            // rather than bound as a parameter.
            GenericRawResults<String[]> result = databaseHelper.getDao(Personel.class).queryRaw("select p.id,(select sum(tutar) from odeme where personel_id=p.id)," +
                    "(select sum(tutar) from yevmiye where personel_id=p.id),(select sum(tutar) from mesai where personel_id=p.id),(select sum(tutar) from ekkazanc where personel_id=p.id),(select sum(tutar) from kesinti where personel_id=p.id) " +
                    " from personel p where p.id=" + personel.getId());

            rawResults = result.getResults();

            // A sum is null when the table has no rows for this person, and it is read as 0 here.
            // If no personel row has this id, the list is empty and get(0) throws
            // IndexOutOfBoundsException, which the SQLException catch does not handle.
            toplamOdeme = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[1] == null ? 0 : Double.parseDouble(rawResults.get(0)[1]);
            toplamYevmiye = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[2] == null ? 0 : Double.parseDouble(rawResults.get(0)[2]);
            toplamMesai = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[3] == null ? 0 : Double.parseDouble(rawResults.get(0)[3]);
            toplamEkKazanc = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[4] == null ? 0 : Double.parseDouble(rawResults.get(0)[4]);
            toplamKesinti = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[5] == null ? 0 : Double.parseDouble(rawResults.get(0)[5]);

            // Lifetime balance owed to the person: earnings minus deductions and payments.
            // Example: yevmiye 1000, mesai 200, ekkazanc 50, kesinti 100 and odeme 800 give 350.
            yasamBoyuOdenecek = toplamYevmiye + toplamMesai + toplamEkKazanc - toplamKesinti - toplamOdeme;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Without both ay and yil the totals stay lifetime values and both carry amounts stay 0.
        if (ay != null && yil != null) {

            // a failure in either query stops the remaining monthly calculation
            try {
                // The month start is wrapped in Datetime(?) in SQL, and the strict < leaves out
                // every entry dated inside the month itself.
                String ayBasi = yil + "-" + ay + "-01 00:00:00";
                String ayYil = ay + "-" + yil;
                // Same five sums, limited to dates before the month; ayBasi is passed five times,
                // once for each placeholder.
                GenericRawResults<String[]> resultAy = databaseHelper.getDao(Personel.class).queryRaw("select p.id,(select sum(tutar) from odeme where tarih< Datetime(?) and personel_id=p.id)," +
                        "(select sum(tutar) from yevmiye where tarih< Datetime(?) and personel_id=p.id),(select sum(tutar) from mesai where tarih< Datetime(?) and personel_id=p.id)," +
                        "(select sum(tutar) from ekkazanc where tarih< Datetime(?) and personel_id=p.id),(select sum(tutar) from kesinti where tarih< Datetime(?) and personel_id=p.id) " +
                        " from personel p where p.id=" + personel.getId(), ayBasi, ayBasi, ayBasi, ayBasi, ayBasi);

                rawResults = resultAy.getResults();

                toplamOdeme = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[1] == null ? 0 : Double.parseDouble(rawResults.get(0)[1]);
                toplamYevmiye = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[2] == null ? 0 : Double.parseDouble(rawResults.get(0)[2]);
                toplamMesai = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[3] == null ? 0 : Double.parseDouble(rawResults.get(0)[3]);
                toplamEkKazanc = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[4] == null ? 0 : Double.parseDouble(rawResults.get(0)[4]);
                toplamKesinti = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[5] == null ? 0 : Double.parseDouble(rawResults.get(0)[5]);

                // Balance carried into the month, using the same formula as the lifetime balance
                // but only over earlier dates.
                oncekiDevir = toplamYevmiye + toplamMesai + toplamEkKazanc - toplamKesinti - toplamOdeme;


                // Same sums again, now matching rows whose date formats to the month-year key.
                // These overwrite the pre-month values in the toplam variables.
                GenericRawResults<String[]> resultAyLik = databaseHelper.getDao(Personel.class).queryRaw("select p.id,(select sum(tutar) from odeme where strftime('%m-%Y',tarih) = ? and personel_id=p.id)," +
                        "(select sum(tutar) from yevmiye where strftime('%m-%Y',tarih) = ? and personel_id=p.id),(select sum(tutar) from mesai where strftime('%m-%Y',tarih) = ? and personel_id=p.id)," +
                        "(select sum(tutar) from ekkazanc where strftime('%m-%Y',tarih) = ? and personel_id=p.id),(select sum(tutar) from kesinti where strftime('%m-%Y',tarih) = ? and personel_id=p.id) " +
                        " from personel p where p.id=" + personel.getId(), ayYil, ayYil, ayYil, ayYil, ayYil);
                rawResults = resultAyLik.getResults();

                toplamOdeme = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[1] == null ? 0 : Double.parseDouble(rawResults.get(0)[1]);
                toplamYevmiye = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[2] == null ? 0 : Double.parseDouble(rawResults.get(0)[2]);
                toplamMesai = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[3] == null ? 0 : Double.parseDouble(rawResults.get(0)[3]);
                toplamEkKazanc = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[4] == null ? 0 : Double.parseDouble(rawResults.get(0)[4]);
                toplamKesinti = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[5] == null ? 0 : Double.parseDouble(rawResults.get(0)[5]);

                // Carry-out is the month's net plus the carry-in. Example: carry-in 350, yevmiye
                // 500, kesinti 20 and odeme 300 give 530.
                sonrakiAyaDevir = toplamYevmiye + toplamMesai + toplamEkKazanc - toplamKesinti - toplamOdeme + oncekiDevir;


            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


        // toplamAlacak is always the lifetime figure. The other totals are monthly when ay and yil
        // are given, and otherwise lifetime; after a failure part-way through, they hold whatever
        // the last completed query parsed.
        personel.setToplamAlacak(yasamBoyuOdenecek);
        personel.setToplamEkkazanc(toplamEkKazanc);
        personel.setToplamKesinti(toplamKesinti);
        personel.setToplamMesai(toplamMesai);
        personel.setToplamYevmiye(toplamYevmiye);
        personel.setToplamOdeme(toplamOdeme);
        personel.setOncekiAydanDevir(oncekiDevir);//bu ay evvelden yani
        personel.setSonrakiAyaDevir(sonrakiAyaDevir);

        try {
            // With a null ay or yil, string concatenation gives "null-null". strftime never
            // produces that, so all five lists come back empty.
            String donem = ay + "-" + yil;
            // Each list holds that month's entries for the person, oldest first. The period is
            // bound through SelectArg as a string, while the person id is joined into the SQL
            // text.
            personel.setYevmiyeler(databaseHelper.getDao(Yevmiye.class).queryBuilder().orderBy("tarih", true)
                    .where().raw("strftime('%m-%Y',tarih) = ? and personel_id=" + personel.getId(), new SelectArg(SqlType.STRING, donem)).query());
            personel.setMesailer(databaseHelper.getDao(Mesai.class).queryBuilder().orderBy("tarih", true)
                    .where().raw("strftime('%m-%Y',tarih) = ? and personel_id=" + personel.getId(), new SelectArg(SqlType.STRING, donem)).query()
            );
            personel.setEkkazanclar(databaseHelper.getDao(EkKazanc.class).queryBuilder().orderBy("tarih", true)
                    .where().raw("strftime('%m-%Y',tarih) = ? and personel_id=" + personel.getId(), new SelectArg(SqlType.STRING, donem)).query()
            );
            personel.setKesintiler(databaseHelper.getDao(Kesinti.class).queryBuilder().orderBy("tarih", true)
                    .where().raw("strftime('%m-%Y',tarih) = ? and personel_id=" + personel.getId(), new SelectArg(SqlType.STRING, donem)).query()
            );
            personel.setOdemeler(databaseHelper.getDao(Odeme.class).queryBuilder().orderBy("tarih", true)
                    .where().raw("strftime('%m-%Y',tarih) = ? and personel_id=" + personel.getId(), new SelectArg(SqlType.STRING, donem)).query()
            );
        } catch (SQLException e) {
            e.printStackTrace();
        }


        return personel;
    }

    /**
     * Runs two queries and pairs their rows by position. Both are ordered by id ascending, so
     * pFiltre and filtre must select exactly the same rows. Otherwise sums land on
     * the wrong object, or get(a) runs past the end of rawResults.
     */
    public static List<Personel> ozetliPersonelListesiGetir(DatabaseHelper databaseHelper, String filtre, String pFiltre) {
        List<Personel> result = new ArrayList<>();
        List<String[]> rawResults = null;

        try {
            // pFiltre is pasted into the SQL and must refer to the personel table through the
            // alias p. Columns 1 to 5 are the sums of odeme, yevmiye, mesai, ekkazanc and kesinti.
            GenericRawResults<String[]> resultRaw = databaseHelper.getDao(Personel.class).queryRaw("select p.id,(select sum(tutar) from odeme where personel_id=p.id)," +
                    "(select sum(tutar) from yevmiye where personel_id=p.id),(select sum(tutar) from mesai where personel_id=p.id),(select sum(tutar) from ekkazanc where personel_id=p.id),(select sum(tutar) from kesinti where personel_id=p.id) " +
                    " from personel p where " + pFiltre + " order by p.id asc");

            rawResults = resultRaw.getResults();

            // filtre goes into the ORM where clause without the alias, so it is written against
            // personel directly.
            result = databaseHelper.getDao(Personel.class).queryBuilder().orderBy("id", true)
                    .where().raw(filtre)
                    .query();

            // Row a of rawResults belongs to object a only because both queries are sorted by id
            // and select the same people.
            for (int a = 0; a < result.size(); a++) {
                result.get(a).setToplamOdeme(rawResults.get(a)[1] == null ? 0 : Double.parseDouble(rawResults.get(a)[1]));
                result.get(a).setToplamYevmiye(rawResults.get(a)[2] == null ? 0 : Double.parseDouble(rawResults.get(a)[2]));
                result.get(a).setToplamMesai(rawResults.get(a)[3] == null ? 0 : Double.parseDouble(rawResults.get(a)[3]));
                result.get(a).setToplamEkkazanc(rawResults.get(a)[4] == null ? 0 : Double.parseDouble(rawResults.get(a)[4]));
                result.get(a).setToplamKesinti(rawResults.get(a)[5] == null ? 0 : Double.parseDouble(rawResults.get(a)[5]));
                // Same lifetime balance formula as in personelAylikOzetOlustur.
                result.get(a).setToplamAlacak(result.get(a).getToplamYevmiye() + result.get(a).getToplamMesai() + result.get(a).getToplamEkkazanc() - result.get(a).getToplamOdeme() - result.get(a).getToplamKesinti());

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // If the first query fails, result is still the empty list created at the start. If the
        // loop fails, the objects already filled are returned.
        return result == null ? new ArrayList<>() : result;

    }

    /**
     * Summarises one received job. The lifetime balance owed by the client is the work total minus
     * payments received. With ay and yil given, the carry-in, the month's sums and the carry-out
     * are filled in as well; ay follows the same zero-padded two-digit rule as in the personnel
     * summary.
     */
    public static AlinanIs alinanIsAylikOzetOlustur(DatabaseHelper databaseHelper, AlinanIs alinanis, String ay, Integer yil) {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Double toplamOdeme = 0D;
        Double yasamBoyuOdenen = 0D;// bunu bir kullanmadık
        Double toplamYevmiye = 0D;
        Double toplamMesai = 0D;
        Double toplamIs = 0D;
        Double toplamMasraf = 0D;
        Double ayLik = 0D;
        Double yasamBoyuAlacak = 0D;
        Double oncekiAydanDevir = 0D;
        Double sonrakiAyaDevir = 0D;
        List<String[]> rawResults = null;


        try {
            // Each query is a single SUM with no GROUP BY, which SQLite answers with exactly one
            // row. That row is null when nothing matches, so get(0) is always present here.
            GenericRawResults<String[]> result = databaseHelper.getDao(AlinanIsOdeme.class).queryRaw("select sum(tutar) from alinanisodeme where alinanis_id=" + alinanis.getId());
            rawResults = result.getResults();
            toplamOdeme = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

            GenericRawResults<String[]> result2 = databaseHelper.getDao(Yevmiye.class).queryRaw("select sum(tutar) from yevmiye where alinanis_id=" + alinanis.getId());
            rawResults = result2.getResults();
            toplamYevmiye = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

            GenericRawResults<String[]> result3 = databaseHelper.getDao(Mesai.class).queryRaw("select sum(tutar) from mesai where alinanis_id=" + alinanis.getId());
            rawResults = result3.getResults();
            toplamMesai = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

            GenericRawResults<String[]> result4 = databaseHelper.getDao(AlinanIsDetay.class).queryRaw("select sum(tutar) from alinanisdetay where alinanis_id=" + alinanis.getId());
            rawResults = result4.getResults();
            toplamIs = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

            GenericRawResults<String[]> result5 = databaseHelper.getDao(AlinanIsMasraf.class).queryRaw("select sum(tutar) from alinanismasraf where alinanis_id=" + alinanis.getId());
            rawResults = result5.getResults();
            toplamMasraf = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

            // Only work (alinanisdetay) and payments (alinanisodeme) make up the balance; yevmiye,
            // mesai and masraf are fetched but left out. Example: work 5000 and payments 3000 give
            // 2000.
            yasamBoyuAlacak = toplamIs - toplamOdeme;

        } catch (SQLException e) {
            e.printStackTrace();
        }


        if (ay != null && yil != null) {

            // a failure in any query stops the remaining monthly calculation
            try {

                String ayBasi = yil + "-" + ay + "-01 00:00:00";
                String ayYil = ay + "-" + yil;
                // The DAO class only supplies the connection for the raw query; the table comes
                // from the SQL text, here alinanisodeme.
                GenericRawResults<String[]> resultAy = databaseHelper.getDao(Odeme.class).queryRaw("select sum(tutar) from alinanisodeme where tarih< Datetime(?) and alinanis_id=" + alinanis.getId(), ayBasi);
                rawResults = resultAy.getResults();
                toplamOdeme = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

                GenericRawResults<String[]> result2 = databaseHelper.getDao(AlinanIsDetay.class).queryRaw("select sum(tutar) from alinanisdetay where tarih<Datetime(?) and alinanis_id=" + alinanis.getId(), ayBasi);
                rawResults = result2.getResults();
                toplamIs = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

                // Balance owed before the month starts: work dated earlier minus payments dated
                // earlier.
                oncekiAydanDevir = toplamIs - toplamOdeme;


                GenericRawResults<String[]> resultAyLik = databaseHelper.getDao(Odeme.class).queryRaw("select sum(tutar) from alinanisodeme where strftime('%m-%Y',tarih) = ? and alinanis_id=" + alinanis.getId(), ayYil);
                rawResults = resultAyLik.getResults();
                toplamOdeme = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);


                GenericRawResults<String[]> resultAyLik2 = databaseHelper.getDao(Yevmiye.class).queryRaw("select sum(tutar) from yevmiye where strftime('%m-%Y',tarih) = ? and alinanis_id=" + alinanis.getId(), ayYil);
                rawResults = resultAyLik2.getResults();

                toplamYevmiye = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);


                GenericRawResults<String[]> resultAyLik3 = databaseHelper.getDao(Mesai.class).queryRaw("select sum(tutar) from mesai where strftime('%m-%Y',tarih) = ? and alinanis_id=" + alinanis.getId(), ayYil);
                rawResults = resultAyLik3.getResults();

                toplamMesai = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

                // From here toplamIs is the month's work sum from alinanisdetay, replacing the
                // pre-month value.
                GenericRawResults<String[]> resultAyLik4 = databaseHelper.getDao(EkKazanc.class).queryRaw("select sum(tutar) from alinanisdetay where strftime('%m-%Y',tarih) = ? and alinanis_id=" + alinanis.getId(), ayYil);
                rawResults = resultAyLik4.getResults();

                toplamIs = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

                GenericRawResults<String[]> resultAyLik5 = databaseHelper.getDao(Kesinti.class).queryRaw("select sum(tutar) from alinanismasraf where strftime('%m-%Y',tarih) = ? and alinanis_id=" + alinanis.getId(), ayYil);
                rawResults = resultAyLik5.getResults();

                toplamMasraf = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

                // Example: carry-in 2000, month work 1500 and month payments 1000 give a carry-out
                // of 2500.
                sonrakiAyaDevir = toplamIs + oncekiAydanDevir - toplamOdeme;
                ayLik=toplamIs-(toplamMesai+toplamYevmiye+toplamMasraf);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


        // toplamAlacak stays the lifetime balance, while the other totals are monthly when ay and
        // yil are given.
        alinanis.setToplamAlacak(yasamBoyuAlacak);
        alinanis.setToplamIs(toplamIs);
        alinanis.setToplamMasraf(toplamMasraf);
        alinanis.setToplamMesai(toplamMesai);
        alinanis.setToplamYevmiye(toplamYevmiye);
        alinanis.setToplamOdeme(toplamOdeme);
        alinanis.setOncekiAydanDevir(oncekiAydanDevir);
        alinanis.setSonrakiAyaDevir(sonrakiAyaDevir);


        return alinanis;
    }

    /**
     * Same index-pairing rule as ozetliPersonelListesiGetir: both queries must pick the same jobs
     * in id order. pFiltre uses the alias p for alinanis. Columns 1 to 5 are the sums of odeme,
     * yevmiye, mesai, masraf and detay.
     */
    public static List<AlinanIs> ozetliAlinanIsListesiGetir(DatabaseHelper databaseHelper, String filtre, String pFiltre) {
        List<AlinanIs> result = new ArrayList<>();
        List<String[]> rawResults = null;
        try {
            GenericRawResults<String[]> resultRaw = databaseHelper.getDao(Personel.class).queryRaw("select p.id,(select sum(tutar) from alinanisodeme where alinanis_id=p.id)," +
                    "(select sum(tutar) from yevmiye where alinanis_id=p.id),(select sum(tutar) from mesai where alinanis_id=p.id),(select sum(tutar) from alinanismasraf where alinanis_id=p.id),(select sum(tutar) from alinanisdetay where alinanis_id=p.id) " +
                    " from alinanis p where " + pFiltre + " order by p.id asc");

            rawResults = resultRaw.getResults();

            result = databaseHelper.getDao(AlinanIs.class).queryBuilder().orderBy("id", true)
                    .where().raw(filtre)
                    .query();

            for (int a = 0; a < result.size(); a++) {
                result.get(a).setToplamOdeme(rawResults.get(a)[1] == null ? 0 : Double.parseDouble(rawResults.get(a)[1]));
                result.get(a).setToplamYevmiye(rawResults.get(a)[2] == null ? 0 : Double.parseDouble(rawResults.get(a)[2]));
                result.get(a).setToplamMesai(rawResults.get(a)[3] == null ? 0 : Double.parseDouble(rawResults.get(a)[3]));
                result.get(a).setToplamMasraf(rawResults.get(a)[4] == null ? 0 : Double.parseDouble(rawResults.get(a)[4]));
                result.get(a).setToplamIs(rawResults.get(a)[5] == null ? 0 : Double.parseDouble(rawResults.get(a)[5]));
                // Example: work 5000, payments 3000, yevmiye 1200, mesai 300 and masraf 500 give
                // alacak 2000, gider 2000 and kar 3000.
                result.get(a).setToplamAlacak(result.get(a).getToplamIs() - result.get(a).getToplamOdeme());
                // Cost is labour (yevmiye plus mesai) plus expenses. toplamKar on the next line
                // reads this value, so the two lines must stay in this order.
                result.get(a).setToplamGider(result.get(a).getToplamYevmiye() + result.get(a).getToplamMesai() + result.get(a).getToplamMasraf());
                result.get(a).setToplamKar(result.get(a).getToplamIs() - result.get(a).getToplamGider());

            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result == null ? new ArrayList<>() : result;

    }

    //VERILEN IS


    public static VerilenIs verilenIsAylikOzetOlustur(DatabaseHelper databaseHelper, VerilenIs verilenis, String ay, Integer yil) {

        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // Summarises one given job: the lifetime amount still owed is its work total minus
        // payments made. With ay and yil given, the carry-in, the month's work, expense and
        // payment sums, and the carry-out are filled in as well. Expenses are summed but do not
        // enter any of the balances.
        Double toplamOdeme = 0D;
        Double yasamBoyuBorc = 0D;
        Double toplamMasraf = 0D;
        Double toplamIs = 0D;
        Double ayLik = 0D;

        Double oncekiAydanDevir = 0D;
        Double sonrakiAyaDevir = 0D;
        List<String[]> rawResults = null;


        try {
            // Single-SUM queries, so each returns one row, which is null when the job has no
            // entries.
            GenericRawResults<String[]> result = databaseHelper.getDao(VerilenIsOdeme.class).queryRaw("select sum(tutar) from verilenisodeme where verilenis_id=" + verilenis.getId());
            rawResults = result.getResults();
            toplamOdeme = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

            GenericRawResults<String[]> result2 = databaseHelper.getDao(VerilenIsDetay.class).queryRaw("select sum(tutar) from verilenisdetay where verilenis_id=" + verilenis.getId());
            rawResults = result2.getResults();
            toplamIs = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

            GenericRawResults<String[]> result3 = databaseHelper.getDao(VerilenIsMasraf.class).queryRaw("select sum(tutar) from verilenismasraf where verilenis_id=" + verilenis.getId());
            rawResults = result3.getResults();
            toplamMasraf = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);


            // Example: work 4000 and payments 2500 leave 1500 owed.
            yasamBoyuBorc = toplamIs - toplamOdeme;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Without both ay and yil the totals stay lifetime values and both carry amounts stay 0.
        if (ay != null && yil != null) {

            // a failure in any query stops the remaining monthly calculation
            try {
                String ayBasi = yil + "-" + ay + "-01 00:00:00";
                String ayYil = ay + "-" + yil;
                GenericRawResults<String[]> resultAy = databaseHelper.getDao(Odeme.class).queryRaw("select sum(tutar) from verilenisodeme where tarih< Datetime(?) and verilenis_id=" + verilenis.getId(), ayBasi);
                rawResults = resultAy.getResults();
                toplamOdeme = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

                GenericRawResults<String[]> result2 = databaseHelper.getDao(VerilenIsDetay.class).queryRaw("select sum(tutar) from verilenisdetay where tarih<Datetime(?) and verilenis_id=" + verilenis.getId(), ayBasi);
                rawResults = result2.getResults();
                toplamIs = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);


                // Amount owed going into the month: work dated before the month start minus
                // payments dated before it.
                oncekiAydanDevir = toplamIs - toplamOdeme;


                GenericRawResults<String[]> resultAyLik = databaseHelper.getDao(Odeme.class).queryRaw("select sum(tutar) from verilenisodeme where strftime('%m-%Y',tarih) = ? and verilenis_id=" + verilenis.getId(), ayYil);
                rawResults = resultAyLik.getResults();
                toplamOdeme = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);


                // toplamIs now becomes the month's work sum from verilenisdetay, replacing the
                // pre-month value.
                GenericRawResults<String[]> resultAyLik4 = databaseHelper.getDao(EkKazanc.class).queryRaw("select sum(tutar) from verilenisdetay where strftime('%m-%Y',tarih) = ? and verilenis_id=" + verilenis.getId(), ayYil);
                rawResults = resultAyLik4.getResults();

                toplamIs = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

                GenericRawResults<String[]> resultAyLik5 = databaseHelper.getDao(Kesinti.class).queryRaw("select sum(tutar) from verilenismasraf where strftime('%m-%Y',tarih) = ? and verilenis_id=" + verilenis.getId(), ayYil);
                rawResults = resultAyLik5.getResults();
                toplamMasraf = rawResults == null || rawResults.get(0) == null || rawResults.get(0)[0] == null ? 0 : Double.parseDouble(rawResults.get(0)[0]);

                // Example: carry-in 1500, month work 800 and month payments 1000 give a carry-out
                // of 1300.
                sonrakiAyaDevir = toplamIs + oncekiAydanDevir - toplamOdeme;
                ayLik = toplamIs - (toplamIs + toplamMasraf);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }


        // toplamBorc is lifetime, while toplamIs, toplamMasraf and toplamOdeme are monthly when ay
        // and yil are given.
        verilenis.setToplamBorc(yasamBoyuBorc);
        verilenis.setToplamIs(toplamIs);
        verilenis.setToplamMasraf(toplamMasraf);
        verilenis.setToplamOdeme(toplamOdeme);
        verilenis.setOncekiAydanDevir(oncekiAydanDevir);
        verilenis.setSonrakiAyaDevir(sonrakiAyaDevir);


        return verilenis;
    }

    /**
     * Same index-pairing rule as the other list methods. This raw query has only four columns, in
     * a different order: id, then the sums of odeme, masraf and detay.
     */
    public static List<VerilenIs> ozetliVerilenIsListesiGetir(DatabaseHelper databaseHelper, String filtre, String pFiltre) {
        List<VerilenIs> result = new ArrayList<>();
        List<String[]> rawResults = null;
        try {

            GenericRawResults<String[]> resultRaw = databaseHelper.getDao(Personel.class).queryRaw("select p.id,(select sum(tutar) from verilenisodeme where verilenis_id=p.id)," +
                    "(select sum(tutar) from verilenismasraf where verilenis_id=p.id),(select sum(tutar) from verilenisdetay where verilenis_id=p.id) " +
                    " from verilenis p where " + pFiltre + " order by p.id asc");
            rawResults = resultRaw.getResults();

            result = databaseHelper.getDao(VerilenIs.class).queryBuilder().orderBy("id", true)
                    .where().raw(filtre)
                    .query();
            for (int a = 0; a < result.size(); a++) {

                result.get(a).setToplamOdeme(rawResults.get(a)[1] == null ? 0 : Double.parseDouble(rawResults.get(a)[1]));

                result.get(a).setToplamMasraf(rawResults.get(a)[2] == null ? 0 : Double.parseDouble(rawResults.get(a)[2]));
                result.get(a).setToplamIs(rawResults.get(a)[3] == null ? 0 : Double.parseDouble(rawResults.get(a)[3]));
                // Owed amount is work minus payments; masraf is stored but not subtracted.
                result.get(a).setToplamBorc(result.get(a).getToplamIs() - result.get(a).getToplamOdeme());
            }


        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result == null ? new ArrayList<>() : result;

    }

    /**
     * Loads the distinct values of one column as suggestions for the text field. tablo and sutun
     * are pasted into the SQL, so they must be a real table and column name.
     */
    public static void fillAutoCompleteData(Activity context, DatabaseHelper databaseHelper, AutoCompleteTextView autoCompleteTextView, @SuppressWarnings("SameParameterValue") Class sinif, @SuppressWarnings("SameParameterValue") String tablo, @SuppressWarnings("SameParameterValue") String sutun) {
        List<String> oneriler = new ArrayList<>();
        // Starts as an empty list so that, when the query fails, the loop adds nothing and the
        // adapter simply has no suggestions.
        List<String[]> rawResults = new ArrayList<>();
        try {
            GenericRawResults<String[]> result = databaseHelper.getDao(sinif).queryRaw("select distinct " + sutun + " from " + tablo);
            rawResults = result.getResults();
            System.out.println(oneriler.size());

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Only the first column of each row is used, which is the selected column.
        for (int a = 0; a < rawResults.size(); a++) {
            oneriler.add(rawResults.get(a)[0]);
        }
        // The anonymous subclass only passes getView on to ArrayAdapter, so rows show each string
        // in the platform's select_dialog_item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, oneriler) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };

        // Suggestions appear as soon as one character has been typed.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setAdapter(adapter);
    }


}
