package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.objects.VerilenIsDetay;

import java.util.List;

/**
 * One row per work entry of a job given out: date, description, quantity times unit price, and total.
 */
public class VerilenIsDetayAdapter extends KalemAdapter<VerilenIsDetay> {

    public VerilenIsDetayAdapter(Activity context, List<VerilenIsDetay> isler) {
        super(context, isler);
    }

    @Override
    protected Double miktar(VerilenIsDetay verilenIsDetay) {
        return verilenIsDetay.getMiktar();
    }
}
