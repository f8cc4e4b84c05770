/*
 * Fills a recycled or newly inflated personel_row for each worker in the list, setting name, title
 * and balance on every call so that reused rows show nothing stale.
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
import com.galvilin.puantajtakip.objects.Personel;

import java.util.List;

/**
 * A worker a row: name, title and balance. The row shows when it is ticked in a list that allows
 * choosing.
 */
public class PersonelAdapter extends ArrayAdapter<Personel> {

    public PersonelAdapter(Activity context, List<Personel> personelListesi) {
        super(context, R.layout.personel_row, personelListesi);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the list view adds the row to itself.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.personel_row, parent, false);
        // The balance is getToplamAlacak in the money format of functions.paraFormati, the same
        // format the other lists here use for amounts.
        Personel personel = getItem(position);
        ((TextView) row.findViewById(R.id.ad_soyad)).setText(personel.getAdSoyad());
        ((TextView) row.findViewById(R.id.unvan)).setText(personel.getUnvan());
        ((TextView) row.findViewById(R.id.bakiye)).setText(functions.paraFormati().format(personel.getToplamAlacak()));
        return row;
    }
}
