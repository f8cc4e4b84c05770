package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.AlinanIsOdeme;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One row per payment received for a job taken: date, description and amount.
 */
public class AlinanIsOdemeAdapter extends ArrayAdapter<AlinanIsOdeme> {

    public AlinanIsOdemeAdapter(Activity context, List<AlinanIsOdeme> odemeler) {
        super(context, R.layout.isler_kalem_row, odemeler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.isler_kalem_row, parent, false);
        AlinanIsOdeme alinanIsOdeme = getItem(position);
        ((TextView) row.findViewById(R.id.kalem_tarih)).setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(alinanIsOdeme.getTarih()));
        ((TextView) row.findViewById(R.id.kalem_aciklama)).setText(alinanIsOdeme.getAciklama());
        ((TextView) row.findViewById(R.id.kalem_tutar)).setText(functions.paraFormati().format(alinanIsOdeme.getTutar()));
        return row;
    }
}
