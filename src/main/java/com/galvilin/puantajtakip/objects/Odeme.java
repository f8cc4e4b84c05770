package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A payment made to a worker; it lowers what the worker is owed.
 */
@DatabaseTable(tableName = "odeme")
public class Odeme {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField(columnName = "personel_id", foreign = true, foreignAutoRefresh = true)
    private Personel personel;
    @DatabaseField
    private Date tarih;
    @DatabaseField
    private Double tutar;
    @DatabaseField
    private String aciklama;

    public Integer getId() {
        return id;
    }

    public Personel getPersonel() {
        return personel;
    }

    public void setPersonel(Personel personel) {
        this.personel = personel;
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
