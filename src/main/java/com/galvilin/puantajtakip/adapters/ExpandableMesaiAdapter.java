package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.objects.Mesai;

import java.util.List;

/**
 * The day's overtime grouped by job: a row per entry with the worker, the hours and the amount.
 */
public class ExpandableMesaiAdapter extends ExpandableKayitAdapter<Mesai> {

    public ExpandableMesaiAdapter(Activity context, List<List<Mesai>> groupList, List<String> headerList) {
        super(context, groupList, headerList);
    }

    @Override
    protected CharSequence ayrinti(Mesai mesai) {
        return mesai.getSaat() + mContext.getString(R.string.mesai_saat);
    }
}
