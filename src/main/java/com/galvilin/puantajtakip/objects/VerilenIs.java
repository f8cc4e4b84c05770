/*
 * Models a job given out and stored in the verilenis table: its name, the contractor's name and
 * phone, a note and an active flag. It also carries month figures that other code fills in: totals
 * of work, payments, expenses and debt, the carry-overs, and the lists of work, payment and
 * expense entries. None of these figures is stored. Each new object starts them at zero or empty,
 * and this class only holds them and does no arithmetic on them.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A job given out to a contractor. Its work entries, payments made and expenses hang on it.
 */
@DatabaseTable(tableName = "verilenis")
public class VerilenIs {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String tanim;
    @DatabaseField
    private String isiAlan;
    @DatabaseField
    private String isiAlanTel;
    @DatabaseField
    private String aciklama;
    /**
     * A job built in code starts active. A row read from the table takes its stored value instead.
     */
    @DatabaseField
    private Boolean aktif = true;

    // Totals and entries worked out by functions; not stored.
    private Double toplamIs = 0D;
    private Double toplamOdeme = 0D;
    private Double toplamMasraf = 0D;
    /**
     * Only held here; this class does not derive the debt from the other totals.
     */
    private Double toplamBorc = 0D;
    /**
     * Set by other code; nothing in this class links this carry-over to sonrakiAyaDevir.
     */
    private Double oncekiAydanDevir = 0D;
    private Double sonrakiAyaDevir = 0D;
    /**
     * The setters replace these lists without copying them, so a list handed in stays shared with
     * the caller.
     */
    private List<VerilenIsDetay> isler = new ArrayList<>();
    private List<VerilenIsOdeme> odemeler = new ArrayList<>();
    private List<VerilenIsMasraf> masraflar = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getTanim() {
        return tanim;
    }

    public void setTanim(String tanim) {
        this.tanim = tanim;
    }

    public String getIsiAlan() {
        return isiAlan;
    }

    public void setIsiAlan(String isiAlan) {
        this.isiAlan = isiAlan;
    }

    public String getIsiAlanTel() {
        return isiAlanTel;
    }

    public void setIsiAlanTel(String isiAlanTel) {
        this.isiAlanTel = isiAlanTel;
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

    public Double getToplamBorc() {
        return toplamBorc;
    }

    public void setToplamBorc(Double toplamBorc) {
        this.toplamBorc = toplamBorc;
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

    public List<VerilenIsDetay> getIsler() {
        return isler;
    }

    public void setIsler(List<VerilenIsDetay> isler) {
        this.isler = isler;
    }

    public List<VerilenIsOdeme> getOdemeler() {
        return odemeler;
    }

    public void setOdemeler(List<VerilenIsOdeme> odemeler) {
        this.odemeler = odemeler;
    }

    public List<VerilenIsMasraf> getMasraflar() {
        return masraflar;
    }

    public void setMasraflar(List<VerilenIsMasraf> masraflar) {
        this.masraflar = masraflar;
    }
}
