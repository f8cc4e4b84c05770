package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Work done on a job given out: quantity times unit price gives the amount owed.
 */
@DatabaseTable(tableName = "verilenisdetay")
public class VerilenIsDetay {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "verilenis_id", foreign = true, foreignAutoRefresh = true)
    private VerilenIs verilenIs;
    @DatabaseField
    private Date tarih;
    @DatabaseField
    private Double miktar;
    @DatabaseField
    private Double tutar;
    @DatabaseField
    private String aciklama;

    public Integer getId() {
        return id;
    }

    public VerilenIs getVerilenIs() {
        return verilenIs;
    }

    public void setVerilenIs(VerilenIs verilenIs) {
        this.verilenIs = verilenIs;
    }

    public Date getTarih() {
        return tarih;
    }

    public void setTarih(Date tarih) {
        this.tarih = tarih;
    }

    public Double getMiktar() {
        return miktar;
    }

    public void setMiktar(Double miktar) {
        this.miktar = miktar;
    }

    public Double getTutar() {
        return tutar;
    }

    public void setTutar(Double tutar) {
        this.tutar = tutar;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }
}
