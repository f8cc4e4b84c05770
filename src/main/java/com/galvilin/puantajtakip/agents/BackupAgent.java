package com.galvilin.puantajtakip.agents;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.adapters.BackupAdapter;
import com.galvilin.puantajtakip.adapters.CustomPagerAdapter;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.database.DatabaseHelper;
import com.galvilin.puantajtakip.enums.BackupStatusEnum;
import com.galvilin.puantajtakip.enums.CustomPagerEnum;
import com.galvilin.puantajtakip.objects.Backup;
import com.galvilin.puantajtakip.settings.Consts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All state is static. The constructor sets the activity, button, preferences and both statuses
 * that every static method relies on, so it must run first; constructing again replaces them.
 */
public final class BackupAgent {

    private static final String TAG = "BackupAgent";
    public static BackupStatusEnum sdBackup;
    public static BackupStatusEnum gdBackup;
    public static boolean isBackupControlRunning;
    private static Activity mActivity;
    private static File sdFile;
    private static File dbFile;
    private static EditText backupPeriod;
    /**
     * Display pattern for dates in the dialog and on Backup objects: day/month/year, then
     * hours.minutes:seconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH.mm:ss");
    private static ImageButton mBackupButton;
    private static AlertDialog backupDialog;
    private static View backupView;
    private static View baglanContainer;
    private static View bilgiContainer;
    private static ArrayAdapter<Backup> mAdapterBackup;
    private static HashMap<String, String> sdBackupInfo;
    private static Map<String, Backup> backupMap = new ConcurrentHashMap<>();
    /**
     * List for array adapter to display backups.
     */
    private static CopyOnWriteArrayList<Backup> backupList = new CopyOnWriteArrayList<>();
    private static AbsListView mListViewBackup;
    private static Backup selectedBackup;
    private static Boolean updateControl = false;
    private static SharedPreferences preferences;
    private File gdFile;

    /**
     * Backup constructor.
     * @param context
     * @param button option list button whose image shows the backup status.
     */
    public BackupAgent(Activity context, ImageButton button) {
        mActivity = context;
        mBackupButton = button;
        // Both locations start at status 3 (shown as disconnected) until the first control
        // finishes.
        sdBackup = new BackupStatusEnum(3);
        gdBackup = new BackupStatusEnum(3);
        preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // init google drive agent if there is a default account name set.
        if (Consts.DRIVE_BACKUP_ACCOUNT_NAME != null && !Consts.DRIVE_BACKUP_ACCOUNT_NAME.equals("")) {
            GoogleDriveAgent.init(mActivity);
        }
        // make a file control in background to get file dates later.
        new backupControl().execute(false);
        // start timer to control update after a constant time.
        startBackupControlTimer();
        // init backup list adapter with empty list.
        mAdapterBackup = new BackupAdapter(mActivity, backupList);
    }

    /**
     * Open backup dialog and start backup check async task.
     */
    public void openBackupDialog() {
        // If building the dialog throws, the exception is dropped and no control task is started.
        try {
            // open backup dialog.
            showBackupDialog();
            //check backups in background.
            new backupControl().execute(false);
        } catch (Exception e) {
        }
    }

