/*
 * Gson wrapper whose "itemDetails" array becomes a list of ItemDetails.
 */
package com.branenex.naturephotoeditor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemDetailsResponse {

    @SerializedName("itemDetails")
    private List<ItemDetails> itemDetails;

    public List<ItemDetails> getItemDetails() {
        return itemDetails;
    }
}
