/*
 * Shows photo categories in a vertical list from a local Room cache and refreshes the cache from a
 * REST service when its first row isn't stamped with today's date. getCategoryDetails reads the
 * cache on a background thread, then either shows it or calls getCategories with a start id. Each
 * fetched category is inserted through saveCatData, and the highest id seen is kept as "LastId" in
 * the default preferences. The insert and both response paths call updateLastDate, which reruns
 * getCategoryDetails once rows are stamped, so the next pass finds today's date and shows the list
 * instead of fetching again.
 */
package com.branenex.naturephotoeditor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branenex.naturephotoeditor.model.Categories;
import com.branenex.naturephotoeditor.model.CategoriesResponse;
import com.branenex.naturephotoeditor.rest.ApiClient;
import com.branenex.naturephotoeditor.rest.ApiInterface;
import com.branenex.naturephotoeditor.roomdb.DatabaseClient;
import com.branenex.naturephotoeditor.roomdb.PhotoCategoryItems;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackendNature extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * CategoryAdapter sets this to 2 when a card is tapped.
     */
    public static int selection;
    TextView note;
    /**
     * Replaced by each server response and read only inside that response's loop.
     */
    List<Categories> categoriesList;
    /**
     * Assigned on the background thread by GetCategories and returned to onPostExecute.
     */
    List<PhotoCategoryItems> photoCategoryItemsList;
    /**
     * Default preferences, the file where LastId is kept.
     */
    SharedPreferences preferences;
    CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backend_nature);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Loads a native ad into R.id.adView with the small banner layout.
        new NativeAds().nativeAdMobCalled(BackendNature.this, NativeAds.ad_Banner_unit_3, R.id.adView, R.layout.native_small_banner, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        note = findViewById(R.id.note);
        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setClickable(true);
        recyclerView.setFocusable(true);
        recyclerView.setLongClickable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list has no adapter and stays blank until this cache read completes.
        getCategoryDetails();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this activity, then SelectFrameNature is brought forward, reusing its
        // instance and clearing activities above it.
        startActivity(new Intent(getApplicationContext(), SelectFrameNature.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    private void getCategoryDetails() {
        class GetCategories extends AsyncTask<Void, Void, List<PhotoCategoryItems>> {

            @Override
            protected List<PhotoCategoryItems> doInBackground(Void... voids) {
                // Room query run off the main thread.
                photoCategoryItemsList = DatabaseClient
                        .getInstance(BackendNature.this)
                        .getAppDatabase()
                        .dataDao()
                        .getCategoryDetails();
                return photoCategoryItemsList;
            }

            @Override
            protected void onPostExecute(List<PhotoCategoryItems> categories) {
                super.onPostExecute(categories);
                // The cache is shown only when the first row's lastDate equals today's string. A
                // stale cache fetches only ids after the stored LastId, and is shown as it is when
                // offline. An empty cache fetches from 0; offline it leaves the list without an
                // adapter.
                if (categories.size() > 0) {
                    // The comparison is by string, so it only matches because saveCatData and
                    // updateLastDate store getDateTime's yyyy/MM/dd form.
                    if (categories.get(0).getLastDate().equals(getDateTime()) || !AppStatus.getInstance(BackendNature.this).isOnline()) {
                        categoryAdapter = new CategoryAdapter(BackendNature.this, categories);
                        recyclerView.setAdapter(categoryAdapter);
                        categoryAdapter.notifyDataSetChanged();
                    } else {
                        if (AppStatus.getInstance(BackendNature.this).isOnline()) {
                            getCategories(preferences.getInt("LastId", 0));
                        }
                    }
                } else {
                    if (AppStatus.getInstance(BackendNature.this).isOnline()) {
                        getCategories(0);
                    }
                }
            }
        }

        GetCategories gt = new GetCategories();
        gt.execute();
    }

    /**
     * Retrofit runs the request asynchronously and delivers both callbacks on the main thread, so
     * they may touch views and start AsyncTasks.
     */
    private void getCategories(int start) {
        //Create Rest Adapter

        ApiClient.createService(ApiInterface.class).getCategories(start).enqueue(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                try {
                    // A null body throws here, and the catch block still stamps the date.
                    categoriesList = response.body().getCategoryDetails();
                    if (categoriesList.size() > 0) {
                        for (int i = 0; i < categoriesList.size(); i++) {
                            // Each item is saved in its own AsyncTask, and each one calls
                            // updateLastDate when done, so N categories lead to N+1 stamps and
                            // possible reloads.
                            saveCatData(categoriesList.get(i).getId(), categoriesList.get(i).getCategory_name(), categoriesList.get(i).getCategory_seq());

                            // apply updates the in-memory values at once, so each iteration reads
                            // the maximum written by the one before it.
                            int lastId = preferences.getInt("LastId", 0);
                            // A negative stored value counts as 0.
                            if (lastId <= 0) {
                                lastId = 0;
                            }
                            // Only a larger id replaces LastId: with 12 stored and ids 10, 15, 13,
                            // the loop ends with 15. An id that isn't numeric throws here and
                            // skips the rest of the items.
                            if (Integer.parseInt(categoriesList.get(i).getId()) > lastId) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("LastId", Integer.parseInt(categoriesList.get(i).getId()));
                                editor.apply();
                            }
                        }
                        call.cancel();
                    } else {
                        call.cancel();
                    }
                    // Stamping the date also reloads the list through updateLastDate when the cache
                    // holds rows.
                    updateLastDate();
                } catch (Exception e) {
                    call.cancel();
                    updateLastDate();
                }
            }

            @Override
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {
                // A failed request stamps the date and reloads just like a successful one; with an
                // empty cache nothing is stamped and nothing reloads, so the request isn't repeated.
                updateLastDate();
                call.cancel();
            }
        });
    }

    /**
     * Builds a fresh row with image "0", not downloaded, and today's date, so newly inserted rows
     * count as current on the next cache read.
     */
    private void saveCatData(String id, String category_name, String catSeq) {
        class SaveCategory extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                PhotoCategoryItems categoryItems = new PhotoCategoryItems();
                categoryItems.setCid(Integer.parseInt(id));
                categoryItems.setCategory_name(category_name);
                categoryItems.setCategory_seq(catSeq);
                categoryItems.setCat_img("0");
                categoryItems.setIsDownloaded(0);
                categoryItems.setLastDate(getDateTime());

                DatabaseClient.getInstance(getApplicationContext())
                        .getAppDatabase()
                        .dataDao()
                        .insertCategory(categoryItems);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Each finished insert stamps the date and may trigger a reload.
                updateLastDate();
            }
        }

        SaveCategory su = new SaveCategory();
        su.execute();
    }

    /**
     * Stamps today's date through UpdateLastDate, then rereads the cache via getCategoryDetails when
     * a row was stamped.
     */
    private void updateLastDate() {
        class UpdateDate extends AsyncTask<Void, Void, Integer> {

            @Override
            protected Integer doInBackground(Void... voids) {
                // The count this returns decides whether the cache is reread.
                return DatabaseClient
                        .getInstance(BackendNature.this)
                        .getAppDatabase()
                        .dataDao()
                        .UpdateLastDate(getDateTime());
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Once reread, the stamped rows match today, so the following pass shows the cache
                // and doesn't fetch again.
                if (integer > 0) {
                    getCategoryDetails();
                }
            }
        }

        UpdateDate su = new UpdateDate();
        su.execute();
    }

    /**
     * Uses the device's local time and zone; zero-padded yyyy/MM/dd strings are equal only on the
     * same calendar day.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy/MM/dd");
        Date date = new Date();
        return dateFormat.format(date);
    }
}
