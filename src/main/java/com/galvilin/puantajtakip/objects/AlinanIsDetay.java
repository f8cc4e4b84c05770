/*
 * Stores one work entry of a job taken in the alinanisdetay table, on top of the dated amount and
 * description columns of its base classes.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Work done on a job taken: quantity times unit price gives the amount earned.
 */
@DatabaseTable(tableName = "alinanisdetay")
public class AlinanIsDetay extends AciklamaliKayit {

    /**
     * foreignAutoRefresh makes ORMLite load the whole job when the entry is read, not just its id.
     */
    @DatabaseField(columnName = "alinanis_id", foreign = true, foreignAutoRefresh = true)
    private AlinanIs alinanIs;
    @DatabaseField
    private Double miktar;

    public AlinanIs getAlinanIs() {
        return alinanIs;
    }

    public void setAlinanIs(AlinanIs alinanIs) {
        this.alinanIs = alinanIs;
    }

    public Double getMiktar() {
        return miktar;
    }

    public void setMiktar(Double miktar) {
        this.miktar = miktar;
    }
}
