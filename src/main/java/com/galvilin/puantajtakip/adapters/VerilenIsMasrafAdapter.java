package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.objects.VerilenIsMasraf;

import java.util.List;

/**
 * One row per expense of a job given out: date, description and amount.
 */
public class VerilenIsMasrafAdapter extends KalemAdapter<VerilenIsMasraf> {

    public VerilenIsMasrafAdapter(Activity context, List<VerilenIsMasraf> masraflar) {
        super(context, masraflar);
    }
}
