package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A worker's overtime hours on one day, on a job taken.
 */
@DatabaseTable(tableName = "mesai")
public class Mesai {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "personel_id", foreign = true, foreignAutoRefresh = true)
    private Personel personel;
    @DatabaseField(columnName = "alinanis_id", foreign = true, foreignAutoRefresh = true)
    private AlinanIs alinanIs;
    @DatabaseField
    private Date tarih;
    @DatabaseField
    private Long saat;
    @DatabaseField
    private Double tutar;

    public Integer getId() {
        return id;
    }

    public Personel getPersonel() {
        return personel;
    }

    public void setPersonel(Personel personel) {
        this.personel = personel;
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

    public Long getSaat() {
        return saat;
    }

    public void setSaat(Long saat) {
        this.saat = saat;
    }

    public Double getTutar() {
        return tutar;
    }

    public void setTutar(Double tutar) {
        this.tutar = tutar;
    }
}
