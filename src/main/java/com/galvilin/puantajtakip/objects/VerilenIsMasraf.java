/*
 * Stores one expense row in the verilenismasraf table, tied to its job given out through
 * verilenis_id; reading the row also loads that whole job object.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An expense made for a job given out.
 */
@DatabaseTable(tableName = "verilenismasraf")
public class VerilenIsMasraf extends AciklamaliKayit {

    @DatabaseField(columnName = "verilenis_id", foreign = true, foreignAutoRefresh = true)
    private VerilenIs verilenIs;

    public VerilenIs getVerilenIs() {
        return verilenIs;
    }

    public void setVerilenIs(VerilenIs verilenIs) {
        this.verilenIs = verilenIs;
    }
}
