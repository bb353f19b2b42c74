/*
 * Lists the frame images of one category, caching them in a Room database and refreshing at most
 * once per day while online. onCreate reads the category id and calls getItemsFromLocal. If the
 * stored rows are stamped today, or the device is offline, they are shown. Otherwise getFrames
 * asks the server for items above the highest stored server id. Each item goes to saveData, which
 * runs getCount and then reloads, and every fetch ends in updateLastDate. Tapping a row either
 * downloads its file to a hidden external folder, marks the row and restarts the activity, or
 * opens the editor for a file already downloaded.
 */
package com.branenex.naturephotoeditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branenex.naturephotoeditor.model.ItemDetails;
import com.branenex.naturephotoeditor.model.ItemDetailsResponse;
import com.branenex.naturephotoeditor.rest.ApiClient;
import com.branenex.naturephotoeditor.rest.ApiInterface;
import com.branenex.naturephotoeditor.roomdb.DatabaseClient;
import com.branenex.naturephotoeditor.roomdb.PhotoItems;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineNatureFrames extends AppCompatActivity {

    RecyclerView bgGrid_frame;
    ImageAdapter_Online imageAdapter_Online;

    /**
     * Items from the latest server response; it is overwritten by each getFrames call and read
     * only inside its callback.
     */
    List<ItemDetails> itemDetailsList;
    /**
     * Rows filled by the latest GetItems background query; updateLastDate reads it after its own
     * task to decide whether to reload.
     */
    private List<PhotoItems> photoItemsList;

    RelativeLayout online,offline;

    SharedPreferences sharedPreferences;

    /**
     * Category id as stored; it is sent to the API as a string and parsed to an int for every
     * database query.
     */
    String getId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_nature_frames);

        // The completion callback is empty, so the ad request below is made without waiting for
        // initialization to finish.
        MobileAds.initialize(OnlineNatureFrames.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        NativeAds nativeAds=new NativeAds();
        nativeAds.nativeAdMobCalled(OnlineNatureFrames.this, NativeAds.ad_Banner_unit_2, R.id.adView, R.layout.native_small_banner,false);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(OnlineNatureFrames.this);
        // The preference must already hold a numeric string; with the empty default, the parseInt
        // in the last line of onCreate throws NumberFormatException.
        getId = sharedPreferences.getString("categoryID", "");

        bgGrid_frame = findViewById(R.id.bgGrid);
        bgGrid_frame.setClickable(true);
        bgGrid_frame.setFocusable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bgGrid_frame.setLayoutManager(layoutManager);
        bgGrid_frame.setItemAnimator(new DefaultItemAnimator());

        online = findViewById(R.id.online_view);
        offline = findViewById(R.id.offline_view);

        // Starts the chain: a local load, then possibly a fetch, saves and further reloads.
        getItemsFromLocal(Integer.parseInt(getId));
    }

    /**
     * Passes today's date to the DAO, then reloads when the category had stored rows, so that the
     * load shows the cached list instead of refetching.
     */
    private void updateLastDate()
    {
        class UpdateDate extends AsyncTask<Void, Void,Integer> {

            @Override
            protected Integer doInBackground(Void... voids) {
                // Runs in doInBackground because Room rejects queries on the main thread by
                // default; the returned count is not used.
                return DatabaseClient
                        .getInstance(OnlineNatureFrames.this)
                        .getAppDatabase()
                        .dataDao().UpdatePhotoItemsLastDate(getDateTime());
            }
            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // The size is that of the last GetItems query. When it is empty, no reload is
                // made, so an empty category does not go straight into another getFrames(0).
                if (photoItemsList.size() > 0) {
                    getItemsFromLocal(Integer.parseInt(getId));
                }
            }
        }
        UpdateDate st = new UpdateDate();
        st.execute();
    }



    /**
     * Only the first row's date is checked, since every row written by saveData or updateLastDate
     * carries the same day. When offline, stored rows are shown as they are; with none, no adapter
     * is set.
     */
    private void  getItemsFromLocal(final int cid)
    {
        class GetItems extends AsyncTask<Void, Void, List<PhotoItems>> {
            @Override
            protected List<PhotoItems> doInBackground(Void... voids) {
                // The result is written to the shared activity field as well as returned, which
                // updateLastDate depends on.
                photoItemsList = DatabaseClient
                        .getInstance(OnlineNatureFrames.this)
                        .getAppDatabase()
                        .dataDao()
                        .getItemDetails(cid);
                return photoItemsList;
            }

            @Override
            protected void onPostExecute(List<PhotoItems> storedItems) {
                super.onPostExecute(storedItems);

                if(storedItems.size() > 0)//local database has items
                {
                    if(storedItems.get(0).getLastDate().equals(getDateTime()) || !AppStatus.getInstance(OnlineNatureFrames.this).isOnline())//already updated today, or offline
                    {
                        imageAdapter_Online = new ImageAdapter_Online(OnlineNatureFrames.this, storedItems);//set list values in image adapter
                        bgGrid_frame.setAdapter(imageAdapter_Online);
                        imageAdapter_Online.notifyDataSetChanged();
                    }
                    else if(AppStatus.getInstance(OnlineNatureFrames.this).isOnline())//otherwise fetch newer items online and store them locally
                    {
                        // LastItemId is one key for all categories, so the highest stored server
                        // id of this category is asked after instead.
                        int lastItemId = 0;
                        // Server ids must parse as integers. For example, stored ids "4", "9" and
                        // "7" give lastItemId 9, so the request asks only for items after 9.
                        for (PhotoItems item : storedItems) {
                            lastItemId = Math.max(lastItemId, Integer.parseInt(item.getServer_id()));
                        }
                        getFrames(lastItemId);
                    }
                }
                else if(AppStatus.getInstance(OnlineNatureFrames.this).isOnline())//no local items, fetch all online and store them locally
                {
                    // An id of 0 asks for the whole category.
                    getFrames(0);
                }
            }
        }
        GetItems gt = new GetItems();
        gt.execute();
    }


    /**
     * Uses the raw category string and lastId for the request; the callback runs on the main
     * thread.
     */
    private void getFrames(final int lastId)
    {
        ApiInterface apiService = ApiClient.createService(ApiInterface.class);
        Call<ItemDetailsResponse> call = apiService.getFrames(getId,lastId);
        call.enqueue(new Callback<ItemDetailsResponse>()
        {
            @Override
            public void onResponse(Call<ItemDetailsResponse> call, Response<ItemDetailsResponse> response) {
                try
                {
                    // A null body makes this line throw; the catch below cancels and falls through
                    // to updateLastDate like any other outcome.
                    itemDetailsList = response.body().getItemDetails();
                    if (itemDetailsList.size() > 0)
                    {
                        for (int i = 0; i < itemDetailsList.size(); i++)
                        {
                            // apply() updates the in-memory preferences at once, so each pass sees
                            // the value written by the pass before. For example, stored "12" and
                            // ids 10, 15, 13 leave "15"; an empty value counts as 0.
                            String s = sharedPreferences.getString("LastItemId", "");

                            if (s.length() <=0)
                            {
                                s = "0";
                            }
                            if (Integer.parseInt(itemDetailsList.get(i).getId()) > Integer.parseInt(s))
                            {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("LastItemId", itemDetailsList.get(i).getId());
                                editor.apply();
                            }
                            // Each item starts its own insert task, and its completion triggers a
                            // count and a full reload, so n items cause n reloads.
                            saveData(Integer.parseInt(getId),itemDetailsList.get(i).getImage_url(),itemDetailsList.get(i).getVideo_url(),itemDetailsList.get(i).getId());
                        }
                        call.cancel();
                    }
                    else
                    {
                        call.cancel();
                    }
                }
                catch (Exception e)
                {
                    call.cancel();
                }
                // Reached after success, an empty list or an exception, so today's date is stamped
                // whatever happened.
                updateLastDate();
            }
            @Override
            public void onFailure(Call<ItemDetailsResponse> call, Throwable t)
            {
                call.cancel();
                // A network failure also stamps today, so the next same-day load shows the cache
                // instead of retrying.
                updateLastDate();
            }
        });
    }

    /**
     * Builds a new row flagged as not downloaded and stamped with today's date. On completion it
     * chains to getCount, which reloads the list.
     */
    private void saveData(final int cid, final String image_url,final String video_url,final String server_id)
    {
        class SaveItem extends AsyncTask<Void, Void,Void> {

            @Override
            protected Void doInBackground(Void... voids) {
                PhotoItems photoItems = new PhotoItems();

                photoItems.setServer_id(server_id);
                photoItems.setImage_url(image_url);
                photoItems.setVideo_url(video_url);
                photoItems.setCid(String.valueOf(cid));
                photoItems.setIsDownloaded(0);
                photoItems.setLastDate(getDateTime());//set current date

                DatabaseClient.getInstance(OnlineNatureFrames.this)
                        .getAppDatabase()
                        .dataDao()
                        .insertItems(photoItems);
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                getCount(cid,server_id);
            }
        }
        SaveItem st = new SaveItem();
        st.execute();
    }

    /**
     * The count is not read in onPostExecute; this task finishing is what triggers the reload from
     * the database.
     */
    private void getCount(final int cid, final String serverId) {
        class GetRowCount extends AsyncTask<Void, Void,Integer> {

            @Override
            protected Integer doInBackground(Void... voids) {
                return DatabaseClient
                        .getInstance(OnlineNatureFrames.this)
                        .getAppDatabase()
                        .dataDao().getItemCount(cid);
            }
            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                getItemsFromLocal(Integer.parseInt(getId));
            }
        }
        GetRowCount st = new GetRowCount();
        st.execute();
    }


    /**
     * Day-resolution text (year/month/day in the device time zone), so equals on two results tells
     * whether they fall on the same calendar day.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy/MM/dd");
        Date date = new Date();
        return dateFormat.format(date);
    }



    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network at all.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Binds PhotoItems rows. Its own photoItemsList is the list passed at construction and shadows
     * the activity field; the download flag of each row decides the thumbnail source and the tap
     * action.
     */
    public class ImageAdapter_Online extends RecyclerView.Adapter<ImageAdapter_Online.ViewHolder> {
        SharedPreferences sharedPreferences;
        private Context activity;
        private LayoutInflater inflater;
        private List<PhotoItems> photoItemsList;

        /**
         * One dialog field is shared by all download tasks; each new download replaces it.
         */
        ProgressDialog pDialog;

        int pos;

        ImageAdapter_Online(Context activity, List<PhotoItems> photoItemsList) {
            this.activity = activity;
            this.photoItemsList = photoItemsList;
            inflater = LayoutInflater.from(activity);
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_itemdetails, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                // Rows not yet downloaded show the remote image and a download icon. Downloaded
                // rows load the local copy from the hidden folder and clear both backgrounds.
                if (photoItemsList.get(position).getIsDownloaded()==0) { //not downloaded yet
                    holder.main.setBackgroundColor(activity.getResources().getColor(R.color.colorDownloadBackground));
                    holder.download.setBackgroundResource(R.drawable.ic_file_download_black_24dp);

                    Picasso.get().load("http://frames-store.example/apps/frames/images/"+photoItemsList.get(position).getImage_url()).into(holder.imageView);
                } else
                {
                    File f_exist = new File(Environment.getExternalStorageDirectory() +
                            File.separator +
                            ".natureeditor");
                    // The folder is created here too, even though this branch only reads from it.
                    if (!f_exist.exists()) {
                        f_exist.mkdirs();
                    }

                    Uri myUri1=Uri.fromFile(new File(f_exist+"/"+photoItemsList.get(position).getImage_url()));
                    Picasso.get().load(myUri1).into(holder.imageView);

                    holder.main.setBackgroundResource(0);
                    holder.download.setBackgroundResource(0);
                }
                holder.main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the flag from the list captured at bind time; it changes only
                        // after markDownloaded restarts the activity.
                        if (photoItemsList.get(position).getIsDownloaded()==0) { //download the frame first

                            pos = position;
                            // serverID and img are read back by markDownloaded after the
                            // download, so only the latest tap is tracked; a second tap overwrites
                            // them.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("serverID", photoItemsList.get(position).getServer_id());
                            editor.putString("img", photoItemsList.get(position).getImage_url());
                            editor.apply();

                            new DownloadFrameFile().execute(photoItemsList.get(position).getImage_url());
                        } else {
                            // For downloaded rows, the editor gets the bare file name both as an
                            // extra and in the "img" preference.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("img", photoItemsList.get(position).getImage_url());
                            editor.apply();

                            Log.e("Developer", "Clicked Image path is :- " + photoItemsList.get(position).getImage_url());
                            startActivity(new Intent(getApplicationContext(), EditPicNature.class)
                                    .putExtra("img_url_new", photoItemsList.get(position).getImage_url())
                            );
                        }
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid instead of throwing.
            return photoItemsList == null ? 0 : photoItemsList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView, download;
            RelativeLayout main;


            public ViewHolder(View v) {
                super(v);
                imageView = v.findViewById(R.id.imageView);
                download = v.findViewById(R.id.imageView_download);
                main = v.findViewById(R.id.main);
            }
        }

        /**
         * Takes the file name and server id from the preferences written at tap time. It passes
         * the full local path, the flag 1 and that id to the DAO Update.
         */
        private void markDownloaded() {
            class MarkDownloaded extends AsyncTask<Void, Void, Integer> {

                @Override
                protected Integer doInBackground(Void... voids) {
                    String filename = Environment.getExternalStorageDirectory() +
                            File.separator +
                            ".natureeditor" +
                            File.separator +
                            sharedPreferences.getString("img", "");
                    return DatabaseClient
                            .getInstance(activity)
                            .getAppDatabase()
                            .dataDao()
                            .Update(filename, 1, sharedPreferences.getString("serverID", ""));
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);

                    // Recreates the activity without an exit animation, so the list is re-queried
                    // and the tapped row shows as downloaded.
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
            }
            MarkDownloaded st = new MarkDownloaded();
            st.execute();
        }



        /**
         * The single argument is a file name that is appended both to the server image base and to
         * the local hidden folder.
         */
        public class DownloadFrameFile extends AsyncTask<String, String, String> {
            String image;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                image = "http://frames-store.example/apps/frames/images/";
                pDialog = new ProgressDialog(activity);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();

            }

            @Override
            protected String doInBackground(String... f_url) {
                int count;
                File f_exist = new File(Environment.getExternalStorageDirectory() +
                        File.separator +
                        ".natureeditor");

                if (!f_exist.exists()) {
                    f_exist.mkdirs();
                }

                try {
                    // The canonical target must stay inside the folder. For example, a name such
                    // as "../x.png" resolves outside it and returns the failure text before any
                    // network call.
                    File outFile = new File(f_exist, f_url[0]);
                    String basePath = f_exist.getCanonicalPath() + File.separator;
                    if (!outFile.getCanonicalPath().startsWith(basePath)) {
                        return "Something went wrong";
                    }

                    URL url = new URL(image + f_url[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // getting file length
                    int lengthOfFile = connection.getContentLength();


                    // input stream to read file - with 8k buffer
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    // Output stream to write file
                    OutputStream output = new FileOutputStream(outFile);

                    // Reads arrive in chunks of up to 1024 bytes. The percentage is
                    // total*100/length, for example 51200 of 204800 bytes gives 25; total is a
                    // long, so the product does not overflow.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                    // Any text other than the failure string counts as success in onPostExecute.
                    return output.toString();

                } catch (Exception e) {

                }
                // Every exception ends here; onPostExecute then only dismisses the dialog.
                return "Something went wrong";
            }

            /**
             * Updating progress bar
             */
            protected void onProgressUpdate(String... progress) {
                // The value arrives as text from publishProgress, so it is parsed back to an int.
                pDialog.setProgress(Integer.parseInt(progress[0]));
            }

            @Override
            protected void onPostExecute(String message) {
                // dismiss the dialog after the file was downloaded
                pDialog.dismiss();
                // Only a success marks the row in the database and restarts the activity.
                if (!message.equals("Something went wrong")) {
                    markDownloaded();
                }
            }
        }

    }
    @Override
    public void onBackPressed() {
        // After the activity finishes, SelectFrameNature is brought back, reusing an existing
        // instance and clearing the activities above it.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), SelectFrameNature.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

}
