/*
 * Lists the programmes the user asked to be reminded of, with channel and start time; the rows
 * have no click action. setmRemindDetailList swaps in the list and redraws the rows, and a null
 * list gives no rows.
 */
package com.garrora.cphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.type.Remind;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Reminder rows: programme, channel and start time.
 */
public class UCRemindDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<Remind> mRemindDetailList;
	/**
	 * One formatter serves every row; it shows month, day and time with no year, in the phone's
	 * time zone.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");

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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cbox_uc_remind_item, parent, false);
		}
		Remind remind = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(remind.getTitle());
		((TextView) convertView.findViewById(R.id.msg)).setText(remind.getChannelname());
		((TextView) convertView.findViewById(R.id.remind_time)).setText(mFormat.format(new Date(remind.getTime())));
		return convertView;
	}

}
