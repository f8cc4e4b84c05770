package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A payment made to the contractor of a job given out.
 */
@DatabaseTable(tableName = "verilenisodeme")
public class VerilenIsOdeme {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "verilenis_id", foreign = true, foreignAutoRefresh = true)
    private VerilenIs verilenIs;
    @DatabaseField
    private Date tarih;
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
