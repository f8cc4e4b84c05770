package com.galvilin.puantajtakip.agents;

/**
 * A file found on Google Drive: its id, name and description (the backup's date, in
 * GoogleDriveAgent.dateFormat).
 */
public class GoogleDriveFileHolder {

    private String id;
    private String name;
    private String description;

    public GoogleDriveFileHolder(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
