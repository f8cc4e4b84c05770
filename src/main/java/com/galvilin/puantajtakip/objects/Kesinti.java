/*
 * Stores one deduction row in the kesinti table, linked to its worker through personel_id; reading
 * the row also loads that whole Personel object.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A deduction from a worker's earnings.
 */
@DatabaseTable(tableName = "kesinti")
public class Kesinti extends AciklamaliKayit implements PersonelKaydi {

    @DatabaseField(columnName = "personel_id", foreign = true, foreignAutoRefresh = true)
    private Personel personel;

    public Personel getPersonel() {
        return personel;
    }

    public void setPersonel(Personel personel) {
        this.personel = personel;
    }
}
