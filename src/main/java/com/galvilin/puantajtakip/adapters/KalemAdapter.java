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
import com.galvilin.puantajtakip.settings.Consts;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * One row per entry of a job taken or given out: date, description and amount; work entries also
 * show quantity times unit price.
 */
public abstract class KalemAdapter<T extends AciklamaliKayit> extends ArrayAdapter<T> {

    protected KalemAdapter(Activity context, List<T> kalemler) {
        super(context, R.layout.isler_kalem_row, kalemler);
    }

    /**
     * The quantity of a work entry; other entries have none, and their row hides the column.
     */
    protected Double miktar(T kalem) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.isler_kalem_row, parent, false);
        T kalem = getItem(position);
        DecimalFormat nf = functions.paraFormati();
        ((TextView) row.findViewById(R.id.kalem_tarih)).setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(kalem.getTarih()));
        ((TextView) row.findViewById(R.id.kalem_aciklama)).setText(kalem.getAciklama());
        Double miktar = miktar(kalem);
        if (miktar != null) {
            TextView miktarView = row.findViewById(R.id.kalem_miktar);
            miktarView.setVisibility(View.VISIBLE);
            miktarView.setText(miktar.toString().replaceAll("\\.0$", "") + " x " + nf.format(kalem.getTutar() / miktar));
        }
        ((TextView) row.findViewById(R.id.kalem_tutar)).setText(nf.format(kalem.getTutar()));
        return row;
    }
}
