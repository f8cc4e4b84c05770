/*
 * Stores one wage row in the yevmiye table, tying a worker and a job taken to a date, an amount
 * and a full or half day flag. Personel counts these rows per job and lists them per day.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A worker's wage for one day (or half day) on a job taken.
 */
@DatabaseTable(tableName = "yevmiye")
public class Yevmiye extends Kayit implements PersonelKaydi {

    @DatabaseField(columnName = "personel_id", foreign = true, foreignAutoRefresh = true)
    private Personel personel;
    @DatabaseField(columnName = "alinanis_id", foreign = true, foreignAutoRefresh = true)
    private AlinanIs alinanIs;
    /**
     * false marks a half day. Personel.isOzetiGetir unboxes this value, so it must not be null.
     */
    @DatabaseField
    private Boolean tamGun;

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

    public Boolean getTamGun() {
        return tamGun;
    }

    public void setTamGun(Boolean tamGun) {
        this.tamGun = tamGun;
    }
}
