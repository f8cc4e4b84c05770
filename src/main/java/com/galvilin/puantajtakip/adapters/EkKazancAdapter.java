package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.EkKazanc;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * An extra earning a row: date, worker, amount and description, in the order of the list given.
 */
public class EkKazancAdapter extends ArrayAdapter<EkKazanc> {

    public EkKazancAdapter(Activity context, List<EkKazanc> ekKazancListesi) {
        super(context, R.layout.personel_tutar_row, ekKazancListesi);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.personel_tutar_row, parent, false);
        EkKazanc ekKazanc = getItem(position);
        ((TextView) row.findViewById(R.id.tarih)).setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(ekKazanc.getTarih()));
        ((TextView) row.findViewById(R.id.ad_soyad)).setText(ekKazanc.getPersonel().getAdSoyad());
        ((TextView) row.findViewById(R.id.tutar)).setText(functions.paraFormati().format(ekKazanc.getTutar()));
        ((TextView) row.findViewById(R.id.aciklama)).setText(ekKazanc.getAciklama());
        return row;
    }
}
