/*
 * Gson model of one item from the server: its id, an image URL and a video URL, all kept as
 * strings and read through getters.
 */
package com.branenex.naturephotoeditor.model;

import com.google.gson.annotations.SerializedName;

public class ItemDetails {

    @SerializedName("id")
    private String id;

    @SerializedName("image_url")
    private String image_url;

    @SerializedName("video_url")
    private String video_url;

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
