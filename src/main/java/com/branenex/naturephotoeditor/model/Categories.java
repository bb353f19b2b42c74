/*
 * Gson model of one category record: the JSON keys id, category_name and category_seq fill string
 * fields read through getters.
 */
package com.branenex.naturephotoeditor.model;

import com.google.gson.annotations.SerializedName;

public class Categories {

    @SerializedName("id")
    private String id;

    @SerializedName("category_name")
    private String category_name;

    @SerializedName("category_seq")
    private String category_seq;

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_seq() {
        return category_seq;
    }
}
