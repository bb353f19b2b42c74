/*
 * Retrofit service with two form-encoded POST calls relative to the client's base URL: "items",
 * taking category_id and row_no, and "category", taking row_no. An implementation can be created
 * with ApiClient.createService.
 */
package com.branenex.naturephotoeditor.rest;

import com.branenex.naturephotoeditor.model.CategoriesResponse;
import com.branenex.naturephotoeditor.model.ItemDetailsResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("items")
    Call<ItemDetailsResponse> getFrames(@Field("category_id") String categoryId, @Field("row_no") int row_no);


    @FormUrlEncoded
    @POST("category")
    Call<CategoriesResponse> getCategories(@Field("row_no") int row_no);

}
