package com.garrora.cphone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrora.cphone.type.History;

import java.util.List;

public class UCHistoryDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<History> mHistoryDetailList;

	public UCHistoryDetailAdapter(Context context) {
		mContext = context;
	}

	public void setmHistoryDetailList(List<History> list) {
		mHistoryDetailList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mHistoryDetailList == null ? 0 : mHistoryDetailList.size();
	}

	public History getItem(int position) {
		return mHistoryDetailList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	public void playHistory(History history) {
	}
}
