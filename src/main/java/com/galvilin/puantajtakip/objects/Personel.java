/*
 * Models a worker row in the personel table and also carries one month's figures that other code
 * loads into it: a total per kind of entry, the carry-over in and out, and the lists of wage,
 * overtime, earning, deduction and payment entries. aylikKazancToplami reads only the five totals,
 * while isOzetiGetir and islemleriGetir read only the lists. The totals and the lists must
 * therefore be filled for the same month before these are called. None of these figures is stored;
 * a newly built object starts them at zero and empty.
 */
package com.galvilin.puantajtakip.objects;

import android.content.Context;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.enums.PersonelOzetEnum;
import com.galvilin.puantajtakip.settings.Consts;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A worker. A worker with an exit date (cikisTarihi) has left.
 */
@DatabaseTable(tableName = "personel")
public class Personel {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String adSoyad;
    @DatabaseField
    private String unvan;
    @DatabaseField
    private Long tcNo;
    @DatabaseField
    private Date girisTarihi;
    @DatabaseField
    private Date cikisTarihi;
    /**
     * Daily wage.
     */
    @DatabaseField
    private Double yevmiye;
    @DatabaseField
    private Double mesaiSaatUcreti;

    // Totals and entries worked out by functions; not stored.
    private Double toplamYevmiye = 0D;
    private Double toplamMesai = 0D;
    private Double toplamEkkazanc = 0D;
    private Double toplamKesinti = 0D;
    private Double toplamOdeme = 0D;
    /**
     * Not used by aylikKazancToplami; this class only holds and returns it.
     */
    private Double toplamAlacak = 0D;
    /**
     * Both carry-overs are set by other code; nothing in this class works out sonrakiAyaDevir.
     */
    private Double oncekiAydanDevir = 0D;
    private Double sonrakiAyaDevir = 0D;
    /**
     * Read by isOzetiGetir and islemleriGetir. Each wage and overtime entry there needs a job, and
     * every entry needs a date, because both are dereferenced or formatted.
     */
    private List<Yevmiye> yevmiyeler = new ArrayList<>();
    private List<Mesai> mesailer = new ArrayList<>();
    private List<EkKazanc> ekkazanclar = new ArrayList<>();
    private List<Kesinti> kesintiler = new ArrayList<>();
    private List<Odeme> odemeler = new ArrayList<>();
    /**
     * Set on the wage screen when the worker already has a half day on the chosen date.
     */
    private Boolean yarimgunDolu = false;

    /**
     * The month's earnings less its deductions and payments: the carry-over plus this gives the
     * balance carried on.
     */
    public Double aylikKazancToplami() {
        // Example: wages 1000, overtime 150, earnings 50, deductions 100 and payments 600 give
        // 1000 + 150 + 50 - 100 - 600 = 500.
        return toplamYevmiye + toplamMesai + toplamEkkazanc - toplamKesinti - toplamOdeme;
    }

    /**
     * One entry per job of the loaded month: full days, half days and overtime hours.
     */
    public HashMap<String, PersonelOzetEnum> isOzetiGetir() {
        // Keys come from isOzetiSatiri, so a job appears once however many wage and overtime
        // entries it has. A worker with no entries gets an empty map.
        HashMap<String, PersonelOzetEnum> isOzeti = new HashMap<>();
        for (Yevmiye y : yevmiyeler) {
            PersonelOzetEnum ozet = isOzetiSatiri(isOzeti, y.getAlinanIs());
            // Unboxed here, so tamGun must not be null. false counts as one half day.
            if (y.getTamGun()) {
                ozet.setYevmiyeTamgun(ozet.getYevmiyeTamgun() + 1);
            } else {
                ozet.setYevmiyeYarimgun(ozet.getYevmiyeYarimgun() + 1);
            }
        }
        for (Mesai m : mesailer) {
            PersonelOzetEnum ozet = isOzetiSatiri(isOzeti, m.getAlinanIs());
            // Hours are summed as int; entries of 2 and 3 hours on the same job give 5.
            ozet.setMesai(ozet.getMesai() + m.getSaat().intValue());
        }
        return isOzeti;
    }

