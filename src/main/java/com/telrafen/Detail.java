/*
 * Shows one drug: a header with its name and HTML description, above an expandable list of
 * property rows found by the same id. Opening the screen adds one to the drug's viewed count. The
 * bookmark item toggles the bookmarked column, and the share item offers the text through a
 * bottom-sheet app picker. Each bookmark toggle adds to countRefresh. When countRefresh is above
 * zero, leaving by back or up returns RESULT_OK with "refresh" set to "ok".
 */
package com.telrafen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.telrafen.adapter.DetailAdapter;
import com.telrafen.database.DrugModel;
import com.telrafen.database.DrugPropertiesModel;
import com.telrafen.lib.GetTheme;

import java.lang.reflect.Field;

public class Detail extends AppCompatAdsActivity {
	private DrugModel drugModel;
	private BottomSheetLayout bottomSheet_;
	/**
	 * Kept from onCreateOptionsMenu so updateMenuTitles can find the bookmark item;
	 * onPrepareOptionsMenu reads it after the menu is created.
	 */
	private Menu menu;
	private String id;
	private String _id;
	private String name;
	private String description;
	private DetailAdapter adapter;
	/**
	 * Viewed count read at creation; addHistory writes this value plus one.
	 */
	private int viewed;
	private int bookmarked;
	private TextView nameView;
	/**
	 * Number of bookmark toggles on this screen; any value above zero makes back or up report a
	 * refresh.
	 */
	private int countRefresh;
	private WrapperExpandableListAdapter wrapperAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setup();
		setupAds();
		loadInterstitialAd = true;
		drugModel = new DrugModel();
		Intent item = getIntent();
		id = item.getStringExtra("_id");
		Cursor drug = drugModel.find("id = " + sqlLiteral(id), null, null);
		// If no row matches, name and description stay null, and the tracked view name becomes
		// "null - Detail View" through string concatenation.
		if (!drug.isAfterLast()) {
			name = drug.getString(drug.getColumnIndex("name"));
			description = drug.getString(drug.getColumnIndex("description"));
			viewed = drug.getInt(drug.getColumnIndex("viewed"));
			bookmarked = drug.getInt(drug.getColumnIndex("bookmarked"));
		}
		drug.close();
		MainActivity.trackView(name + " - Detail View");
		_id = item.getStringExtra("_id");
		FloatingGroupExpandableListView list = (FloatingGroupExpandableListView) this.findViewById(R.id.sample_activity_list);
		View descriptionView = getLayoutInflater().inflate(R.layout.activity_detail_list_header, list, false);
		TextView descriptionName = (TextView) descriptionView.findViewById(R.id.description);
		DrugPropertiesModel propertyModel = new DrugPropertiesModel();
		// The property cursor is handed to DetailAdapter and is not closed here.
		Cursor drugProperties = propertyModel.find("disease_id=" + sqlLiteral(_id), "name asc", null);
		if (description != null) {
			descriptionName.setText(Html.fromHtml(description));
		}
		nameView = (TextView) descriptionView.findViewById(R.id.name);
		nameView.setText(name);
		this.setTitle(name);
		adapter = new DetailAdapter(this, drugProperties);
		wrapperAdapter = new WrapperExpandableListAdapter(adapter);
		// Header and adapter are attached only when the list view is found in the layout.
		if (list != null) {
			list.addHeaderView(descriptionView);
			list.setAdapter(wrapperAdapter);
		}
		addHistory();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.detail, menu);
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		updateMenuTitles();
		return true;
	}

	private void updateMenuTitles() {
		MenuItem bookmarkItem = menu.findItem(R.id.bookmark);
		if (bookmarked == 0) {
			bookmarkItem.setIcon(R.drawable.star_white);
			bookmarkItem.setTitle(R.string.addbookmark);
		} else {
			bookmarkItem.setIcon(R.drawable.star_yellow);
			bookmarkItem.setTitle(R.string.removebookmark);
		}
	}

	/**
	 * Flips the field and writes the same value to the drug row, so the screen and database agree,
	 * then shows a toast.
	 */
	private void updateBookmarked() {
		if (bookmarked == 0) {
			bookmarked = 1;
			ContentValues contentValues = new ContentValues();
			contentValues.put("bookmarked", 1);
			drugModel.update(contentValues, "id = " + sqlLiteral(id));
			Toast.makeText(this, "Added to bookmarks", Toast.LENGTH_SHORT).show();
		} else {
			bookmarked = 0;
			ContentValues contentValues = new ContentValues();
			contentValues.put("bookmarked", 0);
			drugModel.update(contentValues, "id = " + sqlLiteral(id));
			Toast.makeText(this, "Removed from bookmarks", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.bookmark) {
			// Counts every toggle, so toggling twice still gives 2 and reports a refresh even
			// though the bookmark ends where it began.
			countRefresh++;
			updateBookmarked();
			updateMenuTitles();
		} else if (id == android.R.id.home) {
			// Up navigation sets the same result as onBackPressed before finishing.
			if (countRefresh > 0) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("refresh", "ok");
				setResult(Activity.RESULT_OK, returnIntent);
			}
			this.finish();
			overridePendingTransition(R.anim.swipeback_stack_to_front, R.anim.swipeback_stack_right_out);
			loadInterstitialAd = true;
		} else if (id == R.id.share) {
			final Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			// Strips tags with a non-greedy match, e.g. "<b>Dose</b> 5 mg" becomes "Dose 5 mg". A null
			// description shares empty text.
			String newDescription = description == null ? "" : description.replaceAll("<(.*?)>", "");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, newDescription);
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, name);
			sharingIntent.setType("text/plain");
			IntentPickerSheetView intentPickerSheet = new IntentPickerSheetView(Detail.this, sharingIntent, getResources().getString(R.string.share), new IntentPickerSheetView.OnIntentPickedListener() {
				@Override
				public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
					// The sheet is dismissed before the chosen app's concrete intent is started.
					bottomSheet_.dismissSheet();
					startActivity(activityInfo.getConcreteIntent(sharingIntent));
				}
			});
			bottomSheet_.showWithSheetView(intentPickerSheet);
		} else if (id == R.id.home) {
			Intent mPag = new Intent(getApplication(), MainActivity.class);
			startActivity(mPag);
		} else if (id == R.id.bookmark_home) {
			Intent mPag = new Intent(getApplication(), Bookmark.class);
			startActivity(mPag);
		} else if (id == R.id.history) {
			Intent mPag = new Intent(getApplication(), History.class);
			startActivity(mPag);
		} else if (id == R.id.fanpage) {
			MainActivity.fanpage(this, bottomSheet_);
		} else if (id == R.id.feedback) {
			Intent mPag = new Intent(Detail.this, FeedbackActivity.class);
			startActivity(mPag);
		} else if (id == R.id.setting) {
			Intent mPag = new Intent(Detail.this, Setting.class);
			startActivity(mPag);
		} else if (id == R.id.news) {
			Intent mPag = new Intent(Detail.this, NewsActivity.class);
			startActivity(mPag);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (countRefresh > 0) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("refresh", "ok");
			setResult(Activity.RESULT_OK, returnIntent);
		}
		this.finish();
		overridePendingTransition(R.anim.swipeback_stack_to_front, R.anim.swipeback_stack_right_out);
		loadInterstitialAd = true;
	}

	private void setup() {
		setTheme(GetTheme.getTheme(MainActivity.theme));
		setContentView(R.layout.activity_detail);
		overridePendingTransition(R.anim.swipeback_slide_right_in, R.anim.swipeback_stack_to_back);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Sets the private static sHasPermanentMenuKey flag to false through reflection, so the
		// action bar acts as if there were no hardware menu key. Any failure is caught and
		// ignored.
		try {
			ViewConfiguration mConfig = ViewConfiguration.get(this);
			Field mMenuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (mMenuKey != null) {
				mMenuKey.setAccessible(true);
				mMenuKey.setBoolean(mConfig, false);
			}
		} catch (Exception ex) {
		}
		bottomSheet_ = (BottomSheetLayout) findViewById(R.id.bottomsheet);
	}

	private void addHistory() {
		ContentValues contentValues = new ContentValues();
		// Adds one to the count read at creation, e.g. 4 is written as 5.
		contentValues.put("viewed", viewed + 1);
		drugModel.update(contentValues, "id = " + sqlLiteral(id));
	}

	/**
	 * Null becomes the bare SQL NULL, which matches no row; other values are quoted with inner
	 * quotes doubled.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	private void updateTheme() {
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(MainActivity.theme))));
		}
		adapter.notifyDataSetChanged();
		wrapperAdapter.notifyDataSetChanged();
		nameView.setTextColor(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(MainActivity.theme)));
	}
}
