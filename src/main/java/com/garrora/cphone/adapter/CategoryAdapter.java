/*
 * Feeds SecondclassItem names to an AbsListView, one single-line TextView per row, and marks one
 * row as selected. setSelection stores the index and redraws, and getView then draws that row in
 * black on the selected-category background and every other row in white with no background.
 * getSelectionItem reads the same index back as an item, and getGridViewHeight turns the row count
 * into a total height.
 */
package com.garrora.cphone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.type.SecondclassItem;

import java.util.List;

public class CategoryAdapter extends BaseAdapter{
	private static final int TEXTVIEW_HEIGHT = 30;
	private Context ctx;
	/**
	 * Starts at 0, so the first row is selected until setSelection is called; indexes outside the
	 * list make getSelectionItem return null.
	 */
	private int mSelectedIndex = 0;
	private List<SecondclassItem> items;
	
	public CategoryAdapter(Context context, List< SecondclassItem> items){
		this.ctx = context;
		this.items = items;
	}
	
	public void setSelection(int index){
		mSelectedIndex = index;
		this.notifyDataSetChanged();
	}
	
	public SecondclassItem getSelectionItem(){
		return items != null && mSelectedIndex > -1 
			&& mSelectedIndex < items.size() ? items.get(mSelectedIndex) : null;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 SecondclassItem item = items.get(position);
		 // A new TextView is built on every call and convertView is never reused, so no styling
		 // carries over from an earlier row.
		 TextView nameText = new TextView(ctx);
		 nameText.setSingleLine();
		 nameText.setEllipsize(TextUtils.TruncateAt.END);
		 nameText.setTextSize(14f);
		 nameText.setText(item.getName());
		 if (position == mSelectedIndex) {
	            nameText.setTextColor(Color.BLACK);
	            nameText.setBackgroundResource(R.drawable.cbox_ucenter_category_selected);
	            nameText.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));  
	     } else {
	            nameText.setBackgroundDrawable(null);
	            nameText.setTextColor(Color.WHITE);
        }
		 return nameText;
	}
	
	public int  getGridViewHeight(){
		// Multiplies the row count by a fixed 30 with no density conversion, e.g. 5 items give
		// 150.
		return getCount() * TEXTVIEW_HEIGHT;
	}
}
