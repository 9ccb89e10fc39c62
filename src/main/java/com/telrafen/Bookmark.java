package com.telrafen;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.telrafen.adapter.DrugAdapter;
import com.telrafen.database.DrugModel;

import java.util.ArrayList;

/**
 * The bookmarked drugs. A row's menu removes the bookmark, and a Detail whose star was used
 * sends "refresh" back; both reload the list.
 */
public class Bookmark extends AppCompatAdsActivity {
	private static Bookmark inst;
	private ArrayList<DrugList> list_;
	private DrugAdapter adapter_;

	public static Bookmark getInst() {
		return inst;
	}

	@Override
	public void onStart() {
		super.onStart();
		inst = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RecyclerView lvMsg_ = setupList();
		list_ = new ArrayList<>();
		adapter_ = new DrugAdapter(this, list_, "b");
		lvMsg_.setAdapter(adapter_);
		loadData();
		MainActivity.trackView("Bookmark View");
	}

	public void loadData() {
		list_.clear();
		Cursor drugTable = new DrugModel().find("bookmarked=1", "name asc", null);
		while (!drugTable.isAfterLast()) {
			DrugList list = new DrugList();
			list.setId(drugTable.getString(drugTable.getColumnIndex("id")));
			list.setName(drugTable.getString(drugTable.getColumnIndex("name")));
			list.setBookmark(1);
			list_.add(list);
			drugTable.moveToNext();
		}
		adapter_.notifyDataSetChanged();
		listLoaded(list_.size());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null && "ok".equals(data.getStringExtra("refresh"))) {
			loadData();
		}
	}
}
