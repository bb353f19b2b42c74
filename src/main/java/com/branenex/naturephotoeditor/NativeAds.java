/*
 * Loads one native ad per call and builds its view only when the ad arrives; the call returns at
 * once and the ad lands later in the loaded listener. Each screen passes its own container id and
 * layout, and the three unit fields, which hold the same value here, let each screen pick a unit.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Asks the Mobile Ads SDK for a native ad and, when one arrives, shows it in the given container
 * through the given layout. Without an ad the container stays empty.
 */
public class NativeAds {
    // Google's published test unit for native ads.
    public static String ad_Banner_unit_1 = "ca-app-pub-3940256099942544/2247696110";
    public static String ad_Banner_unit_2 = "ca-app-pub-3940256099942544/2247696110";
    public static String ad_Banner_unit_3 = "ca-app-pub-3940256099942544/2247696110";

    /**
     * media is true for native_medium_banner1, whose layout also shows the ad's body and media.
     */
    public void nativeAdMobCalled(final Activity activity, String adUnit, final int containerId, final int layoutId, final boolean media) {
        AdLoader adLoader = new AdLoader.Builder(activity, adUnit)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The layout's root must be a UnifiedNativeAdView because the inflated
                        // view is cast to it; with a null parent the layout's own root is
                        // returned.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(layoutId, null);
                        TextView headline = adView.findViewById(R.id.ad_headline);
                        headline.setText(ad.getHeadline());
                        // Each asset view is registered with the ad view so the SDK knows which
                        // view shows which asset.
                        adView.setHeadlineView(headline);
                        TextView action = adView.findViewById(R.id.ad_call_to_action);
                        action.setText(ad.getCallToAction());
                        adView.setCallToActionView(action);
                        if (media) {
                            TextView body = adView.findViewById(R.id.ad_body);
                            body.setText(ad.getBody());
                            adView.setBodyView(body);
                            adView.setMediaView(adView.findViewById(R.id.ad_media));
                        } else if (ad.getIcon() != null) {
                            ImageView icon = adView.findViewById(R.id.ad_app_icon);
                            icon.setImageDrawable(ad.getIcon().getDrawable());
                            adView.setIconView(icon);
                        }
                        // Bound after all asset views are registered.
                        adView.setNativeAd(ad);
                        ViewGroup container = activity.findViewById(containerId);
                        // Clearing first means a later ad replaces the earlier one instead of
                        // stacking beside it.
                        container.removeAllViews();
                        container.addView(adView);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
