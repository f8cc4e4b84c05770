package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.AlinanIs;

import java.util.List;

/**
 * One row per job taken: name, employer and the balance still owed by the employer.
 */
public class AlinanIsAdapter extends ArrayAdapter<AlinanIs> {

    public AlinanIsAdapter(Activity context, List<AlinanIs> alinanIsListesi) {
        super(context, R.layout.isler_row, alinanIsListesi);
    }

    /**
     * Shows exactly the given list, in its order, in place of the rows shown.
     */
    public void changeList(List<AlinanIs> alinanIsListesi) {
        clear();
        addAll(alinanIsListesi);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.isler_row, parent, false);
        AlinanIs alinanIs = getItem(position);
        ((TextView) row.findViewById(R.id.is_tanim)).setText(alinanIs.getTanim());
        ((TextView) row.findViewById(R.id.is_kisi)).setText(alinanIs.getIsVerenAdi());
        ((TextView) row.findViewById(R.id.is_bakiye)).setText(functions.paraFormati().format(alinanIs.getToplamAlacak()));
        return row;
    }
}
