package com.galvilin.puantajtakip.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.agents.GoogleDriveAgent;
import com.galvilin.puantajtakip.objects.Backup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * A backup copy a row: its file name, then the date of its SD copy and of its Drive copy, each
 * line shown only where the copy is. The row shows when it is chosen.
 */
public class BackupAdapter extends ArrayAdapter<Backup> {

    public BackupAdapter(Activity context, List<Backup> backupList) {
        super(context, R.layout.backup_row, backupList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.backup_row, parent, false);
        Backup backup = getItem(position);
        ((TextView) row.findViewById(R.id.backup_dosya_adi)).setText(backup.getFileName());
        TextView sdTarihi = row.findViewById(R.id.backup_sd_tarihi);
        sdTarihi.setVisibility(backup.getSdCard() ? View.VISIBLE : View.GONE);
        sdTarihi.setText(getContext().getString(R.string.yedek_sd_kart, backup.getSdModificationDate()));
        TextView gdTarihi = row.findViewById(R.id.backup_gd_tarihi);
        gdTarihi.setVisibility(backup.getGoogleDrive() ? View.VISIBLE : View.GONE);
        gdTarihi.setText(getContext().getString(R.string.yedek_google_drive, gosterimTarihi(backup.getGdModificationDate())));
        return row;
    }

    /**
     * The Drive date (GoogleDriveAgent.dateFormat) in the pattern the SD date is shown in.
     */
    private static String gosterimTarihi(String gdTarihi) {
        if (gdTarihi == null) {
            return "";
        }
        try {
            return new SimpleDateFormat("dd/MM/yyyy HH.mm:ss").format(GoogleDriveAgent.dateFormat.parse(gdTarihi));
        } catch (ParseException e) {
            return gdTarihi;
        }
    }
}
