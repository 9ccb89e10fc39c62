package com.telrafen;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.telrafen.adapter.DrugAdapter;
import com.telrafen.database.CategoryModel;
import com.telrafen.database.DrugModel;
import com.telrafen.lib.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drugs a-z: the categories, each opening Category. Typing in the search box lists the drugs whose
 * name starts with the text instead.
 */
public class MainActivity extends AppCompatAdsActivity {
	public static SessionManager session;
	/**
	 * The theme index every screen is drawn with, saved under "style" in the "theme" preferences.
	 */
	public static int theme = 0;
	private RecyclerView lvMsg_;
	private CategoryAdapter categoryAdapter_;
	private BottomSheetLayout bottomSheet_;
	private DrugModel drugModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new SessionManager(this, "theme");
		theme = session.getInt("style");
		lvMsg_ = setupList();
		bottomSheet_ = (BottomSheetLayout) findViewById(R.id.bottomsheet);
		drugModel = new DrugModel();
		List<DrugList> categories = new ArrayList<>();
		Cursor c = new CategoryModel().find(null, "name asc", null);
		while (!c.isAfterLast()) {
			DrugList item = new DrugList();
			item.setId(c.getString(c.getColumnIndex("id")));
			item.setName(c.getString(c.getColumnIndex("name")));
			categories.add(item);
			c.moveToNext();
		}
		categoryAdapter_ = new CategoryAdapter(categories);
		lvMsg_.setAdapter(categoryAdapter_);
		listLoaded(categories.size());
		trackView("Drugs a-z View");
	}

	/**
	 * Empty text shows the categories again; other text lists the drugs whose name starts with it.
	 */
	private void search(String text) {
		if (text.length() == 0) {
			lvMsg_.setAdapter(categoryAdapter_);
			return;
		}
		List<DrugList> drugs = new ArrayList<>();
		Cursor c = drugModel.getReadableDatabase().query("diseases", null, "name LIKE ?", new String[]{text + "%"}, null, null, "name asc");
		while (c.moveToNext()) {
			DrugList item = new DrugList();
			item.setId(c.getString(c.getColumnIndex("id")));
			item.setName(c.getString(c.getColumnIndex("name")));
			item.setDetail(c.getString(c.getColumnIndex("description")));
			item.setBookmark(c.getInt(c.getColumnIndex("bookmarked")));
			drugs.add(item);
		}
		c.close();
		DrugAdapter adapter = new DrugAdapter(this, drugs, "a");
		adapter.filterText(text);
		lvMsg_.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) item.getActionView();
		searchView.setQueryHint(getString(R.string.search_hint));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				search(newText);
				return true;
			}
		});
		// Opened from Home's search box, the screen starts with the typed text searched.
		String text = getIntent().getStringExtra("search");
		if (text != null) {
			item.expandActionView();
			searchView.setQuery(text, false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.bookmark_home) {
			startActivity(new Intent(this, Bookmark.class));
		} else if (id == R.id.history) {
			startActivity(new Intent(this, History.class));
		} else if (id == R.id.fanpage) {
			fanpage(this, bottomSheet_);
		} else if (id == R.id.feedback) {
			startActivity(new Intent(this, FeedbackActivity.class));
		} else if (id == R.id.news) {
			startActivity(new Intent(this, NewsActivity.class));
		} else if (id == R.id.setting) {
			startActivity(new Intent(this, Setting.class));
		} else if (id == R.id.more_apps) {
			startActivity(new Intent(this, MoreAppsActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Records that a screen was seen; no analytics service is used, so it goes to the log.
	 */
	public static void trackView(String name) {
		Log.i("trackView", name);
	}

	/**
	 * Shows the sheet of the apps that can open the fanpage; the picked one opens it.
	 */
	public static void fanpage(final Activity activity, final BottomSheetLayout bottomSheet) {
		Uri uriUrl = Uri.parse("http://facebook.com");
		final Intent fb = new Intent(Intent.ACTION_VIEW, uriUrl);
		IntentPickerSheetView pickerSheet = new IntentPickerSheetView(activity, fb, activity.getResources().getString(R.string.fanpage), new IntentPickerSheetView.OnIntentPickedListener() {
			@Override
			public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
				bottomSheet.dismissSheet();
				activity.startActivity(activityInfo.getConcreteIntent(fb));
			}
		});
		bottomSheet.showWithSheetView(pickerSheet);
	}

	/**
	 * The category rows; a tap opens Category with the row's "name" and "_id".
	 */
	private class CategoryAdapter extends RecyclerView.Adapter<DrugAdapter.ViewHolder> {
		private final List<DrugList> items;

		CategoryAdapter(List<DrugList> items) {
			this.items = items;
		}

		@Override
		public DrugAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
			view.findViewById(R.id.right).setVisibility(View.GONE);
			return new DrugAdapter.ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(DrugAdapter.ViewHolder holder, int position) {
			final DrugList item = items.get(position);
			((TextView) holder.itemView.findViewById(R.id.name)).setText(item.getName());
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, Category.class);
					intent.putExtra("name", item.getName());
					intent.putExtra("_id", item.getId());
					startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}
}
