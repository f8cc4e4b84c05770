package com.galvilin.puantajtakip.enums;

import java.util.Date;

/**
 * The state of one backup location (the SD card or Google Drive). Status: 0 no database file,
 * 1 updated, 2 outdated, 3 disconnected. The modification date is the date of the database that
 * the location's copy holds; it is null until a control has read it.
 */
public class BackupStatusEnum {

    private int status;
    private Date modificationDate;
    private Boolean isConnected = false;

    public BackupStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    /**
     * Null while Drive is still connecting; that counts as not connected.
     */
    public boolean getIsConnected() {
        return isConnected != null && isConnected;
    }

    public void setIsConnected(Boolean isConnected) {
        this.isConnected = isConnected;
    }
}
