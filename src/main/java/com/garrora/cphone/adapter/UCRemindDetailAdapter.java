package com.garrora.cphone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrora.cphone.type.Remind;

import java.util.List;

public class UCRemindDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<Remind> mRemindDetailList;

	public UCRemindDetailAdapter(Context context) {
		mContext = context;
	}

	public void setmRemindDetailList(List<Remind> list) {
		mRemindDetailList = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mRemindDetailList == null ? 0 : mRemindDetailList.size();
	}

	public Remind getItem(int position) {
		return mRemindDetailList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

}
