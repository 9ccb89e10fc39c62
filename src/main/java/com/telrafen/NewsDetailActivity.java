package com.telrafen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

/**
 * A news item without a link: its name, date and HTML text from the extras.
 */
public class NewsDetailActivity extends AppCompatAdsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupScreen(R.layout.activity_news_detail);
		Intent item = getIntent();
		setTitle(item.getStringExtra("name"));
		((TextView) findViewById(R.id.name)).setText(item.getStringExtra("name"));
		((TextView) findViewById(R.id.date)).setText(item.getStringExtra("created_at"));
		((TextView) findViewById(R.id.description)).setText(Html.fromHtml(item.getStringExtra("description")));
	}
}
