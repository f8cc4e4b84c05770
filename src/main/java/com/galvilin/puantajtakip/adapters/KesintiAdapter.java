package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.Kesinti;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * A deduction a row: date, worker, amount and description, in the order of the list given.
 */
public class KesintiAdapter extends ArrayAdapter<Kesinti> {

    public KesintiAdapter(Activity context, List<Kesinti> kesintiListesi) {
        super(context, R.layout.personel_tutar_row, kesintiListesi);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.personel_tutar_row, parent, false);
        Kesinti kesinti = getItem(position);
        ((TextView) row.findViewById(R.id.tarih)).setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(kesinti.getTarih()));
        ((TextView) row.findViewById(R.id.ad_soyad)).setText(kesinti.getPersonel().getAdSoyad());
        ((TextView) row.findViewById(R.id.tutar)).setText(functions.paraFormati().format(kesinti.getTutar()));
        ((TextView) row.findViewById(R.id.aciklama)).setText(kesinti.getAciklama());
        return row;
    }
}
