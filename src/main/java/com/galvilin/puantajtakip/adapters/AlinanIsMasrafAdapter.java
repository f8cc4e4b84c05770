package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.AlinanIsMasraf;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One row per expense of a job taken: date, description and amount.
 */
public class AlinanIsMasrafAdapter extends ArrayAdapter<AlinanIsMasraf> {

    public AlinanIsMasrafAdapter(Activity context, List<AlinanIsMasraf> masraflar) {
        super(context, R.layout.isler_kalem_row, masraflar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.isler_kalem_row, parent, false);
        AlinanIsMasraf alinanIsMasraf = getItem(position);
        ((TextView) row.findViewById(R.id.kalem_tarih)).setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(alinanIsMasraf.getTarih()));
        ((TextView) row.findViewById(R.id.kalem_aciklama)).setText(alinanIsMasraf.getAciklama());
        ((TextView) row.findViewById(R.id.kalem_tutar)).setText(functions.paraFormati().format(alinanIsMasraf.getTutar()));
        return row;
    }
}
