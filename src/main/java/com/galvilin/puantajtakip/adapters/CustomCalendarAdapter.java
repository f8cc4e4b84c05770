package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.objects.Gun;

import java.util.List;

/**
 * The month grid's cells: the day number, coloured for selected, outside the month or not
 * selectable, over a strip of markers, one plain colour for each kind of entry on the day (full or
 * half day wage, overtime, extra earning or deduction, payment, day off).
 */
public class CustomCalendarAdapter extends ArrayAdapter<Gun> {

    public CustomCalendarAdapter(Activity context, List<Gun> gunListesi) {
        super(context, R.layout.takvim_gun, gunListesi);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.takvim_gun, parent, false);
        Gun gun = getItem(position);

        TextView gunNo = cell.findViewById(R.id.takvim_gun_no);
        gunNo.setText(gun.getAyinGunu().toString());
        int zemin = R.color.takvim_gun, yazi = R.color.takvim_gun_yazi;
        if (gun.getSecili()) {
            zemin = R.color.takvim_secili;
            yazi = R.color.takvim_secili_yazi;
        } else if (gun.getAyDisi()) {
            zemin = R.color.takvim_ay_disi;
            yazi = R.color.takvim_ay_disi_yazi;
        } else if (!gun.getSelectable()) {
            zemin = R.color.takvim_secilemez;
            yazi = R.color.takvim_secilemez_yazi;
        }
        gunNo.setBackgroundResource(zemin);
        gunNo.setTextColor(getContext().getResources().getColor(yazi));

        View yevmiye = cell.findViewById(R.id.takvim_yevmiye);
        yevmiye.setBackgroundResource(gun.getTamgun() ? R.color.takvim_yevmiye_tamgun : R.color.takvim_yevmiye_yarimgun);
        isaret(yevmiye, gun.getYevmiyeVar());
        isaret(cell.findViewById(R.id.takvim_mesai), gun.getMesaiVar());
        isaret(cell.findViewById(R.id.takvim_ek_kazanc_kesinti), gun.getEkKazancKesintiVar());
        isaret(cell.findViewById(R.id.takvim_odeme), gun.getOdemeVar());
        isaret(cell.findViewById(R.id.takvim_bosgun), gun.getBosgunVar());
        return cell;
    }

    private void isaret(View isaret, Boolean var) {
        isaret.setVisibility(var ? View.VISIBLE : View.INVISIBLE);
    }
}
