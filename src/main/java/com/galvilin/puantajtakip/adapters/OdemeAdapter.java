package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.objects.Odeme;

import java.util.List;

/**
 * A payment a row: date, worker, amount and description, in the order of the list given.
 */
public class OdemeAdapter extends PersonelTutarAdapter<Odeme> {

    public OdemeAdapter(Activity context, List<Odeme> odemeListesi) {
        super(context, odemeListesi);
    }
}
