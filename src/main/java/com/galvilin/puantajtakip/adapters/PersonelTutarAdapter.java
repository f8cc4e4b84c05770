/*
 * Holds the one row layout for per-worker amounts. EkKazancAdapter, KesintiAdapter and
 * OdemeAdapter only hand their lists to it, so a change here changes all three lists.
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
import com.galvilin.puantajtakip.objects.AciklamaliKayit;
import com.galvilin.puantajtakip.objects.PersonelKaydi;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * A worker's amount a row: date, worker, amount and description, in the order of the list given.
 */
public abstract class PersonelTutarAdapter<T extends AciklamaliKayit & PersonelKaydi> extends ArrayAdapter<T> {

    /**
     * Any type that is both an AciklamaliKayit and a PersonelKaydi can be listed, since together
     * they supply the date, description, worker and amount read below.
     */
    protected PersonelTutarAdapter(Activity context, List<T> liste) {
        super(context, R.layout.personel_tutar_row, liste);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.personel_tutar_row, parent, false);
        // The date uses Consts.DATE_FORMAT, which MainActivity loads before any screen is built;
        // the name comes from the worker the entry points to.
        T kayit = getItem(position);
        ((TextView) row.findViewById(R.id.tarih)).setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(kayit.getTarih()));
        ((TextView) row.findViewById(R.id.ad_soyad)).setText(kayit.getPersonel().getAdSoyad());
        ((TextView) row.findViewById(R.id.tutar)).setText(functions.paraFormati().format(kayit.getTutar()));
        ((TextView) row.findViewById(R.id.aciklama)).setText(kayit.getAciklama());
        return row;
    }
}
