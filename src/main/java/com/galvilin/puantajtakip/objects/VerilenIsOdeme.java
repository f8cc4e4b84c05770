package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A payment made to the contractor of a job given out.
 */
@DatabaseTable(tableName = "verilenisodeme")
public class VerilenIsOdeme extends AciklamaliKayit {

    @DatabaseField(columnName = "verilenis_id", foreign = true, foreignAutoRefresh = true)
    private VerilenIs verilenIs;

    public VerilenIs getVerilenIs() {
        return verilenIs;
    }

    public void setVerilenIs(VerilenIs verilenIs) {
        this.verilenIs = verilenIs;
    }
}
