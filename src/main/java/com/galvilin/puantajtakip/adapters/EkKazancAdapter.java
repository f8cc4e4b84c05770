package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.objects.EkKazanc;

import java.util.List;

/**
 * An extra earning a row: date, worker, amount and description, in the order of the list given.
 */
public class EkKazancAdapter extends PersonelTutarAdapter<EkKazanc> {

    public EkKazancAdapter(Activity context, List<EkKazanc> ekKazancListesi) {
        super(context, ekKazancListesi);
    }
}
