/*
 * Gson model for the category response, mapping the JSON field "categoryDetails" to a list of
 * Categories through a plain getter and setter.
 */
package com.branenex.naturephotoeditor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoriesResponse {

    @SerializedName("categoryDetails")
    private List<Categories> categoryDetails;

    public List<Categories> getCategoryDetails() {
        return categoryDetails;
    }

    public void setCategoryDetails(List<Categories> categoryDetails) {
        this.categoryDetails = categoryDetails;
    }
}
