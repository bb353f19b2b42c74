/*
 * Shows a full-screen splash image for three seconds and then moves on to ExitNature. If an
 * interstitial has loaded by then, it is shown first, and its close listener moves on; otherwise
 * the delayed task does. Both paths set the "start" and "startOnce1" preferences to true, open
 * ExitNature and finish the splash. If the device is online at creation,
 * AdsManagerNature.ExitAppWall is called too.
 */
package com.branenex.naturephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

public class SplashNature extends Activity{
	InterstitialAd mInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobileAds.initialize(SplashNature.this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.adMobInterstitial1));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Same steps as the no-ad branch below, repeated here because navigation after a
				// shown ad can only happen once it closes.
				new AdsManagerNature().booleanPreferenceAccepting(SplashNature.this, "start",
						true);
				new AdsManagerNature().booleanPreferenceAccepting(SplashNature.this, "startOnce1",
						true);
				startActivity(new Intent(getApplicationContext(), ExitNature.class).
						addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				// Finishing removes the splash from the back stack, so back from ExitNature does
				// not return here.
				finish();
			}
		});

		ImageView splash = new ImageView(this);
		splash.setImageResource(R.drawable.splash);
		splash.setScaleType(ImageView.ScaleType.FIT_XY);
		// The splash is built in code, with FIT_XY stretching the image to the whole screen.
		setContentView(splash);

	 	// The app wall call happens only when AppStatus reports the device online.
	 	if (AppStatus.getInstance(this).isOnline()) {
			AdsManagerNature.ExitAppWall(this);
		}

		// The Handler is created on the main thread in onCreate, so the task runs there after 3000
		// ms, which gives the interstitial that long to load.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
		if (mInterstitialAd.isLoaded() && mInterstitialAd != null) {
					mInterstitialAd.show();
				}else {
				new AdsManagerNature().booleanPreferenceAccepting(SplashNature.this, "start",
						true);
				new AdsManagerNature().booleanPreferenceAccepting(SplashNature.this, "startOnce1",
						true);
				startActivity(new Intent(getApplicationContext(), ExitNature.class).
						addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
			}
		}, 3000);
	}
	/**
	 * Back is ignored, so the user cannot leave during the three-second wait.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing
	}
}
