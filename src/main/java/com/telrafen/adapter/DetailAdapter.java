package com.telrafen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * A group for each property of a drug, showing its name, with the property's HTML text as its
 * only child.
 */
public class DetailAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private Cursor properties;

    public DetailAdapter(Context context, Cursor properties) {
        this.mContext = context;
        this.properties = properties;
    }

    @Override
    public int getGroupCount() {
        return properties.getCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        properties.moveToPosition(groupPosition);
        return properties.getString(properties.getColumnIndex("name"));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        properties.moveToPosition(groupPosition);
        return Html.fromHtml(properties.getString(properties.getColumnIndex("content")));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
    }

    private View textView(int layout, Object text, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText((CharSequence) text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
