package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.objects.AlinanIsOdeme;

import java.util.List;

/**
 * One row per payment received for a job taken: date, description and amount.
 */
public class AlinanIsOdemeAdapter extends KalemAdapter<AlinanIsOdeme> {

    public AlinanIsOdemeAdapter(Activity context, List<AlinanIsOdeme> odemeler) {
        super(context, odemeler);
    }
}
