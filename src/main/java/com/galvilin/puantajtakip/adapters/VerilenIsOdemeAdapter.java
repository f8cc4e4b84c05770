package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.VerilenIsOdeme;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One row per payment made for a job given out: date, description and amount.
 */
public class VerilenIsOdemeAdapter extends ArrayAdapter<VerilenIsOdeme> {

    public VerilenIsOdemeAdapter(Activity context, List<VerilenIsOdeme> odemeler) {
        super(context, R.layout.isler_kalem_row, odemeler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.isler_kalem_row, parent, false);
        VerilenIsOdeme verilenIsOdeme = getItem(position);
        ((TextView) row.findViewById(R.id.kalem_tarih)).setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(verilenIsOdeme.getTarih()));
        ((TextView) row.findViewById(R.id.kalem_aciklama)).setText(verilenIsOdeme.getAciklama());
        ((TextView) row.findViewById(R.id.kalem_tutar)).setText(functions.paraFormati().format(verilenIsOdeme.getTutar()));
        return row;
    }
}
