package com.telrafen;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.telrafen.adapter.MoreAppsAdapter;
import com.telrafen.database.MoreAppModel;

import java.util.ArrayList;

/**
 * Other apps, each with a button to its store page.
 */
public class MoreAppsActivity extends AppCompatAdsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecyclerView lvMsg_ = setupList();
		ArrayList<DrugList> list_ = new ArrayList<>();
		Cursor apps = new MoreAppModel().find(null, "name asc", null);
		while (!apps.isAfterLast()) {
			DrugList item = new DrugList();
			item.setName(apps.getString(apps.getColumnIndex("name")));
			item.setDetail(apps.getString(apps.getColumnIndex("description")));
			item.setImage(apps.getString(apps.getColumnIndex("logo")));
			// The adapter reads the package as the category id.
			item.setCategory_id(apps.getString(apps.getColumnIndex("package")));
			list_.add(item);
			apps.moveToNext();
		}
		lvMsg_.setAdapter(new MoreAppsAdapter(this, list_));
		listLoaded(list_.size());
	}
}
