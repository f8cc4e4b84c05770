/*
 * Gives each stored entry subclass a generated id, a date and an amount; with no table annotation
 * here, OrmLite maps these inherited fields into each subclass's own table.
 */
package com.galvilin.puantajtakip.objects;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * A dated amount stored in its subclass's table: wages, overtime, payments, earnings, expenses.
 */
public abstract class Kayit {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private Date tarih;
    @DatabaseField
    private Double tutar;

    public Integer getId() {
        return id;
    }

    public Date getTarih() {
        return tarih;
    }

    public void setTarih(Date tarih) {
        this.tarih = tarih;
    }

    public Double getTutar() {
        return tutar;
    }

    public void setTutar(Double tutar) {
        this.tutar = tutar;
    }
}