    /**
     * Show backup dialog.
     */
    public void showBackupDialog() {
        // Create alert dialog builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Load dialog content view.
        backupView = mActivity.getLayoutInflater().inflate(R.layout.backup_layout, null, false);
        //make custom pager for backup dialog.
        List<CustomPagerEnum> tabsNames = new ArrayList<>();
        // add custom pager pages.
        tabsNames.add(new CustomPagerEnum(R.string.yedekleme_ayarlar, R.id.backup_settings));
        tabsNames.add(new CustomPagerEnum(R.string.yedekleme_yedekler, R.id.backup_restore));
        // create page adapter.
        CustomPagerAdapter adapter = new CustomPagerAdapter(mActivity, backupView, tabsNames);
        //get view pager from backup_layout.
        ViewPager viewPager = backupView.findViewById(R.id.backup_pager);
        viewPager.setAdapter(adapter);
        //get tab layout for current view pager.
        TabLayout tabLayout = backupView.findViewById(R.id.backup_tabs);
        tabLayout.setupWithViewPager(viewPager);
        //set backup button listener to create a backup in background async task.
        ((ImageButton) backupView.findViewById(R.id.yedekle_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true forces both the sd and the drive copy to be rewritten from the
                // current database.
                new backupControl().execute(true);
            }
        });
        // get google drive connection layouts.
        baglanContainer = backupView.findViewById(R.id.gd_baglan_container);
        bilgiContainer = backupView.findViewById(R.id.gd_bilgi_container);
        // if default google drive account name is set change view visibility to display general information.
        // else change visibility to display google drive connection button.
        if (Consts.DRIVE_BACKUP_ACCOUNT_NAME != null && !Consts.DRIVE_BACKUP_ACCOUNT_NAME.equals("")) {
            baglanContainer.setVisibility(View.INVISIBLE);
            bilgiContainer.setVisibility(View.VISIBLE);
        } else {
            baglanContainer.setVisibility(View.VISIBLE);
            bilgiContainer.setVisibility(View.INVISIBLE);
        }
        // Set listener for google drive connection button.
        ((Button) backupView.findViewById(R.id.gd_baglan_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // init google drive agent.
                Log.d(TAG, "onClick: initResult: " + GoogleDriveAgent.init(mActivity));
                // set default account to be used for backup.
                Consts.DRIVE_BACKUP_ACCOUNT_NAME = "DefaultGoogleAccount";
                GoogleDriveAgent.init(mActivity);
            }
        });
        // Set listener for google account selection button.
        ((Button) backupView.findViewById(R.id.gd_hesap_sec_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleDriveAgent.clearDefaultAccount();
            }
        });
        // Load backup file name from settings to backup dialog.
        ((EditText) backupView.findViewById(R.id.dosya_adi)).setText(Consts.BACKUP_FILE_NAME);
        // Load backup frequency period(in hours) from settings to backup dialog.
        backupPeriod = backupView.findViewById(R.id.periyot);
        // The default of 5 hours is stored on first opening, so later reads of BACKUP_PERIOD find
        // a value.
        if (preferences.contains("BACKUP_PERIOD")) {
            backupPeriod.setText(String.valueOf(preferences.getInt("BACKUP_PERIOD", 5)));
        } else {
            backupPeriod.setText("5");
            preferences.edit().putInt("BACKUP_PERIOD", 5).commit();
        }
        // Add listener to backup period update. To get selected period in background and change shared prefs.
        backupPeriod.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so clearing the field keeps the last stored period.
                if (!s.toString().equals("")) {
                    preferences.edit().putInt("BACKUP_PERIOD", new Integer(s.toString())).commit();
                }
            }
        });
        // Add listener next number button to add "1" to period.
        ((ImageButton) backupView.findViewById(R.id.next_number)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step buttons keep the period within 1 to 48 hours; typed values are not
                // limited here. An empty field steps from the stored period, which clearing keeps.
                if (backupPeriod.getText().toString().equals("")) {
                    backupPeriod.setText(String.valueOf(preferences.getInt("BACKUP_PERIOD", 5)));
                }
                if (Integer.valueOf(backupPeriod.getText().toString()) < 48) {
                    backupPeriod.setText(String.valueOf(Integer.valueOf(backupPeriod.getText().toString()) + 1));
                }
            }
        });
        // Add listener to prev number button to minus "1" to period.
        ((ImageButton) backupView.findViewById(R.id.prev_number)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backupPeriod.getText().toString().equals("")) {
                    backupPeriod.setText(String.valueOf(preferences.getInt("BACKUP_PERIOD", 5)));
                }
                if (Integer.valueOf(backupPeriod.getText().toString()) > 1) {
                    backupPeriod.setText(String.valueOf(Integer.valueOf(backupPeriod.getText().toString()) - 1));
                }
            }
        });
        // Get sd connection info from static object and update dialog.
        TextView sdDurum = backupView.findViewById(R.id.sd_durum);
        // Status mapping: 3 disconnected, 1 updated, 2 outdated, 0 no database file. Other values
        // leave the text as it was.
        if (sdBackup.getStatus() == 3) {
            sdDurum.setText(R.string.backup_disconnected);
        } else if (sdBackup.getStatus() == 1) {
            sdDurum.setText(R.string.backup_updated);
        } else if (sdBackup.getStatus() == 2) {
            sdDurum.setText(R.string.backup_outdated);
        } else if (sdBackup.getStatus() == 0) {
            sdDurum.setText(R.string.db_dosya_yok);
        }
        // Get google drive connection info from static object and update dialog.
        TextView gdDurum = backupView.findViewById(R.id.gd_durum);
        // Network state is checked first, then a null connection (still connecting), before the
        // drive status.
        if (!GoogleDriveAgent.isNetworkConnected()) {
            gdDurum.setText(R.string.no_network_connection);
        } else if (GoogleDriveAgent.isConnected() == null) {
            gdDurum.setText(R.string.gd_connecting);
        } else if (gdBackup.getStatus() == 3) {
            gdDurum.setText(R.string.backup_disconnected);
        } else if (gdBackup.getStatus() == 1) {
            gdDurum.setText(R.string.backup_updated);
        } else if (gdBackup.getStatus() == 2) {
            gdDurum.setText(R.string.backup_outdated);
        } else if (gdBackup.getStatus() == 0) {
            gdDurum.setText(R.string.db_dosya_yok);
        }
        // Update sd date info on dialog.
        TextView sdDate = backupView.findViewById(R.id.sd_degistirme_tarihi);
        if (sdBackup.getModificationDate() != null) {
            sdDate.setText(dateFormat.format(sdBackup.getModificationDate()));
        } else {
            sdDate.setText("");
        }
        // Update google drive date info on dialog.
        TextView gdDate = backupView.findViewById(R.id.gd_degistirme_tarihi);
        if (gdBackup.getModificationDate() != null) {
            gdDate.setText(dateFormat.format(gdBackup.getModificationDate()));
        } else {
            gdDate.setText("");
        }
        //Load backup list view and set static adapter to list view to get background result of control async task.
        mListViewBackup = backupView.findViewById(R.id.list_bakup);
        // The adapter is static and shared across dialog openings, so control tasks can fill it
        // while the dialog is closed.
        mListViewBackup.setAdapter(mAdapterBackup);
        mListViewBackup.setChoiceMode(
                AbsListView.CHOICE_MODE_SINGLE);
        // update backup list in dialog.
        if (backupMap.size() > 0) {
            // The click handlers index into backupList, so it must hold the same items in the same
            // order as the adapter. Both come from this one copy of the map values. When the map
            // is empty, the previous list is kept.
            backupList = new CopyOnWriteArrayList<>(backupMap.values());
            mAdapterBackup.clear();
            mAdapterBackup.addAll(backupList);
            mAdapterBackup.notifyDataSetChanged();
        }
        // update selected backup on list item click.
        mListViewBackup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain click reuses the long-click path so the same context menu opens.
                selectedBackup = backupList.get(position);
                //simulate long click to open context menu.
                mListViewBackup.performLongClick();
            }
        });
        // update selected backup and check item in long click.
        mListViewBackup.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedBackup = backupList.get(position);
                mListViewBackup.setItemChecked(position, true);
                // Returning false leaves the long click unhandled, which lets the list show its
                // context menu.
                return false;
            }
        });
        // Set context view for backup list view to create options menu on long click.
        mActivity.registerForContextMenu(mListViewBackup);
        mListViewBackup.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, final View v, ContextMenu.ContextMenuInfo menuInfo) {
                // create context menu.
                if (!selectedBackup.getCurrent()) {
                    menu.setHeaderTitle(selectedBackup.getFileName());
                    menu.add(Menu.NONE, v.getId(), Menu.NONE, R.string.yedegi_yukle);
                    menu.add(Menu.NONE, v.getId(), Menu.NONE, R.string.yedegi_sil);
                    // set load backup option click listener.
                    menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            loadBackup(selectedBackup);
                            return true;
                        }
                    });
                    // set option to delete backup click listener.
                    menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            new AlertDialog.Builder(mActivity)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle(mActivity.getString(R.string.yedek_siliniyor))
                                    .setMessage(mActivity.getString(R.string.uyari_yedek_sil))
                                    .setPositiveButton(mActivity.getString(R.string.evet), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // delete backup from sd card and google drive.
                                            try {
                                                // The sd delete runs here synchronously. The drive
                                                // delete only starts an async task, so this catch
                                                // sees only sd errors and the start of that task.
                                                if (selectedBackup.getSdCard()) {
                                                    deleteBackupFromSd(selectedBackup);
                                                }
                                                if (selectedBackup.getGoogleDrive()) {
                                                    deleteBackupFromGd(selectedBackup);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(mActivity.getBaseContext(),
                                                        R.string.yedek_tamamen_silinemedi, Toast.LENGTH_SHORT).show();
                                            }


                                        }
                                    })
                                    .setNegativeButton(mActivity.getString(R.string.hayir), null)
                                    .show();
                            return true;
                        }
                    });
                }
            }
        });
        // update option list button drawable.
        resetBackupButtonImage();
        // assign dialog builder view and buttons.
        builder.setView(backupView)
                .setNegativeButton(mActivity.getString(R.string.kapat), null);
        // The negative button has no listener, so it only dismisses the dialog.
        backupDialog = builder.create();

        backupDialog.show();
    }

    /**
     * connected must not be null; unboxing it would throw NullPointerException. The name is saved
     * both in Consts and in preferences.
     */
    public static void setGoogleDriveStatus(Boolean connected) {
        if (connected) {
            Consts.DRIVE_BACKUP_ACCOUNT_NAME = "DefaultGoogleAccount";
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("DRIVE_BACKUP_ACCOUNT_NAME", "DefaultGoogleAccount");
            edit.commit();
            // The containers exist only after the dialog has been built once; the setting is saved
            // either way.
            if (baglanContainer != null && bilgiContainer != null) {
                baglanContainer.setVisibility(View.INVISIBLE);
                bilgiContainer.setVisibility(View.VISIBLE);
            }
        } else {
            Consts.DRIVE_BACKUP_ACCOUNT_NAME = "";
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("DRIVE_BACKUP_ACCOUNT_NAME", "");
            edit.commit();
            if (baglanContainer != null && bilgiContainer != null) {
                baglanContainer.setVisibility(View.VISIBLE);
                bilgiContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing unless the dialog is showing. It reuses the views from the last
     * showBackupDialog and does not rebind listeners.
     */
    public static void refreshBackupDialog() {
        // Update backup dialog if it is open.
        if (backupDialog != null && backupDialog.isShowing()) {
            // Load backup file name from settings to backup dialog.
            ((EditText) backupView.findViewById(R.id.dosya_adi)).setText(Consts.BACKUP_FILE_NAME);
            // Get sd connection info from static object and update dialog.
            TextView sdDurum = backupView.findViewById(R.id.sd_durum);
            if (sdBackup.getStatus() == 3) {
                sdDurum.setText(R.string.backup_disconnected);
            } else if (sdBackup.getStatus() == 1) {
                sdDurum.setText(R.string.backup_updated);
            } else if (sdBackup.getStatus() == 2) {
                sdDurum.setText(R.string.backup_outdated);
            } else if (sdBackup.getStatus() == 0) {
                sdDurum.setText(R.string.db_dosya_yok);
            }
            // Get google drive connection info from static object and update dialog.
            TextView gdDurum = backupView.findViewById(R.id.gd_durum);
            if (!GoogleDriveAgent.isNetworkConnected()) {
                gdDurum.setText(R.string.no_network_connection);
            } else if (GoogleDriveAgent.isConnected() == null) {
                gdDurum.setText(R.string.gd_connecting);
            } else if (gdBackup.getStatus() == 3) {
                gdDurum.setText(R.string.backup_disconnected);
            } else if (gdBackup.getStatus() == 1) {
                gdDurum.setText(R.string.backup_updated);
            } else if (gdBackup.getStatus() == 2) {
                gdDurum.setText(R.string.backup_outdated);
            } else if (gdBackup.getStatus() == 0) {
                gdDurum.setText(R.string.db_dosya_yok);
            }
            // Update sd date info on dialog.
            TextView sdDate = backupView.findViewById(R.id.sd_degistirme_tarihi);
            if (sdBackup.getModificationDate() != null) {
                sdDate.setText(dateFormat.format(sdBackup.getModificationDate()));
            } else {
                sdDate.setText("");
            }
            // Update google drive date info on dialog.
            TextView gdDate = backupView.findViewById(R.id.gd_degistirme_tarihi);
            if (gdBackup.getModificationDate() != null) {
                gdDate.setText(dateFormat.format(gdBackup.getModificationDate()));
            } else {
                gdDate.setText("");
            }
            //Load backup list view and set static adapter to list view to get background result of control async task.
            mListViewBackup = backupView.findViewById(R.id.list_bakup);
            mListViewBackup.setAdapter(mAdapterBackup);
            mListViewBackup.setChoiceMode(
                    AbsListView.CHOICE_MODE_SINGLE);
            // update backup list in dialog.
            if (backupMap.size() > 0) {
                backupList = new CopyOnWriteArrayList<>(backupMap.values());
                mAdapterBackup.clear();
                mAdapterBackup.addAll(backupList);
                mAdapterBackup.notifyDataSetChanged();
            }
        }
    }

    /**
     * Start a timer to run backup control asynchronously.
     */
    public void startBackupControlTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                updateControl = true;
                new backupControl().execute(false);
            }
        };
        Timer timer = new Timer();
        // Runs once, one minute after construction; it does not repeat.
        timer.schedule(task, 60000);
    }

    /**
     * Connect or reconnect google drive using google sign in account.
     */
    public void connectToGD() {
        // init google drive agent with current account.
        GoogleDriveAgent.init(mActivity);
    }

    /**
     * Check whether the database file exists.
     */
    public static Boolean isDbFileExist() {
        // instance a new database file
        dbFile = mActivity.getDatabasePath(DatabaseHelper.getDbName());
        // Also refreshes the static dbFile used by the controls.
        return dbFile.exists();
    }

    /**
     * Load backup file to current database from google drive or sd card.
     */
    public static Boolean loadBackup(Backup backup) {
        // check if there is a more update backup or valid backup to be loaded.
        if (gdBackup.getStatus() == 1 || sdBackup.getStatus() == 1) {
            if (backup.getGoogleDrive() && backup.getSdCard()) {
                // A backup present in both places is taken from sd when its sd date equals its
                // modification date, otherwise from drive.
                if (backup.getSdModificationDate().equals(backup.getModificationDate())) {
                    return loadBackupFromSd(backup);
                } else {
                    return loadBackupFromGd(backup);
                }
            } else if (backup.getGoogleDrive() || backup.getSdCard()) {
                if (backup.getSdCard()) {
                    return loadBackupFromSd(backup);
                } else {
                    return loadBackupFromGd(backup);
                }
            }
        } else {
            // if there are no valid backups tell it to user and updating backups again.
            Toast.makeText(mActivity.getBaseContext(), R.string.uyari_guncelleme_var_sonra_dene, Toast.LENGTH_SHORT).show();
            // make a file control in background to get file dates again.
            new backupControl().execute(true);
        }
        // Reached when the backup is neither on sd nor on drive, or after the warning branch.
        return false;
    }

    /**
     * Load backup file to current database from sd card.
     */
    public static boolean loadBackupFromSd(Backup backup) {
        try {
            // Copy the selected backup file over the local db.
            Toast.makeText(mActivity.getBaseContext(), R.string.loading_from_sd, Toast.LENGTH_SHORT).show();

            // The folder must match the one sdFileControl writes to.
            File backupFile = new File(Environment.getExternalStorageDirectory().toString() + "/PuantajTakipBackup/" + backup.getFileName());
            if (backupDialog != null && backupDialog.isShowing()) {
                backupDialog.cancel();
            }
            // The helper is closed before the file is overwritten, so the copy does not replace a
            // database the helper still holds open.
            DatabaseConnectionFactory.getHelper(mActivity).close();

            File currentDBPath = mActivity.getDatabasePath(DatabaseHelper.getDbName());
            try (FileChannel src = new FileInputStream(backupFile).getChannel();
                 FileChannel dst = new FileOutputStream(currentDBPath).getChannel()) {
                dst.transferFrom(src, 0, src.size());
            }
            // Consts is reloaded after the copy, before the control task and the dialog refresh
            // read Consts.BACKUP_FILE_NAME.
            Consts.LoadConsts(mActivity);
            createBackupKontrolTask();
            refreshBackupDialog();
            Toast.makeText(mActivity.getBaseContext(), R.string.uyari_yedekten_donme_basarili, Toast.LENGTH_SHORT).show();
            // Refresh activity.
            mActivity.finish();
            //open activity again.
            mActivity.startActivity(mActivity.getIntent());
            // True is returned after the restart has been requested; the activity is finished and
            // relaunched with its own intent.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity.getBaseContext(), R.string.uyari_yedekten_donme_basarisiz, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Delete backup from sd card.
     */
    public static boolean deleteBackupFromSd(Backup backup) {
        try {
            //Code to delete backup from sd card.
            Toast.makeText(mActivity.getBaseContext(), R.string.uyari_sdkarttan_siliniyor, Toast.LENGTH_SHORT).show();

            File deletedBackup = new File(Environment.getExternalStorageDirectory().toString() + "/PuantajTakipBackup/" + backup.getFileName());
            File fileInfo = new File(Environment.getExternalStorageDirectory().toString() + "/PuantajTakipBackup/" + "BackupInfo");
            deletedBackup.delete();
            //get back up info from file.
            try (ObjectInputStream inStream = openBackupInfoStream(fileInfo)) {
                sdBackupInfo = (HashMap<String, String>) inStream.readObject();
            }
            //remove deleted backup info from list.
            sdBackupInfo.remove(backup.getFileName());
            //save updated backup info.
            FileOutputStream fOutStream = new FileOutputStream(fileInfo);
            ObjectOutputStream outStream = new ObjectOutputStream(fOutStream);
            outStream.writeObject(sdBackupInfo);
            outStream.close();
            //update backup file info in adapter.
            backup.setSdCard(false);
            // The entry is dropped from the map unless a drive copy still exists.
            backupMap.remove(backup.getFileName());
            if (backup.getGoogleDrive()) {
                backupMap.put(backup.getFileName(), backup);
            }
            // update dialog after delete.
            refreshBackupDialog();
            Toast.makeText(mActivity.getBaseContext(), R.string.uyari_sdkarttan_silme_basarili, Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mActivity.getBaseContext(), R.string.uyari_sdkarttan_silme_basarisiz, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Open backup from google drive.
     */
    public static boolean loadBackupFromGd(Backup backup) {
        // create new async task to read from google drive asyncronically.
        Toast.makeText(mActivity.getBaseContext(), R.string.loading_from_gd, Toast.LENGTH_SHORT).show();
        // Always returns false. The outcome is reported later by the task's toast.
        new loadBackupFromGd().execute(backup);
        return false;
    }

    /**
     * Delete backup from google drive.
     */
    public static boolean deleteBackupFromGd(Backup backup) {
        //Code to delete backup from google drive.
        Toast.makeText(mActivity.getBaseContext(), R.string.uyari_gdrivedan_siliniyor, Toast.LENGTH_SHORT).show();
        //start an async task to trash the file in google drive.
        new trashBackupFromGd().execute(backup);
        // Always returns false; the drive delete finishes later in the background.
        return false;
    }

    /**
     * Open backup info file as an object stream that only reads a map of strings.
     */
    private static ObjectInputStream openBackupInfoStream(File fileInfo) throws IOException {
        // Only HashMap and String class names are accepted. Any other class in the stream throws
        // InvalidClassException, which every caller catches as an unreadable info file.
        // An empty or broken header throws here; the file is closed before the caller sees it.
        FileInputStream in = new FileInputStream(fileInfo);
        try {
            return new ObjectInputStream(in) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!name.equals(HashMap.class.getName()) && !name.equals(String.class.getName())) {
                        throw new InvalidClassException(name, "Unexpected class in backup info");
                    }
                    return super.resolveClass(desc);
                }
            };
        } catch (IOException e) {
            in.close();
            throw e;
        }
    }

    public static void sdFileControl(Boolean updateBackup) {
        // instance a new database file
        dbFile = mActivity.getDatabasePath(DatabaseHelper.getDbName());
        // get last modification date of current backup db files from db file.
        Date dbFileDate = new Date(dbFile.lastModified());
        // Nothing is read or written on sd unless external storage is mounted; otherwise the
        // status is 3 and the info map is left as it was.
        Boolean externalStorageAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (externalStorageAvailable) {
            File backupFolder;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            // get backup folder from sd card.
            backupFolder = new File(path + "/PuantajTakipBackup");
            if (!backupFolder.exists()) {
                // mkdir creates only the last path level.
                backupFolder.mkdir();
            }
            // get backup and info files from sd card.
            sdFile = new File(backupFolder, Consts.BACKUP_FILE_NAME);
            File fileInfo = new File(backupFolder, "BackupInfo");
            //check if there is backup on sd card.
            if (!sdFile.exists()) {
                //check sd card for errors. ex no memory.
                try {
                    // load backup info from file if there is one.
                    // else create a new file to store backup info.
                    try {
                        if (!fileInfo.exists()) {
                            fileInfo.createNewFile();
                            sdBackupInfo = new HashMap<>();
                        } else {
                            //get back up info from file if file exists (an exception will occur if it is empty or invalid)
                            try (ObjectInputStream inStream = openBackupInfoStream(fileInfo)) {
                                sdBackupInfo = (HashMap<String, String>) inStream.readObject();
                            }
                        }
                    } catch (Exception e) {
                        // An unreadable info file is replaced by an empty map, which the copy
                        // below writes back, dropping the earlier entries.
                        sdBackupInfo = new HashMap<>();
                    }
                    // create new sd card backup file.
                    sdFile.createNewFile();
                    // if current db file exists, copy it to sd card.
                    // else db does not exists, update sd status.
                    if (dbFile.exists()) {
                        // define src and dst channels to copy current database to sd card.
                        try (FileChannel src = new FileInputStream(dbFile).getChannel();
                             FileChannel dst = new FileOutputStream(sdFile).getChannel()) {
                            dst.transferFrom(src, 0, src.size());
                        }
                        // if info file contains backup to update last modif. date.
                        // else add backup to info files map.
                        if (sdBackupInfo.containsKey(Consts.BACKUP_FILE_NAME)) {
                            // Removing and then putting leaves the map the same as a single put.
                            sdBackupInfo.remove(Consts.BACKUP_FILE_NAME);
                            sdBackupInfo.put(Consts.BACKUP_FILE_NAME, GoogleDriveAgent.dateFormat.format(dbFile.lastModified()));
                        } else {
                            sdBackupInfo.put(Consts.BACKUP_FILE_NAME, GoogleDriveAgent.dateFormat.format(dbFile.lastModified()));
                        }
                        // save info from map to info file.
                        FileOutputStream fOutStream = new FileOutputStream(fileInfo);
                        ObjectOutputStream outStream = new ObjectOutputStream(fOutStream);
                        outStream.writeObject(sdBackupInfo);
                        outStream.close();
                        // update backup date of current db file.
                        // update backup status.
                        sdFile.setLastModified(dbFile.lastModified());
                        sdBackup.setModificationDate(new Date(dbFile.lastModified()));
                        sdBackup.setStatus(1);
                    } else {
                        sdBackup.setStatus(0);
                    }
                } catch (Exception e) {
                    // Any sd failure marks the card disconnected and sets status 3.
                    sdBackup.setStatus(3);
                    sdBackup.setIsConnected(false);
                }
            } else {
                //if updated data exists and user want to update sd backup, update backup.
                if (updateBackup) {
                    // With update requested but no database file, the sd status is left unchanged.
                    if (dbFile.exists()) {
                        // update backup date of current db file.
                        // update backup status.
                        try {
                            // load backup info from file if there is one.
                            // else create a new file to store backup info.
                            try {
                                if (!fileInfo.exists()) {
                                    fileInfo.createNewFile();
                                    sdBackupInfo = new HashMap<>();
                                } else {
                                    //get back up info from file if file exists (an exception will occur if it is empty or invalid)
                                    try (ObjectInputStream inStream = openBackupInfoStream(fileInfo)) {
                                        sdBackupInfo = (HashMap<String, String>) inStream.readObject();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                sdBackupInfo = new HashMap<>();
                            }
                            // if current db file exists, copy it to sd card.
                            // else db does not exists, update sd status.
                            if (dbFile.exists()) {
                                // define src and dst channels to copy current database to sd card.
                                try (FileChannel src = new FileInputStream(dbFile).getChannel();
                                     FileChannel dst = new FileOutputStream(sdFile).getChannel()) {
                                    dst.transferFrom(src, 0, src.size());
                                }
                                // if info file contains backup to update last modif. date.
                                // else add backup to info files map.
                                if (sdBackupInfo.containsKey(Consts.BACKUP_FILE_NAME)) {
                                    sdBackupInfo.remove(Consts.BACKUP_FILE_NAME);
                                    sdBackupInfo.put(Consts.BACKUP_FILE_NAME, GoogleDriveAgent.dateFormat.format(dbFile.lastModified()));
                                } else {
                                    sdBackupInfo.put(Consts.BACKUP_FILE_NAME, GoogleDriveAgent.dateFormat.format(dbFile.lastModified()));
                                }
                                // save info from map to info file.
                                FileOutputStream fOutStream = new FileOutputStream(fileInfo);
                                ObjectOutputStream outStream = new ObjectOutputStream(fOutStream);
                                outStream.writeObject(sdBackupInfo);
                                outStream.close();
                                // update backup date of current db file.
                                // update backup status.
                                sdFile.setLastModified(dbFile.lastModified());
                                sdBackup.setModificationDate(new Date(dbFile.lastModified()));
                                sdBackup.setStatus(1);
                            } else {
                                sdBackup.setStatus(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sdBackup.setStatus(3);
                            sdBackup.setIsConnected(false);
                        }
                    }
                } else {
                    // else if updated data exists in current db set status for old data.
                    // else set status for up to date data.
                    try {
                        // load backup info from file if there is one.
                        // else create a new file to store backup info.
                        if (!fileInfo.exists()) {
                            // A newly created info file has no entry, so the status below becomes
                            // 0.
                            fileInfo.createNewFile();
                            sdBackupInfo = new HashMap<>();
                        } else {
                            //get back up info from file.
                            try (ObjectInputStream inStream = openBackupInfoStream(fileInfo)) {
                                sdBackupInfo = (HashMap<String, String>) inStream.readObject();
                            }
                        }
                        // get backup info map from file.
                        Date backupDate = null;
                        // if map contains backup get last modification date.
                        if (sdBackupInfo.containsKey(Consts.BACKUP_FILE_NAME)) {
                            // A date that fails to parse ends in the catch with status 3.
                            backupDate = GoogleDriveAgent.dateFormat.parse(sdBackupInfo.get(Consts.BACKUP_FILE_NAME));
                            sdBackup.setModificationDate(backupDate);
                        }

                        // if there is no backup on info file, update sd card backup status.
                        // else check current db file modification date. If a newer version
                        // of db exists, update status for old backup file.
                        // If current db file is up to date or older, it is welcome up to date backup.
                        if (backupDate == null) {
                            sdBackup.setStatus(0);
                        } else if (backupDate.before(dbFileDate)) {
                            sdBackup.setStatus(2);
                        } else {
                            sdBackup.setStatus(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sdBackup.setStatus(3);
                    }
                }
            }

            // update backup map by adding sd backup files.
            if (sdBackupInfo.size() > 0) {
                //get file names from map as keys.
                Set<String> keys = sdBackupInfo.keySet();
                // for each file create or update backup object.
                for (String key : keys) {
                    // if map contains backup update it.
                    // else add to maps.
                    if (backupMap.containsKey(key)) {
                        try {
                            Backup update = backupMap.get(key);
                            // Info dates are converted from GoogleDriveAgent.dateFormat into this
                            // class's day/month/year hours.minutes:seconds pattern. An entry that
                            // fails to parse is left out of the map.
                            update.setSdModificationDate(dateFormat.format(GoogleDriveAgent.dateFormat.parse(sdBackupInfo.get(key))));
                            update.setSdCard(true);
                            if (key.equals(Consts.BACKUP_FILE_NAME)) {
                                update.setCurrent(true);
                            } else {
                                update.setCurrent(false);
                            }
                            backupMap.remove(key);
                            backupMap.put(key, update);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Backup newBackup = new Backup();
                            newBackup.setFileName(key);
                            newBackup.setSdModificationDate(dateFormat.format(GoogleDriveAgent.dateFormat.parse(sdBackupInfo.get(key))));
                            newBackup.setSdCard(true);
                            if (key.equals(Consts.BACKUP_FILE_NAME)) {
                                newBackup.setCurrent(true);
                            } else {
                                newBackup.setCurrent(false);
                            }
                            backupMap.put(key, newBackup);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            sdBackup.setStatus(3);
        }
    }


    /**
     * Control google drive backup files and update statuses.
     */
    public static void gdFileControl(Boolean updateBackup) {
        // instance a new database file
        dbFile = mActivity.getDatabasePath(DatabaseHelper.getDbName());
        // get last modification date of current backup db files from db file.
        Date dbFileDate = new Date(dbFile.lastModified());
        Boolean gdConnected = false;
        // check if google drive connected to instance it if not.
        if (GoogleDriveAgent.isConnected() != null) {
            if (GoogleDriveAgent.isConnected()) {
                gdConnected = true;
            } else {
                GoogleDriveAgent.init(mActivity);
            }
        }
        // set google drive control if connection is active.
        if (gdConnected) {
            // get backup file from google drive.
            List<GoogleDriveFileHolder> dbFileList = GoogleDriveAgent.searchFile(Consts.BACKUP_FILE_NAME, null, false);
            // A null result is handled like an empty one: the current database is uploaded as a
            // new drive file.
            if (dbFileList != null) {
                //if there is file that match current backup file name, get last modified info.
                if (dbFileList.size() > 0) {
                    // Only the first file matching the backup name is used.
                    String gDriveId = dbFileList.get(0).getId();
                    // set google drive last modification date
                    try {
                        // The drive file description carries its date in
                        // GoogleDriveAgent.dateFormat. A parse failure keeps the previous date.
                        gdBackup.setModificationDate(GoogleDriveAgent.dateFormat.parse(dbFileList.get(0).getDescription()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //if updated data exists and user want to update gd backup, update backup.
                    if (updateBackup) {
                        //check if db file exists then act database updates.
                        if (dbFile.exists()) {
                            //update backup from new data:
                            // set google drive backe up info with current db file date.
                            // set google drive last modification date.
                            if (GoogleDriveAgent.updateFile(gDriveId, "application/x-sqlite3", GoogleDriveAgent.dateFormat.format(dbFileDate), dbFile)) {
                                gdBackup.setStatus(1);
                                gdBackup.setModificationDate(new Date(dbFile.lastModified()));
                            } else {
                                // A failed update leaves the drive copy marked outdated.
                                gdBackup.setStatus(2);
                            }
                        } else {
                            gdBackup.setStatus(0);
                        }
                    } else {
                        //if updated data exists in current db set status for old data.
                        //else set status for up to date data.
                        try {
                            // Date.after throws on a null date; the catch then sets status 3.
                            if (dbFileDate.after(gdBackup.getModificationDate())) {
                                gdBackup.setStatus(2);
                            } else {
                                gdBackup.setStatus(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            gdBackup.setStatus(3);
                        }
                    }
                } else {
                    //if there is no backup on google drive, upload the current db file.
                    if (dbFile.exists()) {
                        //create a file with current data on google drive.
                        GoogleDriveAgent.uploadFile("", Consts.BACKUP_FILE_NAME, "application/x-sqlite3", GoogleDriveAgent.dateFormat.format(dbFileDate), dbFile);
                        gdBackup.setModificationDate(new Date(dbFile.lastModified()));
                        gdBackup.setStatus(1);
                    } else {
                        gdBackup.setStatus(0);
                    }
                }
            } else {
                //if there is no backup on google drive, upload the current db file.
                if (dbFile.exists()) {
                    //create a file with current data on google drive.
                    GoogleDriveAgent.uploadFile("", Consts.BACKUP_FILE_NAME, "application/x-sqlite3", GoogleDriveAgent.dateFormat.format(dbFileDate), dbFile);
                    gdBackup.setModificationDate(new Date(dbFile.lastModified()));
                    gdBackup.setStatus(1);
                } else {
                    gdBackup.setStatus(0);
                }
            }

            // update backup map by adding google drive backup files.
            // get all google drive files.
            List<GoogleDriveFileHolder> dbGdFileList = GoogleDriveAgent.searchFile(null, null, false);
            // Lists every drive file, not just the current backup, to fill the backup list.
            if (dbGdFileList.size() > 0) {
                // for each file create or update backup object.
                for (int i = 0; i < dbGdFileList.size(); i++) {
                    String key = dbGdFileList.get(i).getName();
                    // if map contains backup update it.
                    // else add to maps.
                    if (backupMap.containsKey(key)) {
                        try {
                            Backup update = backupMap.get(key);
                            // Drive dates are stored as the raw description text, while sd dates
                            // are reformatted.
                            update.setGdModificationDate(dbGdFileList.get(i).getDescription());
                            update.setGoogleDrive(true);
                            if (key.equals(Consts.BACKUP_FILE_NAME)) {
                                update.setCurrent(true);
                            } else {
                                update.setCurrent(false);
                            }
                            backupMap.remove(key);
                            backupMap.put(key, update);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Backup newBackup = new Backup();
                            newBackup.setFileName(key);
                            newBackup.setGdModificationDate(dbGdFileList.get(i).getDescription());
                            newBackup.setGoogleDrive(true);
                            if (key.equals(Consts.BACKUP_FILE_NAME)) {
                                newBackup.setCurrent(true);
                            } else {
                                newBackup.setCurrent(false);
                            }
                            backupMap.put(key, newBackup);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            gdBackup.setStatus(3);
        }
    }

    /**
     * Reset mBackupButton image after update.
     */
    private static void resetBackupButtonImage() {
        // change image resource after all.
        if (gdBackup.getStatus() == 1 || sdBackup.getStatus() == 1) {
            // Priority: green if either location is up to date, orange if either is outdated, red
            // otherwise.
            mBackupButton.setImageResource(R.mipmap.ic_backup_green);
        } else if (gdBackup.getStatus() == 2 || sdBackup.getStatus() == 2) {
            mBackupButton.setImageResource(R.mipmap.ic_backup_orange);
        } else {
            mBackupButton.setImageResource(R.mipmap.ic_backup_red);
        }
    }

    /**
     * Start an async task to create backup control in background.
     */
    public static void createBackupKontrolTask() {
        // run asynctask with updateBackup parameter false to only check backups.
        new backupControl().execute(false);
    }

    /**
     * Async task to create backup control in background.
     */
    private static class backupControl extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // check if there is a backup control active.
            if (!isBackupControlRunning) {
                try {
                    isBackupControlRunning = true;
                    // get update backup parameter.
                    Boolean updateBackup = (Boolean) objects[0];
                    // update sd card connection value.
                    sdBackup.setIsConnected(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
                    // clear backup list to update.
                    backupMap.clear();
                    // make file controls.
                    if (sdBackup.getIsConnected()) {
                        sdFileControl(updateBackup);
                    }
                    if (Consts.DRIVE_BACKUP_ACCOUNT_NAME != null && !Consts.DRIVE_BACKUP_ACCOUNT_NAME.equals("")) {
                        gdFileControl(updateBackup);
                        gdBackup.setIsConnected(GoogleDriveAgent.isConnected());
                    } else {
                        gdBackup.setIsConnected(false);
                    }
                    // After control complete update ui elements if they are visible.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Update option list button image.
                            resetBackupButtonImage();
                            // update backup dialog if it is open.
                            refreshBackupDialog();
                            // check backup status to run an update if there is older backup.
                            // to check that status is control or after an update gave an error.
                            if (updateControl) {
                                if (sdBackup.getStatus() == 2) {
                                    dbFile = mActivity.getDatabasePath(DatabaseHelper.getDbName());
                                    if (dbFile.exists()) {
                                        long diff = dbFile.lastModified() - sdBackup.getModificationDate().getTime();
                                        long backupPeriodValue = 5;
                                        if (preferences.contains("BACKUP_PERIOD")) {
                                            backupPeriodValue = Long.valueOf(preferences.getInt("BACKUP_PERIOD", 5));
                                        }
                                        // Whole hours between the database date and the backup
                                        // date are compared with the period. Example: a diff of
                                        // 223,200,000 ms is 62 hours, at least the default 5, so
                                        // a new backup runs.
                                        if ((diff / (60 * 60 * 1000)) >= backupPeriodValue) {
                                            // The flag is cleared before queuing the new task.
                                            // Otherwise the guard in doInBackground could still
                                            // see this run's flag and return without doing any
                                            // work.
                                            isBackupControlRunning = false;
                                            // Passing true copies the current database over the
                                            // current sd backup file and updates the drive file.
                                            new backupControl().execute(true);
                                        }
                                    }
                                }
                                // check backup status to run an update if there is older backup.
                                // to check that status is control or after an update gave an error.
                                if (gdBackup.getStatus() == 2) {
                                    dbFile = mActivity.getDatabasePath(DatabaseHelper.getDbName());
                                    if (dbFile.exists()) {
                                        if (gdBackup.getModificationDate() != null) {
                                            long diff = dbFile.lastModified() - gdBackup.getModificationDate().getTime();
                                            long backupPeriodValue = 5;
                                            if (preferences.contains("BACKUP_PERIOD")) {
                                                backupPeriodValue = Long.valueOf(preferences.getInt("BACKUP_PERIOD", 5));
                                            }
                                            // Same hour arithmetic as the sd check above.
                                            if ((diff / (60 * 60 * 1000)) >= backupPeriodValue) {
                                                isBackupControlRunning = false;
                                                new backupControl().execute(true);
                                            }
                                        } else {
                                            // A drive backup with no recorded date counts as due
                                            // at once, whatever the period.
                                            isBackupControlRunning = false;
                                            new backupControl().execute(true);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // The flag is cleared on both the normal and the exception path, so a failed
                    // control does not block later ones.
                    isBackupControlRunning = false;
                } catch (Exception e) {
                    isBackupControlRunning = false;
                }
            }
            return null;
        }
    }

    /**
     * Async task to delete backup from google drive in background.
     */
    private static class trashBackupFromGd extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // objects[0] is the Backup passed to execute.
            Backup paramBackup = (Backup) objects[0];
            try {

                // Only the first drive file matching the name is trashed.
                List<GoogleDriveFileHolder> dbFileList = GoogleDriveAgent.searchFile(paramBackup.getFileName(), null, false);
                //if there is file that match backup file name, delete it.
                if (dbFileList != null && dbFileList.size() > 0) {
                    String gDriveId = dbFileList.get(0).getId();
                    //delete file.
                    GoogleDriveAgent.deleteFolderFile(gDriveId);

                    Backup backup = backupMap.get(paramBackup.getFileName());
                    backup.setGoogleDrive(false);
                    backupMap.remove(backup.getFileName());
                    // keep backup in map if it is still on sd card.
                    if (backup.getSdCard()) {
                        backupMap.put(backup.getFileName(), backup);
                    }
                    // update dialog after delete.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshBackupDialog();
                            // A fresh control re-reads both locations after the delete.
                            createBackupKontrolTask();
                            Toast.makeText(mActivity.getBaseContext(), R.string.uyari_gdrivedan_silme_basarili, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Async task to read backup from google drive in background.
     */
    private static class loadBackupFromGd extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            Backup paramBackup = (Backup) objects[0];
            String dbPath;
            try {
                // From API 28 the path is read from the open database, which opens it. The helper
                // must therefore be closed, as below, before the file is replaced.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    dbPath = DatabaseConnectionFactory.getHelper(mActivity).getReadableDatabase().getPath();
                } else {
                    dbPath = mActivity.getDatabasePath(DatabaseHelper.getDbName()).getAbsolutePath();
                }
                // Code to load backup from google drive.
                File currentDBPath = new File(dbPath);
                // Set a filter to search backup file in google drive.
                List<GoogleDriveFileHolder> dbFileList = GoogleDriveAgent.searchFile(paramBackup.getFileName(), null, false);
                // if there is a backup file on google drive, load it and save to database.
                if (dbFileList != null && dbFileList.size() > 0) {
                    // The second element of the returned pair holds the downloaded file bytes.
                    final byte[] backupBytes = GoogleDriveAgent.readFile(dbFileList.get(0).getId()).second;

                    if (backupDialog != null && backupDialog.isShowing()) {
                        backupDialog.cancel();
                    }
                    // The helper is closed on the background thread before the file is rewritten
                    // on the main thread.
                    DatabaseConnectionFactory.getHelper(mActivity).close();

                    class LoadDbFileTask implements Runnable {
                        FileOutputStream fos = null;
                        File file;
                        byte[] bArray;

                        LoadDbFileTask(File file, byte[] bArray) {
                            this.file = file;
                            this.bArray = bArray;
                        }

                        @Override
                        public void run() {
                            try {
                                createBackupKontrolTask();
                                // The bytes go to a new file first, and only then replace the
                                // old one, so a failed write leaves the database as it was and is
                                // told; success is shown, and the activity finished and
                                // relaunched, only after the bytes are written.
                                File yeni = new File(file.getPath() + ".yeni");
                                // The false append flag makes the stream truncate the file rather
                                // than add to it.
                                fos = new FileOutputStream(yeni, false);
                                fos.write(bArray);
                                fos.flush();
                                fos.close();
                                file.delete();
                                yeni.renameTo(file);
                                Toast.makeText(mActivity.getBaseContext(), mActivity.getString(R.string.uyari_yedekten_donme_basarili), Toast.LENGTH_SHORT).show();
                                // Refresh activity.
                                mActivity.finish();
                                //open activity again.
                                mActivity.startActivity(mActivity.getIntent());
                                Consts.LoadConsts(mActivity);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(mActivity.getBaseContext(), R.string.uyari_yedekten_donme_basarisiz, Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(mActivity.getBaseContext(), R.string.uyari_yedekten_donme_basarisiz, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    mActivity.runOnUiThread(new LoadDbFileTask(currentDBPath, backupBytes));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
