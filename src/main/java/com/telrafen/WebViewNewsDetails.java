package com.telrafen;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrafen.lib.GetTheme;

/**
 * A news item with a link: the linked page in a web view, titled with the item's name.
 */
public class WebViewNewsDetails extends AppCompatAdsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(GetTheme.getTheme(MainActivity.theme));
		WebView webView = new WebView(this);
		setContentView(webView);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setTitle(getIntent().getStringExtra("name"));
		// Links open inside this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