    private PersonelOzetEnum isOzetiSatiri(HashMap<String, PersonelOzetEnum> isOzeti, AlinanIs alinanIs) {
        // Using both the id and the name keeps two jobs with the same name apart. A job with id 7
        // named Depo gets the key "7-Depo".
        String anahtar = alinanIs.getId() + "-" + alinanIs.getTanim();
        if (!isOzeti.containsKey(anahtar)) {
            // The caller raises the counters on the returned object, which is the same one held in
            // the map, so its changes persist between entries.
            isOzeti.put(anahtar, new PersonelOzetEnum(alinanIs.getTanim(), 0D));
        }
        return isOzeti.get(anahtar);
    }

    /**
     * The loaded month's entries by day, the key written in Consts.DATE_FORMAT. Earnings are
     * positive, deductions and payments negative, so adding them to the carry-over ends at the
     * balance carried on.
     */
    public HashMap<String, List<PersonelOzetEnum>> islemleriGetir(Context context) {
        // Days come out in no set order, because HashMap keeps none. Within a day, entries follow
        // the loop order: wages, overtime, earnings, deductions, payments.
        HashMap<String, List<PersonelOzetEnum>> islemler = new HashMap<>();
        // Built on each call from the current DATE_FORMAT, so the keys follow the user's chosen
        // pattern. Entries on the same day share one key whatever their time, because none of the
        // offered patterns has a time field.
        SimpleDateFormat sdf = new SimpleDateFormat(Consts.DATE_FORMAT);
        for (Yevmiye y : yevmiyeler) {
            // The text joins the wage label, the job name and the full or half day label, e.g.
            // label (Depo, full-day label). The stored amount is used as it is.
            islemEkle(islemler, sdf.format(y.getTarih()), context.getString(R.string.yevmiye) + " (" + y.getAlinanIs().getTanim()
                    + ", " + context.getString(y.getTamGun() ? R.string.tam_gun : R.string.yarim_gun) + ")", y.getTutar());
        }
        for (Mesai m : mesailer) {
            islemEkle(islemler, sdf.format(m.getTarih()), context.getString(R.string.mesai) + " (" + m.getAlinanIs().getTanim()
                    + ", " + m.getSaat() + context.getString(R.string.mesai_saat) + ")", m.getTutar());
        }
        for (EkKazanc e : ekkazanclar) {
            islemEkle(islemler, sdf.format(e.getTarih()), context.getString(R.string.ek_kazanc) + ": " + e.getAciklama(), e.getTutar());
        }
        for (Kesinti k : kesintiler) {
            // Negated so a day's amounts can be added straight to a running balance: a deduction
            // of 100 appears as -100.
            islemEkle(islemler, sdf.format(k.getTarih()), context.getString(R.string.kesinti) + ": " + k.getAciklama(), -k.getTutar());
        }
        for (Odeme o : odemeler) {
            // Negated the same way: a day with a 500 wage and a 200 payment sums to 300.
            islemEkle(islemler, sdf.format(o.getTarih()), context.getString(R.string.odeme) + ": " + o.getAciklama(), -o.getTutar());
        }
        return islemler;
    }

    private void islemEkle(HashMap<String, List<PersonelOzetEnum>> islemler, String tarih, String aciklama, Double tutar) {
        // Creates a day's list only for its first entry; later entries with the same date key join
        // that list.
        if (!islemler.containsKey(tarih)) {
            islemler.put(tarih, new ArrayList<PersonelOzetEnum>());
        }
        // tutar is negative for deductions and payments, because islemleriGetir negates them
        // before the call.
        islemler.get(tarih).add(new PersonelOzetEnum(aciklama, tutar));
    }

    public Integer getId() {
        return id;
    }

    public String getAdSoyad() {
        return adSoyad;
    }

    public void setAdSoyad(String adSoyad) {
        this.adSoyad = adSoyad;
    }

    public String getUnvan() {
        return unvan;
    }

