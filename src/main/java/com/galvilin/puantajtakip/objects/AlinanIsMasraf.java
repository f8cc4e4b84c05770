/*
 * Stores one expense of a job taken in the alinanismasraf table, linked to its job by alinanis_id.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An expense made for a job taken.
 */
@DatabaseTable(tableName = "alinanismasraf")
public class AlinanIsMasraf extends AciklamaliKayit {

    /**
     * The job is loaded in full whenever the expense is read.
     */
    @DatabaseField(columnName = "alinanis_id", foreign = true, foreignAutoRefresh = true)
    private AlinanIs alinanIs;

    public AlinanIs getAlinanIs() {
        return alinanIs;
    }

    public void setAlinanIs(AlinanIs alinanIs) {
        this.alinanIs = alinanIs;
    }
}
