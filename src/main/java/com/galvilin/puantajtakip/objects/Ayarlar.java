package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored setting: tanim is the Consts field name, deger its value as text.
 */
@DatabaseTable(tableName = "ayarlar")
public class Ayarlar {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String tanim;
    @DatabaseField
    private String deger;

    public String getTanim() {
        return tanim;
    }

    public void setTanim(String tanim) {
        this.tanim = tanim;
    }

    public String getDeger() {
        return deger;
    }

    public void setDeger(String deger) {
        this.deger = deger;
    }
}
