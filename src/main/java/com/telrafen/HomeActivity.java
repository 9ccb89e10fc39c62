/*
 * Builds the app's home screen. It reads a saved theme index into MainActivity's static session
 * and theme fields before inflating the layout, loads a banner ad, and sets up a search field that
 * passes its first typed character to MainActivity. It also shows a two-column grid of eight menu
 * entries. Tapping an entry picks an action by its position: opening another screen, the theme
 * dialog, the store page, a share sheet, the fanpage or feedback. Choosing a theme saves the new
 * index, recolors the header and rebuilds the menu so rows pick up the new color.
 */
package com.telrafen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telrafen.adapter.ThemeAdapter;
import com.telrafen.database.BaseModel;
import com.telrafen.database.MySQLiteHelper;
import com.telrafen.lib.GetTheme;
import com.telrafen.lib.GridDividerDecoration;
import com.telrafen.lib.RateThisApp;
import com.telrafen.lib.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
	private BottomSheetLayout bottomSheet_;
	private SearchView searchView;
	/**
	 * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
	 * inside that window finishes the activity.
	 */
	boolean doubleBackToExitPressedOnce = false;
	private MenuAdapter adapter_;
	/**
	 * Backs adapter_; the order of entries here must match the position switch in MenuAdapter's
	 * click handler.
	 */
	private ArrayList<DrugList> list_;
	private RecyclerView lvMsg_;
	private LinearLayout head;
	public static SessionManager session;
	public static int theme = 0;
	public static MySQLiteHelper mydb;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session must exist and the theme index be read before setTheme, and setTheme must
		// run before setContentView so the inflated views use that theme.
		MainActivity.session = new SessionManager(this, "theme");
		mydb = new MySQLiteHelper(this);
		BaseModel.setup(getApplicationContext());
		MainActivity.theme = MainActivity.session.getInt("style");
		setTheme(GetTheme.getThemeNoActionBar(MainActivity.theme));
		setContentView(R.layout.activity_home);
		mAdView = (AdView) findViewById(R.id.adView);
		admob();
		bottomSheet_ = (BottomSheetLayout) findViewById(R.id.bottomsheet);
		// Height of the whole display in pixels, from the system resources rather than this
		// window.
		int height = Resources.getSystem().getDisplayMetrics().heightPixels;
		head = (LinearLayout) findViewById(R.id.head);
		if (head != null) {
			// The header's minimum height is the display height minus 330 dp. For example, a 1920
			// px display at density 3 turns 330 dp into 990 px, giving a minimum of 930 px.
			head.setMinimumHeight(
					height - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330, getResources().getDisplayMetrics()));
		}
		TextView name = (TextView) findViewById(R.id.name);
		if (name != null) {
			name.setText("2000 Generic, 90,000 Brands Drug info at your fingertips");
		}
		setupSearchView();
		setupMenu();
		RateThisApp.onStart(this);
		RateThisApp.showRateDialogIfNeeded(this);
	}

	//Start admob
	private void admob() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		mAdView.loadAd(adRequest);
	}

	/**
	 * Called from onCreate and again after each theme choice; every call creates a new adapter, so
	 * all rows bind again with the current theme color.
	 */
	private void setupMenu() {
		lvMsg_ = (RecyclerView) findViewById(R.id.menu_list);
		GridLayoutManager ln = new GridLayoutManager(this, 2);
		lvMsg_.setLayoutManager(ln);
		lvMsg_.addItemDecoration(new GridDividerDecoration(this, MainActivity.theme));
		list_ = new ArrayList<>();
		adapter_ = new MenuAdapter(this, list_);
		lvMsg_.setAdapter(adapter_);
		list_.clear();
		// i runs from 0 to 7 and gives eight entries; 0 has no case of its own and falls to
		// default, which makes it the "Drugs a-z" entry.
		for (int i = 0; i <= 7; i++) {
			DrugList item = new DrugList();
			switch (i) {
			case 1:
				item.setName("History");
				item.setImage_drawable(R.drawable.history_clock_button);
				break;
			case 2:
				item.setName("Bookmarks");
				item.setImage_drawable(R.drawable.bookmark_black_shape);
				break;
			case 3:
				item.setName("Change theme");
				item.setImage_drawable(R.drawable.apps);
				break;
			case 4:
				item.setName("Rate app");
				item.setImage_drawable(R.drawable.thumb_up);
				break;
			case 5:
				item.setName("Share app");
				item.setImage_drawable(R.drawable.share);
				break;
			case 6:
				item.setName("Fanpage");
				item.setImage_drawable(R.drawable.facebook);
				break;
			case 7:
				item.setName("Feedback");
				item.setImage_drawable(R.drawable.pencil_feedback);
				break;
			default:
				item.setName("Drugs a-z");
				item.setImage_drawable(R.drawable.pills);
				break;
			}
			list_.add(item);
		}
		adapter_.notifyDataSetChanged();

	}

	private void setupSearchView() {
		searchView = (SearchView) findViewById(R.id.fragment_address_search);
		if (searchView != null) {
			// Looks up the support library's internal SearchView children by their appcompat ids
			// to whiten the icons and text and swap the field background.
			ImageView searchIcon = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_mag_icon);
			searchIcon.setImageResource(R.drawable.ic_search_black_24dp);
			searchIcon.setColorFilter(Color.WHITE);
			ImageView searchClose = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
			searchClose.setColorFilter(Color.WHITE);
			AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
			searchText.setTextColor(Color.WHITE);
			searchText.setHintTextColor(Color.WHITE);
			View searchplate = searchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
			searchplate.setBackgroundResource(R.drawable.textfield_searchview_holo_light);
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String query) {
					// Returning false leaves submit handling to the SearchView's default behavior.
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newData) {
					// Only a query of exactly one character starts MainActivity, with that
					// character in the "search" extra. Later keystrokes with longer text do not
					// start it again, and an empty query does not start it either.
					if (newData.length() == 1) {
						Intent i = new Intent(HomeActivity.this, MainActivity.class);
						i.putExtra("search", newData);
						startActivityForResult(i, 1);
						// Turning off the transition animation makes the move to MainActivity look
						// like the same screen continuing the search.
						overridePendingTransition(0, 0);
					}
					return false;
				}
			});
		}
	}

	/**
	 * Shows six themes, indices 0 to 5, in a three-column grid, with the current theme index
	 * marked as selected.
	 */
	private void dialogTheme() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so only its single button closes it.
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.change_theme));
		LinearLayout someLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.theme_list, null);
		RecyclerView listTheme = (RecyclerView) someLayout.findViewById(R.id.themeList);
		GridLayoutManager ln = new GridLayoutManager(this, 3);
		listTheme.setLayoutManager(ln);
		final ArrayList<DrugList> list = new ArrayList<>();
		final ThemeAdapter adapter = new ThemeAdapter(this, list);
		listTheme.setAdapter(adapter);
		for (int i = 0; i < 6; i++) {
			DrugList item = new DrugList();
			item.setIndex(i);
			if (MainActivity.theme == i) {
				item.setSelected(true);
			} else {
				item.setSelected(false);
			}
			list.add(item);
		}
		adapter.notifyDataSetChanged();
		builder.setView(someLayout);
		ItemClickSupport.addTo(listTheme).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
				// Rebuilds all six items so that only the tapped position is selected. The grid
				// position is used directly as the theme index, stored under "style" and
				// committed.
				list.clear();
				for (int i = 0; i < 6; i++) {
					DrugList item = new DrugList();
					item.setIndex(i);
					if (i == position) {
						item.setSelected(true);
					} else {
						item.setSelected(false);
					}
					list.add(item);
				}
				adapter.notifyDataSetChanged();
				MainActivity.theme = position;
				MainActivity.session.putInt("style", position);
				MainActivity.session.commit();
				if (head != null) {
					head.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, GetTheme.getColor(MainActivity.theme)));
				}
				// Rebuilding the menu rebinds every row, so titles and icons are tinted with the
				// newly chosen theme color.
				setupMenu();
			}
		});
		builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, getResources().getString(R.string.alert_exit), Toast.LENGTH_SHORT).show();
			// The Handler is created on the main thread, so the reset runs there.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Empties the search field on return, so the next first keystroke can open MainActivity
		// again. An empty query does not start a launch.
		searchView.setQuery(null, false);
		searchView.clearFocus();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause and destroyed before super.onDestroy, while the
		// activity is still fully in place.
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

	/**
	 * This is an inner class, not a static nested one, so its click handler can call the
	 * activity's startActivity, dialogTheme and bottomSheet_.
	 */
	public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

		private List<DrugList> items;
		private Context mContext;

		public class ViewHolder extends RecyclerView.ViewHolder {

			protected View mView;
			protected TextView name;
			protected ImageView image;

			public ViewHolder(View v) {
				super(v);
				mView = v;
				name = (TextView) v.findViewById(R.id.name);
				image = (ImageView) v.findViewById(R.id.image);
			}
		}

		public MenuAdapter(Context context, List<DrugList> items) {
			this.items = items;
			this.mContext = context;
		}

		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_menu, parent, false);
			ViewHolder viewHolder = new ViewHolder(v);
			return viewHolder;
		}

		public void onBindViewHolder(ViewHolder holder, final int position) {
			final DrugList item = items.get(position);
			holder.name.setText(item.getName());

			holder.name.setTextColor(ContextCompat.getColor(mContext, GetTheme.getColor(MainActivity.theme)));

			// mutate() gives this row its own drawable state, so the color filter does not tint
			// other users of the same resource.
			Drawable icon = ContextCompat.getDrawable(mContext, item.getImage_drawable()).mutate();
			// SRC_ATOP paints the theme color only over the icon's opaque pixels, keeping its
			// shape.
			icon.setColorFilter(ContextCompat.getColor(mContext, GetTheme.getColor(MainActivity.theme)), PorterDuff.Mode.SRC_ATOP);
			// setBackground exists only from API 16 (Jelly Bean); older devices use the older
			// setBackgroundDrawable.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				holder.image.setBackgroundDrawable(icon);
			} else {
				holder.image.setBackground(icon);
			}
			holder.mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each position must match the order built in setupMenu: 0 opens drugs a-z, 1
					// history, 2 bookmarks, 3 themes, 4 rate, 5 share, 6 fanpage, 7 feedback. The
					// position is captured when the row is bound.
					switch (position) {
					case 1:
						startActivity(new Intent(mContext, History.class));
						break;
					case 2:
						startActivity(new Intent(mContext, Bookmark.class));
						break;
					case 3:
						dialogTheme();
						break;
					case 4:
						// Tries the store app's market URI first. If no activity handles it,
						// ActivityNotFoundException falls back to the web store page for the same
						// package.
						Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						// These flags open the store in its own task and keep it out of the back
						// stack, so pressing back returns to this screen.
						goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
						}
						break;
					case 5:
						//sharing implementation here
						final Intent sharingIntent = new Intent();
						sharingIntent.setAction(Intent.ACTION_SEND);
						sharingIntent.putExtra(Intent.EXTRA_TEXT, "Useful app for android, click to download");
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Drug dictionary app for Android");
						sharingIntent.setType("text/plain");
						// Lists the apps that can receive the text share in the bottom sheet. The
						// chosen entry closes the sheet and starts that app with a concrete intent
						// built from sharingIntent.
						IntentPickerSheetView intentPickerSheet = new IntentPickerSheetView(HomeActivity.this, sharingIntent, getResources().getString(R.string.share), new IntentPickerSheetView.OnIntentPickedListener() {
							@Override
							public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
								bottomSheet_.dismissSheet();
								startActivity(activityInfo.getConcreteIntent(sharingIntent));
							}
						});
						bottomSheet_.showWithSheetView(intentPickerSheet);
						break;
					case 6:
						//fanpage implementation here
						MainActivity.fanpage(HomeActivity.this, bottomSheet_);
						break;
					case 7:
						//feedback implementation here
						startActivity(new Intent(HomeActivity.this, FeedbackActivity.class));
						break;
					default:
						// Position 0 opens MainActivity with no "search" extra, unlike the search
						// field's handoff.
						startActivityForResult(new Intent(mContext, MainActivity.class), 1);
						break;
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty, so no rows are shown.
			return (null != items ? items.size() : 0);
		}
	}
}
