package com.garrora.cphone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrora.cphone.type.Subscibe;

import java.util.List;

public class UCSubscibeDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<Subscibe> mSubscibeDetailList;

	public UCSubscibeDetailAdapter(Context context) {
		mContext = context;
	}

	public void setmSubscibeDetailList(List<Subscibe> list) {
		mSubscibeDetailList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mSubscibeDetailList == null ? 0 : mSubscibeDetailList.size();
	}

	public Subscibe getItem(int position) {
		return mSubscibeDetailList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	public void playSubscibe(Subscibe subscibe) {
	}
}
