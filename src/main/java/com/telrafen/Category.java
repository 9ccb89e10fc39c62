/*
 * Shows the drugs in one category as a paged list, with a search mode that lists drugs whose names
 * start with the typed text. Category mode uses offset, endList and loadingMore. Search mode uses
 * offset2, endList2 and loadingMore2. The scroll listener picks between them by whether textSearch
 * is empty. Both modes clear and refill the same list_, which backs adapter_. A category page
 * reads drug ids from the category table, then looks up each drug's fields in the drug table. The
 * theme dialog stores the chosen theme in MainActivity and recolours the action bar at once.
 */
package com.telrafen;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.telrafen.adapter.DrugAdapter;
import com.telrafen.adapter.ThemeAdapter;
import com.telrafen.database.DrugCategoryModel;
import com.telrafen.database.DrugModel;
import com.telrafen.lib.GetTheme;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class Category extends AppCompatAdsActivity {
	private RecyclerView lvMsg_;
	private SwipeRefreshLayout swipeContainer_;
	/**
	 * Refreshed on every scroll event and compared to see whether the last row of the list is
	 * visible.
	 */
	private int lastVisibleItem, totalItemCount;
	/**
	 * Page size shared by category and search paging.
	 */
	private int limit = 20;
	/**
	 * Row offset of the next category page; it grows by limit after each page and is also read as
	 * the number of category rows already shown when search is cleared.
	 */
	private int offset;
	/**
	 * Row offset of the next search page; each query change resets it to 0.
	 */
	private int offset2;
	private DrugModel drugModel;
	private DrugCategoryModel drugCategoryModel;
	/**
	 * While true, scroll events start no new category page; display clears it only after a
	 * non-null cursor has been read.
	 */
	private boolean loadingMore = false;
	/**
	 * Category id from the "_id" extra; it is quoted through sqlLiteral before going into SQL.
	 */
	private String id;
	private boolean loadingMore2 = false;
	private DrugAdapter adapter_;
	private ArrayList<DrugList> list_;
	/**
	 * Cursor field reused by every query in this class and closed once its rows are copied.
	 */
	private Cursor drugId;
	/**
	 * Set once a category query returns null; after that, scrolling requests no more category
	 * pages.
	 */
	private boolean endList = false;
	private boolean endList2 = false;
	/**
	 * An empty value means category mode; any other value means search mode with this text.
	 */
	private String textSearch = "";
	private BottomSheetLayout bottomSheet_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setup();
		setupAds();
		loadInterstitialAd = true;
		Intent item = getIntent();
		String name = item.getStringExtra("name");
		id = item.getStringExtra("_id");
		this.setTitle(name);
		drugModel = new DrugModel();
		drugCategoryModel = new DrugCategoryModel();
		lvMsg_ = (RecyclerView) findViewById(R.id.lvMsg);
		lvMsg_.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).marginResId(R.dimen.leftmargin, R.dimen.rightmargin).build());
		LinearLayoutManager ln = new LinearLayoutManager(this);
		lvMsg_.setLayoutManager(ln);
		list_ = new ArrayList<>();
		adapter_ = new DrugAdapter(Category.this, list_, "a");
		lvMsg_.setAdapter(adapter_);
		// Loads the first category page before the scroll listener is attached; offset is still 0
		// here.
		loadData();
		// This cast holds because a LinearLayoutManager was set just above.
		final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lvMsg_.getLayoutManager();
		lvMsg_.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// A new page is requested when the last visible position is the final item, e.g.
				// 20 items with position 19 visible gives 20 <= 20; a zero count stops loads on an
				// empty list.
				totalItemCount = linearLayoutManager.getItemCount();
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
				if (textSearch.equals("")) {
					if (totalItemCount <= (lastVisibleItem + 1) && totalItemCount != 0 && endList == false) {
						if (loadingMore == false) {
							loadingMore = true;
							display();
						}
					}
				} else {
					if (totalItemCount <= (lastVisibleItem + 1) && totalItemCount != 0 && endList2 == false) {
						if (loadingMore2 == false) {
							loadingMore2 = true;
							display2(textSearch);
						}
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Pull-to-refresh is enabled only while the first row is fully visible, so a
				// downward drag in mid-list scrolls instead of refreshing.
				swipeContainer_.setEnabled(ln.findFirstCompletelyVisibleItemPosition() == 0);
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
	}

	/**
	 * Clears the list and fetches the page at the current offset; offset is not reset here.
	 */
	public void loadData() {
		list_.clear();
		display();
	}

	private void display() {
		// The third argument is built as "offset, limit", e.g. offset 40 gives "40, 20".
		drugId = drugCategoryModel.find("category_id=" + sqlLiteral(id), null, offset + ", " + limit);
		// A null cursor counts as no more rows, so further category paging stops.
		if (drugId == null) {
			endList = true;
		} else {
			while (!drugId.isAfterLast()) {
				String id2 = drugId.getString(drugId.getColumnIndex("drug_id"));
				DrugList list = new DrugList();
				list.setId(id2);
				// Each category row costs one more query on the drug table; if it finds no row,
				// the item keeps only its id.
				Cursor drug = drugModel.find("id=" + id2, null, null);
				if (!drug.isAfterLast()) {
					list.setName(drug.getString(drug.getColumnIndex("name")));
					list.setAlias_id(drug.getString(drug.getColumnIndex("alias_id")));
					list.setDetail(drug.getString(drug.getColumnIndex("description")));
					list.setBookmark(drug.getInt(drug.getColumnIndex("bookmarked")));
				}
				// Each per-drug cursor is closed inside the loop, so only one stays open at a
				// time.
				drug.close();
				list_.add(list);
				drugId.moveToNext();
			}
			drugId.close();
			adapter_.notifyDataSetChanged();
			// Offset grows by a full page even if fewer rows came back, e.g. 0 becomes 20 after
			// the first page.
			offset += limit;
			loadingMore = false;
			// Only category loading hides the loading panel; search loading leaves it as it is.
			findViewById(R.id.loadingPanel).setVisibility(View.GONE);
		}
	}

	private void display2(String newText) {
		// quotes are doubled so the search text stays inside the SQL literal
		drugId = drugModel.find("name LIKE '" + newText.replace("'", "''") + "%'", "name asc", offset2 + ", " + limit);
		if (drugId == null) {
			endList2 = true;
		} else {
			// A non-null cursor clears endList2, so a new query can page again after an earlier
			// query ran out.
			endList2 = false;
			while (!drugId.isAfterLast()) {
				DrugList list = new DrugList();
				list.setId(drugId.getString(drugId.getColumnIndex("id")));
				list.setName(drugId.getString(drugId.getColumnIndex("name")));
				list.setAlias_id(drugId.getString(drugId.getColumnIndex("alias_id")));
				list.setDetail(drugId.getString(drugId.getColumnIndex("description")));
				list.setBookmark(drugId.getInt(drugId.getColumnIndex("bookmarked")));
				list_.add(list);
				drugId.moveToNext();
			}
			drugId.close();
			adapter_.notifyDataSetChanged();
			offset2 += limit;
			loadingMore2 = false;
		}
	}

	/**
	 * Finishes first, then swaps in the slide-out animation for the closing transition.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.swipeback_stack_to_front, R.anim.swipeback_stack_right_out);
		loadInterstitialAd = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.category, menu);
		SearchView searchView_;
		MenuItem items_ = menu.findItem(R.id.action_search);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// From Honeycomb the menu item's own action view is used; older platforms get it through
		// MenuItemCompat.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			searchView_ = (SearchView) items_.getActionView();
		} else {
			searchView_ = (SearchView) MenuItemCompat.getActionView(items_);
		}
		searchView_.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
		searchView_.setQueryHint(this.getResources().getString(R.string.search_hint));
		MenuItemCompat.setOnActionExpandListener(items_, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}

			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing the search only switches scroll paging back to category mode; the
				// rows on screen are not reloaded here.
				textSearch = "";
				return true;
			}
		});
		searchView_.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Stored first so the scroll listener pages in the right mode while this method
				// runs.
				textSearch = newText;
				if (newText.length() > 0) {
					// A new query restarts search paging at offset 0 with an empty list before the
					// first search page loads.
					loadingMore2 = false;
					offset2 = 0;
					list_.clear();
					display2(newText);
					// Holds category paging off during search; it is cleared again when the search
					// text becomes empty.
					loadingMore = true;
					filter(list_, newText);
					adapter_.filterText(newText);
					lvMsg_.scrollToPosition(0);
				} else {
					list_.clear();
					// Rebuilds every category row paged so far in a single query, e.g. after three
					// pages offset is 60 and the argument is "0, 60". Offset is left as it was, so
					// the next scroll continues at row 60.
					drugId = drugCategoryModel.find("category_id=" + sqlLiteral(id), null, "0, " + offset);
					if (drugId == null) {
						endList = true;
					} else {
						while (!drugId.isAfterLast()) {
							String id2 = drugId.getString(drugId.getColumnIndex("drug_id"));
							DrugList list = new DrugList();
							list.setId(id2);
							Cursor drug = drugModel.find("id=" + id2, null, null);
							if (!drug.isAfterLast()) {
								list.setName(drug.getString(drug.getColumnIndex("name")));
								list.setAlias_id(drug.getString(drug.getColumnIndex("alias_id")));
								list.setDetail(drug.getString(drug.getColumnIndex("description")));
								list.setBookmark(drug.getInt(drug.getColumnIndex("bookmarked")));
							}
							drug.close();
							list_.add(list);
							drugId.moveToNext();
						}
						drugId.close();
						adapter_.notifyDataSetChanged();
						loadingMore = false;
						adapter_.filterText("");
					}
				}
				return true;
			}
		});
		return true;
	}

	/**
	 * Turns null into the bare SQL NULL, which equals nothing in a comparison. Any other value is
	 * quoted by sqlEscapeString, which also doubles inner quotes, e.g. 5 becomes '5'.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Case-insensitive substring match that returns a new list and leaves the input list as it is.
	 */
	private List<DrugList> filter(List<DrugList> models, String query) {
		final String lowerCaseQuery = query.toLowerCase();
		final List<DrugList> filteredModelList = new ArrayList<>();
		for (DrugList model : models) {
			final String text = model.getName().toLowerCase();
			if (text.contains(lowerCaseQuery)) {
				filteredModelList.add(model);
			}
		}
		return filteredModelList;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action bar's up arrow closes the screen like the back key does; R.id.home is a
		// separate menu item that opens MainActivity.
		if (id == android.R.id.home) {
			this.finish();
			overridePendingTransition(R.anim.swipeback_stack_to_front, R.anim.swipeback_stack_right_out);
			loadInterstitialAd = true;
		} else if (id == R.id.home) {
			Intent mPag = new Intent(Category.this, MainActivity.class);
			startActivity(mPag);
		} else if (id == R.id.bookmark_home) {
			Intent mPag = new Intent(Category.this, Bookmark.class);
			startActivity(mPag);
		} else if (id == R.id.history) {
			Intent mPag = new Intent(Category.this, History.class);
			startActivity(mPag);
		} else if (id == R.id.fanpage) {
			MainActivity.fanpage(this, bottomSheet_);
		} else if (id == R.id.feedback) {
			Intent mPag = new Intent(Category.this, FeedbackActivity.class);
			startActivity(mPag);
		} else if (id == R.id.change_theme) {
			dialogTheme();
		} else if (id == R.id.news) {
			Intent mPag = new Intent(Category.this, NewsActivity.class);
			startActivity(mPag);
		}
		// Every branch falls through to the superclass call, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a three-column grid of six theme entries, with the entry whose index equals
	 * MainActivity.theme marked as selected. The dialog can't be cancelled, so only the OK button
	 * closes it.
	 */
	private void dialogTheme() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(this.getResources().getString(R.string.change_theme));
		LinearLayout someLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.theme_list, null);
		RecyclerView listTheme = (RecyclerView) someLayout.findViewById(R.id.themeList);
		GridLayoutManager ln = new GridLayoutManager(this, 3);
		listTheme.setLayoutManager(ln);
		final ArrayList<DrugList> list = new ArrayList<>();
		final ThemeAdapter adapters = new ThemeAdapter(Category.this, list);
		listTheme.setAdapter(adapters);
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
		adapters.notifyDataSetChanged();
		builder.setView(someLayout);
		ItemClickSupport.addTo(listTheme).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
				// The six entries are rebuilt with only the clicked position selected. The choice
				// is then stored in MainActivity.theme and committed to the session under "style".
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
				adapters.notifyDataSetChanged();
				MainActivity.theme = position;
				MainActivity.session.putInt("style", position);
				MainActivity.session.commit();
				updateTheme();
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

	/**
	 * Recolours only the action bar and the list rows; the full theme from setTheme is applied
	 * when an activity is next created.
	 */
	private void updateTheme() {
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), GetTheme.getColor(MainActivity.theme))));
		}
		adapter_.notifyDataSetChanged();
	}

	private void setup() {
		// The theme is set before setContentView so the inflated views use it.
		setTheme(GetTheme.getTheme(MainActivity.theme));
		setContentView(R.layout.activity_category);
		overridePendingTransition(R.anim.swipeback_slide_right_in, R.anim.swipeback_stack_to_back);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		swipeContainer_ = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
		swipeContainer_.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh only shows the spinner for two seconds and reloads no data.
				swipeContainer_.setRefreshing(true);
				Handler h = new Handler();
				int delay = 2000; //milliseconds
				h.postDelayed(new Runnable() {
					public void run() {
						swipeContainer_.setRefreshing(false);
					}
				}, delay);
			}
		});
		swipeContainer_.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		bottomSheet_ = (BottomSheetLayout) findViewById(R.id.bottomsheet);
	}
}
