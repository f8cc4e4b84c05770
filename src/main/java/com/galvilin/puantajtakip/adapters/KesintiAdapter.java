package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.objects.Kesinti;

import java.util.List;

/**
 * A deduction a row: date, worker, amount and description, in the order of the list given.
 */
public class KesintiAdapter extends PersonelTutarAdapter<Kesinti> {

    public KesintiAdapter(Activity context, List<Kesinti> kesintiListesi) {
        super(context, kesintiListesi);
    }
}
