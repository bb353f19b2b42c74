/*
 * Room entity for one category row, keyed by cid, with its name, sequence, image, a downloaded
 * flag and a lastDate string that UpdateLastDate sets on every row at once.
 */
package com.branenex.naturephotoeditor.roomdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class PhotoCategoryItems {

    /**
     * Primary key; insertCategory's REPLACE strategy overwrites a row that has the same cid.
     */
    @PrimaryKey
    public int cid;

    public String category_name;

    public String category_seq;

    public String cat_img;

    public int isDownloaded;

    public String lastDate;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_seq(String category_seq) {
        this.category_seq = category_seq;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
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
