/*
 * Shows a grid of six nature frame images and sends the user on from it, tracking the choice in
 * the static selectFrame. Tapping a cell sets selectFrame to 1, saves the tapped position through
 * AdsManagerNature under "positionValue" and opens ConfirmNature. The pulsing more-frames button
 * sets selectFrame to 2 and opens BackendNature. If an interstitial ad has loaded, the button
 * shows the ad first, and the ad's close listener then does the navigation. Pressing back finishes
 * this screen and opens CategoryNature.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class SelectFrameNature extends Activity {

    GridView gridView;
    public GridViewAdapter gridViewAdapter; // create object of gridviewAdapter
    /**
     * The adapter shows natureFrames[pos] at grid position pos, so the position saved on a tap is
     * an index into this array, and reordering it changes which frame that index picks.
     */
    public static int[] natureFrames = {R.drawable.nature_4, R.drawable.nature_5,
            R.drawable.nature_6, R.drawable.nature_7,
            R.drawable.nature_9, R.drawable.nature_10};
    SharedPreferences pref;
    /**
     * Set to 1 by a grid tap and to 2 by the more-frames button; being public static, it stays
     * readable from other activities while the process lives.
     */
    public static int selectFrame;
    InterstitialAd mInterstitialAd;
    AppCompatButton moreframes;

    AdsManagerNature adsManager = new AdsManagerNature();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame_nature);
        MobileAds.initialize(SelectFrameNature.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        NativeAds nativeAds = new NativeAds();
        nativeAds.nativeAdMobCalled(SelectFrameNature.this, NativeAds.ad_Banner_unit_2 , R.id.adView , R.layout.native_small_banner, false);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adMobInterstitial2));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is needed because show() returns at once, so the move to BackendNature
        // after an ad must wait for the ad to close; the button's else branch covers only the case
        // where no ad has loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                startActivity(new Intent(getApplicationContext(), BackendNature.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        moreframes = findViewById(R.id.moreframes);
        // The pulse animation plays once on the button as the screen is created.
        Animation anim =  AnimationUtils.loadAnimation(this,R.anim.pulse);
        moreframes.startAnimation(anim);
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Getting a reference to gridView of this activity
        gridView = findViewById(R.id.gridView);
        // Instance of Gridview adapter
        gridViewAdapter = new GridViewAdapter(SelectFrameNature.this);
        // setting Gridview adapter
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                selectFrame = 1;
                // The position is zero-based, so tapping the third cell stores 2.
                adsManager.sharedPreferenceAccepting(SelectFrameNature.this,"positionValue",position);
                // With CLEAR_TOP and SINGLE_TOP, an instance of ConfirmNature already in the task
                // is brought forward and gets the intent, and the activities above it are removed,
                // instead of a second copy being stacked.
                startActivity(new Intent(getApplicationContext(), ConfirmNature.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

            }
        });
        moreframes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SelectFrameNature.selectFrame = 2;
                if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
                    // Nothing is started here; navigation happens in onAdClosed once the user
                    // dismisses the ad.
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(getApplicationContext(), BackendNature.class).
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            }
        });
    } // end of onCreate method



    /**
     * Supplies one cell per entry of natureFrames, with the position itself as the item id.
     */
    public class GridViewAdapter extends BaseAdapter {
        private Context mContext; // create object of Context
        LayoutInflater inflate = null; // create object of LayotInflater

        // Constructor to initialize values
        public GridViewAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {

            // The grid has exactly as many cells as natureFrames has entries, six as declared.
            return natureFrames.length;

        } // return the length

        @Override
        public Object getItem(int pos) {
            return natureFrames[pos]; // return the drawable id at the position
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // A new view is inflated for every call, so each cell is built fresh when it is shown.
            inflate = LayoutInflater.from(mContext);
            // getting gridview.xml file for view
            View all = inflate.inflate(R.layout.gridview, null);
            // getting id of imageview
            ImageView imageChange = all
                    .findViewById(R.id.imageView);
            // The frame is set as the ImageView background, not its image source, so it fills the
            // view's bounds.
            imageChange.setBackgroundResource(natureFrames[pos]);
            return all;
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() has already finished this activity, and CategoryNature is then
        // brought up with the same clear-top, single-top flags.
        startActivity(new Intent(getApplicationContext(), CategoryNature.class).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
} // end of the class
