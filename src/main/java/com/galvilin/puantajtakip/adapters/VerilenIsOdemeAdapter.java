package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.objects.VerilenIsOdeme;

import java.util.List;

/**
 * One row per payment made for a job given out: date, description and amount.
 */
public class VerilenIsOdemeAdapter extends KalemAdapter<VerilenIsOdeme> {

    public VerilenIsOdemeAdapter(Activity context, List<VerilenIsOdeme> odemeler) {
        super(context, odemeler);
    }
}
