package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.objects.AlinanIsMasraf;

import java.util.List;

/**
 * One row per expense of a job taken: date, description and amount.
 */
public class AlinanIsMasrafAdapter extends KalemAdapter<AlinanIsMasraf> {

    public AlinanIsMasrafAdapter(Activity context, List<AlinanIsMasraf> masraflar) {
        super(context, masraflar);
    }
}
