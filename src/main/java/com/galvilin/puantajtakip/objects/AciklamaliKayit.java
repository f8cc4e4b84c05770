package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;

/**
 * A dated amount with the user's description of it.
 */
public abstract class AciklamaliKayit extends Kayit {

    @DatabaseField
    private String aciklama;

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }
}
