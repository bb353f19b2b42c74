/*
 * Room entity for one downloadable item, keyed by server_id, with image and video URLs, its
 * category id as a string, a downloaded flag and a lastDate string. getItemDetails and
 * getItemCount select rows by cid.
 */
package com.branenex.naturephotoeditor.roomdb;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class PhotoItems {

    /**
     * Room requires the key non-null; REPLACE inserts overwrite by it and markDownloaded finds
     * rows by it.
     */
    @NonNull
    @PrimaryKey
    public String server_id = "";

    public String image_url;

    public String video_url;

    public String cid;

    public int isDownloaded;

    public String lastDate;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(@NonNull String server_id) {
        this.server_id = server_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }
}
