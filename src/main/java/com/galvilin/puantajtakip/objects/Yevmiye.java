package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A worker's wage for one day (or half day) on a job taken.
 */
@DatabaseTable(tableName = "yevmiye")
public class Yevmiye {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "personel_id", foreign = true, foreignAutoRefresh = true)
    private Personel personel;
    @DatabaseField(columnName = "alinanis_id", foreign = true, foreignAutoRefresh = true)
    private AlinanIs alinanIs;
    @DatabaseField
    private Date tarih;
    @DatabaseField
    private Boolean tamGun;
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

    public Boolean getTamGun() {
        return tamGun;
    }

    public void setTamGun(Boolean tamGun) {
        this.tamGun = tamGun;
    }

    public Double getTutar() {
        return tutar;
    }

    public void setTutar(Double tutar) {
        this.tutar = tutar;
    }
}
