package com.galvilin.puantajtakip.enums;

/**
 * One line of a worker's month: a job with its full days, half days and overtime hours, or an
 * entry with its signed amount.
 */
public class PersonelOzetEnum {

    private String aciklama;
    private Integer yevmiyeTamgun = 0;
    private Integer yevmiyeYarimgun = 0;
    private Integer mesai = 0;
    private Double tutar;

    public PersonelOzetEnum(String aciklama, Double tutar) {
        this.aciklama = aciklama;
        this.tutar = tutar;
    }

    public String getAciklama() {
        return aciklama;
    }

    public Integer getYevmiyeTamgun() {
        return yevmiyeTamgun;
    }

    public void setYevmiyeTamgun(Integer yevmiyeTamgun) {
        this.yevmiyeTamgun = yevmiyeTamgun;
    }

    public Integer getYevmiyeYarimgun() {
        return yevmiyeYarimgun;
    }

    public void setYevmiyeYarimgun(Integer yevmiyeYarimgun) {
        this.yevmiyeYarimgun = yevmiyeYarimgun;
    }

    public Integer getMesai() {
        return mesai;
    }

    public void setMesai(Integer mesai) {
        this.mesai = mesai;
    }

    public Double getTutar() {
        return tutar;
    }
}
