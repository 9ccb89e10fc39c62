package com.telrafen;

import android.os.Bundle;

import com.telrafen.adapter.DrugAdapter;
import com.telrafen.lib.NewsFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The news feed's items; a tap opens the item's link, or its text where it has none. Opened with
 * an "id" extra, only that item is listed.
 */
public class NewsActivity extends AppCompatAdsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String id = getIntent().getStringExtra("id");
		final ArrayList<DrugList> list_ = new ArrayList<>();
		final DrugAdapter adapter_ = new DrugAdapter(this, list_, id == null ? "news" : "news_detail");
		setupList().setAdapter(adapter_);
		NewsFeed.load(this, new NewsFeed.Listener() {
			@Override
			public void onLoaded(List<DrugList> items) {
				for (DrugList item : items) {
					if (id == null || id.equals(item.getId())) {
						list_.add(item);
					}
				}
				adapter_.notifyDataSetChanged();
				listLoaded(list_.size());
			}
		});
		MainActivity.trackView("News View");
	}
}
