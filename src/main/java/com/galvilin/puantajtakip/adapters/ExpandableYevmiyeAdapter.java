package com.galvilin.puantajtakip.adapters;

import android.app.Activity;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.objects.Yevmiye;

import java.util.List;

/**
 * The day's wages grouped by job: a row per wage with the worker, full or half day and the amount.
 */
public class ExpandableYevmiyeAdapter extends ExpandableKayitAdapter<Yevmiye> {

    public ExpandableYevmiyeAdapter(Activity context, List<List<Yevmiye>> groupList, List<String> headerList) {
        super(context, groupList, headerList);
    }

    @Override
    protected CharSequence ayrinti(Yevmiye yevmiye) {
        return mContext.getText(yevmiye.getTamGun() ? R.string.tam_gun : R.string.yarim_gun);
    }
}
