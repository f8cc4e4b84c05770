/*
 * Turns a day's entries of mixed kinds into rows of one layout. getView tests each item's class in
 * turn, builds the description from the kind's label and details, and takes the amount when that
 * kind has one. Both text fields are set on every call, so a recycled row never keeps text from an
 * earlier entry.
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
import com.galvilin.puantajtakip.objects.BosGun;
import com.galvilin.puantajtakip.objects.EkKazanc;
import com.galvilin.puantajtakip.objects.Kesinti;
import com.galvilin.puantajtakip.objects.Mesai;
import com.galvilin.puantajtakip.objects.Odeme;
import com.galvilin.puantajtakip.objects.Yevmiye;

import java.util.List;

/**
 * The entries of the day chosen on the calendar, of mixed kinds (wage, overtime, extra earning,
 * deduction, payment, day off): a row gives the kind with its details, and the amount.
 */
public class CustomCalendarDetailAdapter extends ArrayAdapter<Object> {

    public CustomCalendarDetailAdapter(Activity context, List<Object> detaylar) {
        super(context, R.layout.takvim_detay_row, detaylar);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.takvim_detay_row, parent, false);
        Object detay = getItem(position);
        // Both start empty: an item of none of the six classes gets a blank description and a
        // blank amount instead of an error.
        String aciklama = "";
        Double tutar = null;
        if (detay instanceof Yevmiye) {
            Yevmiye yevmiye = (Yevmiye) detay;
            // Wages and overtime both name the job they belong to through getAlinanIs, so such an
            // entry is expected to carry its job here.
            aciklama = getContext().getString(R.string.yevmiye) + " (" + yevmiye.getAlinanIs().getTanim() + ", "
                    + getContext().getString(yevmiye.getTamGun() ? R.string.tam_gun : R.string.yarim_gun) + ")";
            tutar = yevmiye.getTutar();
        } else if (detay instanceof Mesai) {
            Mesai mesai = (Mesai) detay;
            // The hours are joined straight to the mesai_saat text with no space, so with 2 hours
            // the brackets hold the job name, then "2" followed by that text.
            aciklama = getContext().getString(R.string.mesai) + " (" + mesai.getAlinanIs().getTanim() + ", "
                    + mesai.getSaat() + getContext().getString(R.string.mesai_saat) + ")";
            tutar = mesai.getTutar();
        } else if (detay instanceof EkKazanc) {
            aciklama = getContext().getString(R.string.ek_kazanc) + ": " + ((EkKazanc) detay).getAciklama();
            tutar = ((EkKazanc) detay).getTutar();
        } else if (detay instanceof Kesinti) {
            aciklama = getContext().getString(R.string.kesinti) + ": " + ((Kesinti) detay).getAciklama();
            tutar = ((Kesinti) detay).getTutar();
        } else if (detay instanceof Odeme) {
            aciklama = getContext().getString(R.string.odeme) + ": " + ((Odeme) detay).getAciklama();
            tutar = ((Odeme) detay).getTutar();
        } else if (detay instanceof BosGun) {
            // A day off sets no amount, so tutar stays null and its amount field is left blank
            // rather than shown as zero.
            BosGun bosGun = (BosGun) detay;
            aciklama = getContext().getString(R.string.takvim_bosgun) + " ("
                    + getContext().getString(bosGun.getTamGun() ? R.string.tam_gun : R.string.yarim_gun) + "): " + bosGun.getAciklama();
        }
        ((TextView) row.findViewById(R.id.takvim_detay_aciklama)).setText(aciklama);
        ((TextView) row.findViewById(R.id.takvim_detay_tutar)).setText(tutar == null ? "" : functions.paraFormati().format(tutar));
        return row;
    }
}
