/*
 * Binds jobs given out to the same isler_row layout as AlinanIsAdapter. The person column comes
 * from getIsiAlan, and the balance comes from getToplamBorc instead of getToplamAlacak.
 */
package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.VerilenIs;

import java.util.List;

/**
 * One row per job given out: name, contractor and the balance still owed to the contractor.
 */
public class VerilenIsAdapter extends ArrayAdapter<VerilenIs> {

    public VerilenIsAdapter(Activity context, List<VerilenIs> verilenIsListesi) {
        super(context, R.layout.isler_row, verilenIsListesi);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the list view adds the row itself.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.isler_row, parent, false);
        // All three fields are set on each call, so a recycled row never keeps text from another
        // job.
        VerilenIs verilenIs = getItem(position);
        ((TextView) row.findViewById(R.id.is_tanim)).setText(verilenIs.getTanim());
        ((TextView) row.findViewById(R.id.is_kisi)).setText(verilenIs.getIsiAlan());
        ((TextView) row.findViewById(R.id.is_bakiye)).setText(functions.paraFormati().format(verilenIs.getToplamBorc()));
        return row;
    }
}
