/*
 * Holds one stored day off for all workers in the bosgun table: its date, whether it covers a full
 * or a half day, and a text note, keyed by an id that OrmLite generates.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A day off, full or half, for everyone.
 */
@DatabaseTable(tableName = "bosgun")
public class BosGun {

    /**
     * Null until OrmLite inserts the row and fills in the generated key.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private Date tarih;
    @DatabaseField
    private Boolean tamGun;
    @DatabaseField
    private String aciklama;

    public Integer getId() {
        return id;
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

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }
}
