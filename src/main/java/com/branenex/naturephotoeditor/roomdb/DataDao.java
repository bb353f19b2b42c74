/*
 * Room queries over the category and item tables. Both inserts replace any row with the same
 * primary key, so saving a category or item again overwrites it. Items are read and counted by
 * cid, and markDownloaded finds one item by server_id; every update returns how many rows it
 * changed.
 */
package com.branenex.naturephotoeditor.roomdb;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DataDao {

    @Query("SELECT * FROM PhotoCategoryItems")
    List<PhotoCategoryItems> getCategoryDetails();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategory(PhotoCategoryItems photoCategoryItems);

    /**
     * No WHERE clause: every category row gets the same lastDate, and the same holds for the item
     * update below.
     */
    @Query("UPDATE PhotoCategoryItems SET lastDate = :lastDate")
    int UpdateLastDate(String lastDate);

    @Query("SELECT * FROM PhotoItems WHERE cid = :cid")
    List<PhotoItems> getItemDetails(int cid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItems(PhotoItems photoItems);

    @Query("UPDATE PhotoItems SET lastDate = :lastDate")
    int UpdatePhotoItemsLastDate(String lastDate);

    @Query("SELECT COUNT(*) FROM PhotoItems WHERE cid = :cid")
    int getItemCount(int cid);

    @Query("UPDATE PhotoItems SET isDownloaded = :isDownloaded WHERE server_id = :serverId")
    int markDownloaded(int isDownloaded, String serverId);

    // Room refuses unused query parameters; path is not stored, the list finds the file from image_url
    default int Update(String path, int isDownloaded, String serverId) {
        return markDownloaded(isDownloaded, serverId);
    }
}
