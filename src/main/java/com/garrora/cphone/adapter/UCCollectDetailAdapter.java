package com.garrora.cphone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrora.cphone.type.Collect;

import java.util.List;

public class UCCollectDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<Collect> mCollectDetailList;

	public UCCollectDetailAdapter(Context context) {
		mContext = context;
	}

	public void setmCollectDetailList(List<Collect> list) {
		mCollectDetailList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mCollectDetailList == null ? 0 : mCollectDetailList.size();
	}

	public Collect getItem(int position) {
		return mCollectDetailList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	public void playCollect(Collect collect) {
	}
}
