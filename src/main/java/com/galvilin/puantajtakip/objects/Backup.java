package com.galvilin.puantajtakip.objects;

import com.galvilin.puantajtakip.agents.GoogleDriveAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One backup copy in the backups list, kept on the SD card, on Google Drive or on both. The SD
 * date is in BackupAgent's display pattern, the Drive date is the Drive file's description in
 * GoogleDriveAgent.dateFormat; each is read with its own pattern.
 */
public class Backup {

    /**
     * BackupAgent's display pattern, in which the SD date comes.
     */
    private static final String SD_DATE_PATTERN = "dd/MM/yyyy HH.mm:ss";

    private String fileName;
    private String sdModificationDate;
    private String gdModificationDate;
    private boolean sdCard = false;
    private boolean googleDrive = false;
    private boolean current = false;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSdModificationDate() {
        return sdModificationDate;
    }

    public void setSdModificationDate(String sdModificationDate) {
        this.sdModificationDate = sdModificationDate;
    }

    public String getGdModificationDate() {
        return gdModificationDate;
    }

    public void setGdModificationDate(String gdModificationDate) {
        this.gdModificationDate = gdModificationDate;
    }

    /**
     * The newer of the two dates, as its own text: the SD date when the Drive copy is not newer
     * by a whole second (the SD pattern keeps no milliseconds) or its date can't be read.
     */
    public String getModificationDate() {
        if (sdModificationDate == null) {
            return gdModificationDate;
        }
        if (gdModificationDate == null) {
            return sdModificationDate;
        }
        try {
            Date sd = new SimpleDateFormat(SD_DATE_PATTERN).parse(sdModificationDate);
            Date gd = GoogleDriveAgent.dateFormat.parse(gdModificationDate);
            if (gd.getTime() / 1000 > sd.getTime() / 1000) {
                return gdModificationDate;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdModificationDate;
    }

    public boolean getSdCard() {
        return sdCard;
    }

    public void setSdCard(boolean sdCard) {
        this.sdCard = sdCard;
    }

    public boolean getGoogleDrive() {
        return googleDrive;
    }

    public void setGoogleDrive(boolean googleDrive) {
        this.googleDrive = googleDrive;
    }

    public boolean getCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
