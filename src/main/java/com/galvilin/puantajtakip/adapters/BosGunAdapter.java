package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.objects.BosGun;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * A day off a row: the date with full or half day, and the description under it. It works on the
 * list it is given, so removing a row here removes it from that list too.
 */
public class BosGunAdapter extends ArrayAdapter<BosGun> {

    public BosGunAdapter(Activity context, List<BosGun> bosGunListesi) {
        super(context, android.R.layout.simple_list_item_activated_2, bosGunListesi);
    }

    /**
     * Shows the given rows in place of the ones shown.
     */
    public void changeList(List<BosGun> bosGunListesi) {
        clear();
        addAll(bosGunListesi);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_activated_2, parent, false);
        BosGun bosGun = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(new SimpleDateFormat(Consts.DATE_FORMAT).format(bosGun.getTarih())
                + " - " + getContext().getString(bosGun.getTamGun() ? R.string.tam_gun : R.string.yarim_gun));
        ((TextView) row.findViewById(android.R.id.text2)).setText(bosGun.getAciklama());
        return row;
    }
}
