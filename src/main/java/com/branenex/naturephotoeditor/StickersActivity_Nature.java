/*
 * Shows a three-column grid of sticker images and reports the user's pick back to the caller.
 * onCreate starts ads, rebuilds the static sticker list, attaches GridAdapter, and stores
 * positionValue 1 in the "MyPref" preferences. A tap or long press on a cell goes through the
 * ViewHolder to the listener set in onBindViewHolder. That listener stores the cell's index under
 * "beard", sets result code 4 and finishes. The index, not the image, is what the caller gets, and
 * it counts into stickerImages.
 */
package com.branenex.naturephotoeditor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;

public class StickersActivity_Nature extends AppCompatActivity {

    /**
     * Static, so a fresh list replaces it each time onCreate runs: 60 ids, ten from each of six
     * groups in the listed order, so index 0 is lovesticker_1 and index 10 is birthsticker_1.
     */
    static ArrayList<Integer> stickerImages;

    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;

    SharedPreferences pref;

    /**
     * Last picked grid index, the same value written to "beard".
     */
    int pos = 0;
    /**
     * Editor shared with the adapter's click callbacks; it is set in onCreate before the grid
     * exists, so no click can reach it while it is null.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers__nature);

        /*ADMOB*/
        MobileAds.initialize(StickersActivity_Nature.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        new NativeAds().nativeAdMobCalled(StickersActivity_Nature.this, NativeAds.ad_Banner_unit_1, R.id.adView, R.layout.native_small_banner, false);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // sticker images shown in the grid
        stickerImages= new ArrayList<Integer>(Arrays.asList(R.mipmap.lovesticker_1,R.mipmap.lovesticker_2,R.mipmap.lovesticker_3,R.mipmap.lovesticker_4,R.mipmap.lovesticker_5,R.mipmap.lovesticker_6,R.mipmap.lovesticker_7,R.mipmap.lovesticker_8,R.mipmap.lovesticker_9,R.mipmap.lovesticker_10,
                R.mipmap.birthsticker_1,R.mipmap.birthsticker_2,R.mipmap.birthsticker_3,R.mipmap.birthsticker_4,R.mipmap.birthsticker_5,R.mipmap.birthsticker_6,R.mipmap.birthsticker_7,R.mipmap.birthsticker_8,R.mipmap.birthsticker_9,R.mipmap.birthsticker_10,
                R.mipmap.wedsticker_1,R.mipmap.wedsticker_2,R.mipmap.wedsticker_3,R.mipmap.wedsticker_4,R.mipmap.wedsticker_5,R.mipmap.wedsticker_6,R.mipmap.wedsticker_7,R.mipmap.wedsticker_8,R.mipmap.wedsticker_9,R.mipmap.wedsticker_10,
                R.mipmap.crtvsticker_1,R.mipmap.crtvsticker_2,R.mipmap.crtvsticker_3,R.mipmap.crtvsticker_4,R.mipmap.crtvsticker_5,R.mipmap.crtvsticker_6,R.mipmap.crtvsticker_7,R.mipmap.crtvsticker_8,R.mipmap.crtvsticker_9,R.mipmap.crtvsticker_10,
                R.mipmap.natsticker_1,R.mipmap.natsticker_2,R.mipmap.natsticker_3,R.mipmap.natsticker_4,R.mipmap.natsticker_5,R.mipmap.natsticker_6,R.mipmap.natsticker_7,R.mipmap.natsticker_8,R.mipmap.natsticker_9,R.mipmap.natsticker_10,
                R.mipmap.mrngsticker_1,R.mipmap.mrngsticker_2,R.mipmap.mrngsticker_3,R.mipmap.mrngsticker_4,R.mipmap.mrngsticker_5,R.mipmap.mrngsticker_6,R.mipmap.mrngsticker_7,R.mipmap.mrngsticker_8,R.mipmap.mrngsticker_9,R.mipmap.mrngsticker_10));

        mRecyclerView = findViewById(R.id.recycler_view);
        // The grid's own size does not change with its content, so item changes need not trigger a
        // full relayout of the RecyclerView.
        mRecyclerView.setHasFixedSize(true);
        // With three columns the 60 stickers fill 20 rows; index = row * 3 + column.
        mLayoutManager = new GridLayoutManager(StickersActivity_Nature.this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new StickersActivity_Nature.GridAdapter(StickersActivity_Nature.this, stickerImages);
        mRecyclerView.setAdapter(mAdapter);
        // Written on every launch of this screen; commit() writes synchronously before onCreate
        // returns.
        final SharedPreferences.Editor editor1 = pref.edit();
        editor1.putInt("positionValue", 1);
        editor1.commit();
    }

    /**
     * Inner (non-static) class so its callbacks can reach the activity's editor, pos, setResult
     * and finish.
     */
    public class GridAdapter extends RecyclerView.Adapter<StickersActivity_Nature.GridAdapter.ViewHolder> {
        Context context;
        ArrayList<Integer> alImage;

        public GridAdapter(Context context, ArrayList<Integer> alImage) {
            this.context = context;
            this.alImage = alImage;
        }

        @Override
        public StickersActivity_Nature.GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem1, parent, false);

            return new StickersActivity_Nature.GridAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final StickersActivity_Nature.GridAdapter.ViewHolder holder, final int position) {

            holder.imgThumbnail.setImageResource(alImage.get(position));

            // A new listener on every bind replaces the recycled holder's old one, so clicks
            // always report through the current binding.
            holder.setClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view, final int pos, boolean isLongClick) {
                    // pos comes from getAdapterPosition at click time, not the bound position;
                    // tapping the first cell of the second row stores 3.
                    StickersActivity_Nature.this.pos = pos;
                    editor.putInt("beard", pos);
                    editor.commit();
                    Intent returnIntent = new Intent();
                    // The intent carries no extras; the caller must read the choice from the
                    // "beard" preference.
                    setResult(4, returnIntent);
                    finish();
                }
            });
        }


        @Override
        public int getItemCount() {
            return alImage.size();
        }

        /**
         * Routes both tap and long press to one ItemClickListener, differing only in the
         * isLongClick flag.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public ImageView imgThumbnail;
            private StickersActivity_Nature.ItemClickListener clickListener;

            public ViewHolder(final View itemView) {
                super(itemView);

                imgThumbnail = itemView.findViewById(R.id.imageView1);

                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            public void setClickListener(StickersActivity_Nature.ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                // clickListener is set in onBindViewHolder, which runs before the holder is shown
                // and clickable.
                clickListener.onClick(view, getAdapterPosition(), false);
            }

            @Override
            public boolean onLongClick(View view) {
                clickListener.onClick(view, getAdapterPosition(), true);
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        }
    }

    /**
     * Callback for grid cell presses, given the view, its adapter position and whether it was a
     * long press.
     */
    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }
}
