/*
 * Shows six bundled preview drawables as swipeable pages. The pager adapter builds an ImageView
 * for a page only when the pager asks for it, and removes it again when the page is dropped. Back
 * returns to CategoryNature.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PreviewNature extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_nature);

        ViewPager myPager = findViewById(R.id.viewPageAndroid);
        myPager.setAdapter(new AndroidImageAdapter(PreviewNature.this));
    }

    /**
     * The page count comes from the drawable array, so adding an id to the array adds a page.
     */
    class AndroidImageAdapter extends PagerAdapter {
        Context mContext;
        private int[] sliderImagesId = new int[]{
                R.drawable.preview_1,
                R.drawable.preview_2,
                R.drawable.preview_3,
                R.drawable.preview_4,
                R.drawable.preview_5,
                R.drawable.preview_6
        };

        AndroidImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return sliderImagesId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so the view-object identity test is all
            // the pager needs.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(sliderImagesId[position]);
            // Inserting at index 0 is enough because the pager positions pages itself.
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem, so the cast always matches.
            container.removeView((ImageView) object);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP with SINGLE_TOP reuses an existing CategoryNature and drops the activities
        // above it.
        startActivity(new Intent(getApplicationContext(),CategoryNature.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
