/*
 * Lists play history rows with the position each play reached, and resumes one when its row's
 * button is pressed. setmHistoryDetailList swaps in the list and redraws the rows; a null list
 * gives no rows. Rows are recycled, so getView resets the text and the listener on every call.
 */
package com.garrora.cphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.type.History;
import com.garrora.cphone.utils.AppUtils;

import java.util.List;

/**
 * Play history rows. The Context must be an Activity, because playing starts the player from it.
 */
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cbox_uc_history_item, parent, false);
		}
		final History history = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(history.getTitle());
		((TextView) convertView.findViewById(R.id.msg)).setText(mContext.getString(R.string.uc_history_tip_position,
				DateUtils.formatElapsedTime(history.getPosition() / 1000)));
		// Set afresh each time so that a recycled row resumes its current history entry.
		convertView.findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playHistory(history);
			}
		});
		return convertView;
	}

	/** Resumes at the saved episode (series_num) and position (ms). */
	public void playHistory(History history) {
		// series_num is stored as text and parsed here; a value that is not a whole number throws
		// NumberFormatException from the click.
		AppUtils.PlayVideo((Activity) mContext, history.getTitle(), null, null, history.getContent_id(),
				history.getContent_type_id(), history.getPic(), Integer.parseInt(history.getSeries_num()),
				history.getTotal(), null, history.getPosition(), true, false);
	}
}
