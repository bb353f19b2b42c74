/*
 * Shows the images saved in the folder named by AdsManagerNature.folder_name under the app's
 * external files directory as a grid. Tapping an image opens DisplayNature with its absolute path
 * as "image_path". myPics does all setup, including loading the ad, creating the folder, listing
 * files and wiring listeners. It runs from onCreate and again from onRestart, so files saved while
 * the user was away appear when they return. An empty folder hides the grid and shows the l1
 * layout, whose cards button opens CategoryNature.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

public class CreationNature  extends Activity {
    public GridView gridView;
    public GridViewAdapter adapter;
    /**
     * Parallel to listFile: the same index describes the same file.
     */
    public String    FileNameStrings[];
    public String FilePathStrings[];
    public File[] listFile;
    TextView textView;
    LinearLayout linearLayout;
    AppCompatButton cards;

    /**
     * Stays null if storage was never mounted while myPics ran, which skips the listing below.
     */
    File file;


    /**
     * Overrides Activity.onCreate even without the annotation, because the signature matches.
     */
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_creation_nature);
        myPics();
    }

    public void myPics(){
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        new NativeAds().nativeAdMobCalled(CreationNature.this, NativeAds.ad_Banner_unit_3, R.id.adView, R.layout.native_small_banner, false);
        gridView  = findViewById(R.id.gridview);
        textView = findViewById(R.id.text);
        cards = findViewById(R.id.cards);
        linearLayout = findViewById(R.id.l1);

        // When storage isn't mounted, file keeps its earlier value, and the arrays keep theirs.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(CreationNature.this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            file = new File(getExternalFilesDir(null).getAbsolutePath() + "/" + AdsManagerNature.folder_name+"/");
            // mkdir creates only the last folder and returns false if it already exists; the
            // result is not checked.
            file.mkdir();       }

        if(file != null && file.isDirectory())
        {
            // File.listFiles gives no guaranteed order, so the grid order follows whatever the
            // file system returns.
            listFile = file.listFiles();

            FilePathStrings = new String[listFile.length];
            FileNameStrings = new String[listFile.length];

            for (int i = 0; i < listFile.length; i++) {
                FilePathStrings[i] = listFile[i].getAbsolutePath();
                FileNameStrings[i] = listFile[i].getName();
            }
        }



        // For example, with 3 files the grid is shown and l1 is set INVISIBLE; l1 still takes up
        // layout space.
        if (listFile != null && listFile.length != 0) {
            gridView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.INVISIBLE);
        } else {
            gridView.setVisibility(View.INVISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
        }

        cards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        new Intent(getApplicationContext(), CategoryNature.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        // A new adapter is built on every call, so a rescan replaces the old arrays. Null arrays
        // give an empty grid.
        adapter = new GridViewAdapter(CreationNature.this,FilePathStrings,FileNameStrings);
        gridView. setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(),
                        DisplayNature.class);
                // Passes the absolute path of the tapped file, at the same index as the grid
                // position.
                intent.putExtra("image_path", "" + (FilePathStrings[position]));
                startActivity(intent);
            }
        });

    }




    @Override
    protected void onRestart() {
        super.onRestart();
       // Rescans the folder and also reloads the ad and resets all listeners.
       myPics();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After finishing, CategoryNature is brought forward and the activities above it are
        // cleared.
        startActivity(new Intent(getApplicationContext(), CategoryNature.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public class GridViewAdapter extends BaseAdapter {
        private String[] filepath;
        String[] filename;
        Context context;
        Activity activity;
        public GridViewAdapter(Context mContext, String[] FilePathStrings,String[] FileNameStrings) {
            this.context = mContext;
            this.filepath = FilePathStrings;
            this.filename = FileNameStrings;

        }

        @Override
        public int getCount() {
            // Null paths, when the folder was never listed, give zero cells.
            return filepath == null ? 0 : filepath.length ;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the grid click handler uses the position directly, not
            // this value.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the enclosing activity's system service, not the stored context.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                // Inflates only when no recycled view is given; with a null parent the root's
                // layout params are dropped.
                convertView = inflater.inflate(R.layout.gridview_image, null);
            }

            try {
                ImageView iv = convertView.findViewById(R.id.imageView);
                // Decodes the whole file on the UI thread at every bind. An unreadable file gives
                // null and leaves the cell empty, while an exception shows the toast instead.
                Bitmap bitmap = BitmapFactory.decodeFile(filepath[position]);
                iv.setImageBitmap(bitmap);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "SomeThing Went Wrong Please Go back", Toast.LENGTH_LONG).show();
            }
            return convertView;
        }


    }
    }
