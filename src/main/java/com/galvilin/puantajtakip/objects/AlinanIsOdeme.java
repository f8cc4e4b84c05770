/*
 * Stores one payment received for a job taken in the alinanisodeme table, linked to its job by
 * alinanis_id.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A payment received from the employer of a job taken.
 */
@DatabaseTable(tableName = "alinanisodeme")
public class AlinanIsOdeme extends AciklamaliKayit {

    /**
     * When a payment is read back, this field holds the full job, which ORMLite refreshes.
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
