package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.objects.AlinanIsDetay;

import java.util.List;

/**
 * One row per work entry of a job taken: date, description, quantity times unit price, and total.
 */
public class AlinanIsDetayAdapter extends KalemAdapter<AlinanIsDetay> {

    public AlinanIsDetayAdapter(Activity context, List<AlinanIsDetay> isler) {
        super(context, isler);
    }

    @Override
    protected Double miktar(AlinanIsDetay alinanIsDetay) {
        return alinanIsDetay.getMiktar();
    }
}
