package com.galvilin.puantajtakip.agents;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.galvilin.puantajtakip.R;
import com.galvilin.puantajtakip.stubs.GoogleOturumu;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Google Drive for the backups: signs in (through the sign-in stand-in, stubs/GoogleOturumu),
 * keeps the Drive REST client and finds, writes, reads and deletes the backup files. All static
 * and blocking: BackupAgent calls the file methods inside its AsyncTasks. The Drive service's root
 * URL is a setting, the system property "puantajtakip.drive.url" (here the Drive stand-in's
 * address); without it the client uses its own.
 */
public final class GoogleDriveAgent {

    /**
     * Pattern of the backup dates in the Drive file descriptions and the SD BackupInfo file. It
     * keeps the milliseconds, so a date read back equals the database file's date it was made of.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final String DRIVE_URL_SETTING = "puantajtakip.drive.url";
    private static Activity mActivity;
    private static Drive mDriveService;
    /**
     * False until init connects, null while it connects.
     */
    private static Boolean connected = false;

    private GoogleDriveAgent() {
    }

    /**
     * Signs in (the account last signed in, else a new sign-in), builds the Drive client and
     * reports the result to BackupAgent, then starts a backup control so the dialog shows Drive's
     * state. Returns whether Drive is connected.
     */
    public static Boolean init(Activity activity) {
        mActivity = activity;
        connected = null;
        String hesap = GoogleOturumu.hesap(activity);
        if (hesap == null) {
            hesap = GoogleOturumu.girisYap(activity);
        }
        if (hesap != null) {
            Drive.Builder builder = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                    .setApplicationName(activity.getString(R.string.app_name));
            if (System.getProperty(DRIVE_URL_SETTING) != null) {
                builder.setRootUrl(System.getProperty(DRIVE_URL_SETTING));
            }
            mDriveService = builder.build();
        }
        connected = hesap != null;
        final Boolean sonuc = connected;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BackupAgent.setGoogleDriveStatus(sonuc);
                BackupAgent.createBackupKontrolTask();
            }
        });
        return sonuc;
    }

    /**
     * Null while connecting, false before init or after the account is cleared.
     */
    public static Boolean isConnected() {
        return connected;
    }

    /**
     * Asks the activity's connectivity service. Before init there is no activity to ask, and
     * Drive is not in use: true, so Drive's own status is shown.
     */
    public static boolean isNetworkConnected() {
        if (mActivity == null) {
            return true;
        }
        NetworkInfo network = ((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Signs the account out and forgets it, so that the next connection signs in anew; Drive then
     * counts as disconnected.
     */
    public static void clearDefaultAccount() {
        if (mActivity != null) {
            GoogleOturumu.cikisYap(mActivity);
        }
        mDriveService = null;
        connected = false;
        BackupAgent.gdBackup.setStatus(3);
        BackupAgent.setGoogleDriveStatus(false);
        BackupAgent.createBackupKontrolTask();
    }

    /**
     * Files of that name (null: every file) and mime type (null: any), in the trash or not.
     * Never null: empty when Drive is not connected or can't be read.
     */
    public static List<GoogleDriveFileHolder> searchFile(String fileName, String mimeType, boolean trashed) {
        List<GoogleDriveFileHolder> files = new ArrayList<>();
        if (mDriveService == null) {
            return files;
        }
        String q = "trashed = " + trashed;
        if (fileName != null) {
            q += " and name = '" + fileName.replace("'", "\\'") + "'";
        }
        if (mimeType != null) {
            q += " and mimeType = '" + mimeType + "'";
        }
        try {
            for (File file : mDriveService.files().list().setQ(q).setSpaces("drive")
                    .setFields("files(id, name, description)").execute().getFiles()) {
                files.add(new GoogleDriveFileHolder(file.getId(), file.getName(), file.getDescription()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * Creates a Drive file with the content of the local file; folderId "" puts it in the root.
     * Returns the new file, or null when it failed.
     */
    public static GoogleDriveFileHolder uploadFile(String folderId, String fileName, String mimeType, String description, java.io.File file) {
        File metadata = new File().setName(fileName).setMimeType(mimeType).setDescription(description);
        if (folderId != null && !folderId.equals("")) {
            metadata.setParents(Collections.singletonList(folderId));
        }
        try {
            Drive.Files.Create create = mDriveService.files().create(metadata, new FileContent(mimeType, file))
                    .setFields("id, name, description");
            create.getMediaHttpUploader().setDirectUploadEnabled(true);
            File created = create.execute();
            return new GoogleDriveFileHolder(created.getId(), created.getName(), created.getDescription());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the Drive file's content with the local file's and its description. False when it
     * failed.
     */
    public static boolean updateFile(String fileId, String mimeType, String description, java.io.File file) {
        File metadata = new File().setMimeType(mimeType).setDescription(description);
        try {
            Drive.Files.Update update = mDriveService.files().update(fileId, metadata, new FileContent(mimeType, file));
            update.getMediaHttpUploader().setDirectUploadEnabled(true);
            update.execute();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the Drive file (or folder) for good.
     */
    public static void deleteFolderFile(String fileId) throws IOException {
        mDriveService.files().delete(fileId).execute();
    }

    /**
     * The Drive file's name and content.
     */
    public static Pair<String, byte[]> readFile(String fileId) throws IOException {
        String name = mDriveService.files().get(fileId).setFields("name").execute().getName();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try (InputStream in = mDriveService.files().get(fileId).executeMediaAsInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                content.write(buffer, 0, n);
            }
        }
        return new Pair<>(name, content.toByteArray());
    }
}
