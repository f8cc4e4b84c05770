package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Work done on a job given out: quantity times unit price gives the amount owed.
 */
@DatabaseTable(tableName = "verilenisdetay")
public class VerilenIsDetay extends AciklamaliKayit {

    @DatabaseField(columnName = "verilenis_id", foreign = true, foreignAutoRefresh = true)
    private VerilenIs verilenIs;
    @DatabaseField
    private Double miktar;

    public VerilenIs getVerilenIs() {
        return verilenIs;
    }

    public void setVerilenIs(VerilenIs verilenIs) {
        this.verilenIs = verilenIs;
    }

    public Double getMiktar() {
        return miktar;
    }

    public void setMiktar(Double miktar) {
        this.miktar = miktar;
    }
}
