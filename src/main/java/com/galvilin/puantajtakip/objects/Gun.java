package com.galvilin.puantajtakip.objects;

/**
 * One cell of the month grid: the date, whether it may be chosen, whether it is chosen, whether
 * it lies outside the shown month, and markers for what the worker has on that day.
 */
public class Gun {

    private Integer ayinGunu;
    private Integer haftaninGunu;
    private Integer yil;
    /**
     * 0-based, as Calendar.MONTH.
     */
    private Integer ay;
    private Boolean selectable;
    private Boolean secili;
    private Boolean ayDisi;
    private Boolean yevmiyeVar = false;
    /**
     * For a wage day: true for a full day, false for a half day.
     */
    private Boolean tamgun = false;
    private Boolean mesaiVar = false;
    private Boolean ekKazancKesintiVar = false;
    private Boolean odemeVar = false;
    private Boolean bosgunVar = false;

    public Gun(int ayinGunu, int haftaninGunu, int yil, int ay, boolean selectable, boolean secili, boolean ayDisi) {
        this.ayinGunu = ayinGunu;
        this.haftaninGunu = haftaninGunu;
        this.yil = yil;
        this.ay = ay;
        this.selectable = selectable;
        this.secili = secili;
        this.ayDisi = ayDisi;
    }

    public Integer getAyinGunu() {
        return ayinGunu;
    }

    public Integer getYil() {
        return yil;
    }

    public Integer getAy() {
        return ay;
    }

    public Boolean getSelectable() {
        return selectable;
    }

    public Boolean getSecili() {
        return secili;
    }

    public Boolean getAyDisi() {
        return ayDisi;
    }

    public Boolean getYevmiyeVar() {
        return yevmiyeVar;
    }

    public void setYevmiyeVar(Boolean yevmiyeVar) {
        this.yevmiyeVar = yevmiyeVar;
    }

    public Boolean getTamgun() {
        return tamgun;
    }

    public void setTamgun(Boolean tamgun) {
        this.tamgun = tamgun;
    }

    public Boolean getMesaiVar() {
        return mesaiVar;
    }

    public void setMesaiVar(Boolean mesaiVar) {
        this.mesaiVar = mesaiVar;
    }

    public Boolean getEkKazancKesintiVar() {
        return ekKazancKesintiVar;
    }

    public void setEkKazancKesintiVar(Boolean ekKazancKesintiVar) {
        this.ekKazancKesintiVar = ekKazancKesintiVar;
    }

    public Boolean getOdemeVar() {
        return odemeVar;
    }

    public void setOdemeVar(Boolean odemeVar) {
        this.odemeVar = odemeVar;
    }

    public Boolean getBosgunVar() {
        return bosgunVar;
    }

    public void setBosgunVar(Boolean bosgunVar) {
        this.bosgunVar = bosgunVar;
    }
}
