/*
 * Represents a job taken, which ORMLite stores in the alinanis table. Only the fields marked
 * @DatabaseField are read and written. The totals, the carry-overs and the five entry lists are
 * plain fields that other code fills; they start at zero or empty. The detail, payment and expense
 * classes point back to a job through their alinanis_id column.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A job taken from an employer. Its workers' wages and overtime, work entries, payments received
 * and expenses hang on it.
 */
@DatabaseTable(tableName = "alinanis")
public class AlinanIs {

    /**
     * Null on a new object; ORMLite sets it when the row is created, and the child tables'
     * alinanis_id columns hold this value.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String tanim;
    @DatabaseField
    private String isVerenAdi;
    @DatabaseField
    private String isVerenTel;
    @DatabaseField
    private String aciklama;
    /**
     * A new job starts active unless it is set otherwise.
     */
    @DatabaseField
    private Boolean aktif = true;

    // Totals and entries worked out by functions; not stored.
    private Double toplamYevmiye = 0D;
    /**
     * Each total starts at 0 rather than null, so a job with no entries gives zero sums without a
     * null check.
     */
    private Double toplamMesai = 0D;
    private Double toplamIs = 0D;
    private Double toplamOdeme = 0D;
    private Double toplamMasraf = 0D;
    private Double toplamGider = 0D;
    private Double toplamKar = 0D;
    private Double toplamAlacak = 0D;
    /**
     * Like the totals, these carry-over amounts are not stored and must be set again after each
     * load.
     */
    private Double oncekiAydanDevir = 0D;
    private Double sonrakiAyaDevir = 0D;
    /**
     * ORMLite does not fill these lists, so a freshly loaded job has empty lists until other code
     * sets them.
     */
    private List<AlinanIsDetay> isler = new ArrayList<>();
    private List<AlinanIsOdeme> odemeler = new ArrayList<>();
    private List<AlinanIsMasraf> masraflar = new ArrayList<>();
    private List<Yevmiye> yevmiyeler = new ArrayList<>();
    private List<Mesai> mesailer = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getTanim() {
        return tanim;
    }

    public void setTanim(String tanim) {
        this.tanim = tanim;
    }

    public String getIsVerenAdi() {
        return isVerenAdi;
    }

    public void setIsVerenAdi(String isVerenAdi) {
        this.isVerenAdi = isVerenAdi;
    }

    public String getIsVerenTel() {
        return isVerenTel;
    }

    public void setIsVerenTel(String isVerenTel) {
        this.isVerenTel = isVerenTel;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public Boolean getAktif() {
        return aktif;
    }

    public void setAktif(Boolean aktif) {
        this.aktif = aktif;
    }

    /**
     * Returns whatever was last set; nothing here recomputes it from the lists.
     */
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

    public Double getToplamIs() {
        return toplamIs;
    }

    public void setToplamIs(Double toplamIs) {
        this.toplamIs = toplamIs;
    }

    public Double getToplamOdeme() {
        return toplamOdeme;
    }

    public void setToplamOdeme(Double toplamOdeme) {
        this.toplamOdeme = toplamOdeme;
    }

    public Double getToplamMasraf() {
        return toplamMasraf;
    }

    public void setToplamMasraf(Double toplamMasraf) {
        this.toplamMasraf = toplamMasraf;
    }

    public Double getToplamGider() {
        return toplamGider;
    }

    public void setToplamGider(Double toplamGider) {
        this.toplamGider = toplamGider;
    }

    public Double getToplamKar() {
        return toplamKar;
    }

    public void setToplamKar(Double toplamKar) {
        this.toplamKar = toplamKar;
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

    /**
     * Returns the list itself, not a copy, so adding to it changes this job's entries.
     */
    public List<AlinanIsDetay> getIsler() {
        return isler;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show here too.
     */
    public void setIsler(List<AlinanIsDetay> isler) {
        this.isler = isler;
    }

    public List<AlinanIsOdeme> getOdemeler() {
        return odemeler;
    }

    public void setOdemeler(List<AlinanIsOdeme> odemeler) {
        this.odemeler = odemeler;
    }

    public List<AlinanIsMasraf> getMasraflar() {
        return masraflar;
    }

    public void setMasraflar(List<AlinanIsMasraf> masraflar) {
        this.masraflar = masraflar;
    }

    public List<Yevmiye> getYevmiyeler() {
        return yevmiyeler;
    }

    public void setYevmiyeler(List<Yevmiye> yevmiyeler) {
        this.yevmiyeler = yevmiyeler;
    }

    public List<Mesai> getMesailer() {
        return mesailer;
    }

    public void setMesailer(List<Mesai> mesailer) {
        this.mesailer = mesailer;
    }
}