    public void setUnvan(String unvan) {
        this.unvan = unvan;
    }

    public Long getTcNo() {
        return tcNo;
    }

    public void setTcNo(Long tcNo) {
        this.tcNo = tcNo;
    }

    public Date getGirisTarihi() {
        return girisTarihi;
    }

    public void setGirisTarihi(Date girisTarihi) {
        this.girisTarihi = girisTarihi;
    }

    public Date getCikisTarihi() {
        return cikisTarihi;
    }

    public void setCikisTarihi(Date cikisTarihi) {
        this.cikisTarihi = cikisTarihi;
    }

    public Double getYevmiye() {
        return yevmiye;
    }

    public void setYevmiye(Double yevmiye) {
        this.yevmiye = yevmiye;
    }

    public Double getMesaiSaatUcreti() {
        return mesaiSaatUcreti;
    }

    public void setMesaiSaatUcreti(Double mesaiSaatUcreti) {
        this.mesaiSaatUcreti = mesaiSaatUcreti;
    }

    public Double getToplamYevmiye() {
        return toplamYevmiye;
    }

    public void setToplamYevmiye(Double toplamYevmiye) {
        this.toplamYevmiye = toplamYevmiye;
    }

    public Double getToplamMesai() {
        return toplamMesai;
    }

    public void setToplamMesai(Double toplamMesai) {
        this.toplamMesai = toplamMesai;
    }

    public Double getToplamEkkazanc() {
        return toplamEkkazanc;
    }

    public void setToplamEkkazanc(Double toplamEkkazanc) {
        this.toplamEkkazanc = toplamEkkazanc;
    }

    public Double getToplamKesinti() {
        return toplamKesinti;
    }

    public void setToplamKesinti(Double toplamKesinti) {
        this.toplamKesinti = toplamKesinti;
    }

    public Double getToplamOdeme() {
        return toplamOdeme;
    }

    public void setToplamOdeme(Double toplamOdeme) {
        this.toplamOdeme = toplamOdeme;
    }

    public Double getToplamAlacak() {
        return toplamAlacak;
    }

    public void setToplamAlacak(Double toplamAlacak) {
        this.toplamAlacak = toplamAlacak;
    }

    public Double getOncekiAydanDevir() {
        return oncekiAydanDevir;
    }

    public void setOncekiAydanDevir(Double oncekiAydanDevir) {
        this.oncekiAydanDevir = oncekiAydanDevir;
    }

    public Double getSonrakiAyaDevir() {
        return sonrakiAyaDevir;
    }

    public void setSonrakiAyaDevir(Double sonrakiAyaDevir) {
        this.sonrakiAyaDevir = sonrakiAyaDevir;
    }

    public List<Yevmiye> getYevmiyeler() {
        return yevmiyeler;
    }

    /**
     * Stores the given list without copying it, so later changes to that list show up in the
     * summaries.
     */
    public void setYevmiyeler(List<Yevmiye> yevmiyeler) {
        this.yevmiyeler = yevmiyeler;
    }

    public List<Mesai> getMesailer() {
        return mesailer;
    }

    public void setMesailer(List<Mesai> mesailer) {
        this.mesailer = mesailer;
    }

    public List<EkKazanc> getEkkazanclar() {
        return ekkazanclar;
    }

    public void setEkkazanclar(List<EkKazanc> ekkazanclar) {
        this.ekkazanclar = ekkazanclar;
    }

    public List<Kesinti> getKesintiler() {
        return kesintiler;
    }

    public void setKesintiler(List<Kesinti> kesintiler) {
        this.kesintiler = kesintiler;
    }

    public List<Odeme> getOdemeler() {
        return odemeler;
    }

    public void setOdemeler(List<Odeme> odemeler) {
        this.odemeler = odemeler;
    }

    public Boolean getYarimgunDolu() {
        return yarimgunDolu;
    }

    public void setYarimgunDolu(Boolean yarimgunDolu) {
        this.yarimgunDolu = yarimgunDolu;
    }
}
