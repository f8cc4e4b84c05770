package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.VerilenIsDetay;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One row per work entry of a job given out: date, description, quantity times unit price, and total.
 */
public class VerilenIsDetayAdapter extends ArrayAdapter<VerilenIsDetay> {

    public VerilenIsDetayAdapter(Activity context, List<VerilenIsDetay> isler) {
        super(context, R.layout.isler_kalem_row, isler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.isler_kalem_row, parent, false);
        VerilenIsDetay verilenIsDetay = getItem(position);
        DecimalFormat nf = functions.paraFormati();
        ((TextView) row.findViewById(R.id.kalem_tarih)).setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(verilenIsDetay.getTarih()));
        ((TextView) row.findViewById(R.id.kalem_aciklama)).setText(verilenIsDetay.getAciklama());
        TextView miktar = (TextView) row.findViewById(R.id.kalem_miktar);
        miktar.setVisibility(View.VISIBLE);
        miktar.setText(verilenIsDetay.getMiktar().toString().replaceAll("\\.0$", "") + " x " + nf.format(verilenIsDetay.getTutar() / verilenIsDetay.getMiktar()));
        ((TextView) row.findViewById(R.id.kalem_tutar)).setText(nf.format(verilenIsDetay.getTutar()));
        return row;
    }
}
