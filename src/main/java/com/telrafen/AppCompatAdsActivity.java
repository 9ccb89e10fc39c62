package com.telrafen;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telrafen.lib.GetTheme;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Base of the list and detail screens: loads the banner of the layout's adView and shows an
 * interstitial once when the screen is left with loadInterstitialAd set.
 */
public class AppCompatAdsActivity extends AppCompatActivity {
	protected boolean loadInterstitialAd = false;
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;

	/**
	 * Call after setContentView, so the layout's adView can be found.
	 */
	protected void setupAds() {
		mAdView = (AdView) findViewById(R.id.adView);
		if (mAdView != null) {
			mAdView.loadAd(new AdRequest.Builder().build());
		}
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Themes the screen with the saved theme and shows layout, with its banner and an up arrow.
	 */
	protected void setupScreen(int layout) {
		setTheme(GetTheme.getTheme(MainActivity.theme));
		setContentView(layout);
		setupAds();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Shows the list layout that Category and History use, without pull-to-refresh, and returns
	 * its list.
	 */
	protected RecyclerView setupList() {
		setupScreen(R.layout.activity_category);
		findViewById(R.id.swipeContainer).setEnabled(false);
		RecyclerView list = (RecyclerView) findViewById(R.id.lvMsg);
		list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).marginResId(R.dimen.leftmargin, R.dimen.rightmargin).build());
		list.setLayoutManager(new LinearLayoutManager(this));
		return list;
	}

	/**
	 * Hides the loading spinner, and shows the empty view when the list has no rows.
	 */
	protected void listLoaded(int count) {
		findViewById(R.id.loadingPanel).setVisibility(View.GONE);
		findViewById(R.id.empty_view).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The up arrow leaves the screen, unless the screen's own handler has already finished it.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		if (!isFinishing()) {
			finish();
		}
		return true;
	}

	@Override
	public void finish() {
		if (loadInterstitialAd && mInterstitialAd != null) {
			loadInterstitialAd = false;
			mInterstitialAd.show();
		}
		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
}
