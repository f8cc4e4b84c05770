package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A payment received from the employer of a job taken.
 */
@DatabaseTable(tableName = "alinanisodeme")
public class AlinanIsOdeme {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "alinanis_id", foreign = true, foreignAutoRefresh = true)
    private AlinanIs alinanIs;
    @DatabaseField
    private Date tarih;
    @DatabaseField
    private Double tutar;
    @DatabaseField
    private String aciklama;

    public Integer getId() {
        return id;
    }

    public AlinanIs getAlinanIs() {
        return alinanIs;
    }

    public void setAlinanIs(AlinanIs alinanIs) {
        this.alinanIs = alinanIs;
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
