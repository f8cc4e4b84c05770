/*
 * Stores one overtime row in the mesai table, tying a worker and a job taken to a date, a number
 * of hours and an amount. Personel groups these rows by job for its summary and by day for its
 * entry list.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A worker's overtime hours on one day, on a job taken.
 */
@DatabaseTable(tableName = "mesai")
public class Mesai extends Kayit implements PersonelKaydi {

    @DatabaseField(columnName = "personel_id", foreign = true, foreignAutoRefresh = true)
    private Personel personel;
    @DatabaseField(columnName = "alinanis_id", foreign = true, foreignAutoRefresh = true)
    private AlinanIs alinanIs;
    /**
     * Whole hours; Personel.isOzetiGetir narrows them to int before adding.
     */
    @DatabaseField
    private Long saat;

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

    public Long getSaat() {
        return saat;
    }

    public void setSaat(Long saat) {
        this.saat = saat;
    }
}
