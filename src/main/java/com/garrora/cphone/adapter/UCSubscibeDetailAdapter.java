/*
 * Lists subscriptions and, when a row's button is pressed, plays the part that subscription points
 * to. setmSubscibeDetailList swaps in the list and redraws the rows; a null list gives no rows.
 * Whether the update tip shows depends only on the subscription's flag.
 */
package com.garrora.cphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.type.Subscibe;
import com.garrora.cphone.utils.AppUtils;

import java.util.List;

/**
 * Subscription rows; an updated one (flag 1) shows the update tip. The Context must be an
 * Activity, because playing starts the player from it.
 */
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cbox_uc_subscibe_item, parent, false);
		}
		final Subscibe subscibe = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(subscibe.getTitle());
		// Visibility is set in both cases because rows are recycled; otherwise a row reused from
		// an updated subscription would keep its tip. Any flag other than 1 hides the tip.
		convertView.findViewById(R.id.msg).setVisibility(subscibe.getFlag() == 1 ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.msg)).setText(R.string.uc_subscibe_tip_update);
		// Set on every call so that a recycled row plays its current subscription.
		convertView.findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playSubscibe(subscibe);
			}
		});
		return convertView;
	}

	/** Plays the newest part the subscription knows of. */
	public void playSubscibe(Subscibe subscibe) {
		// getPart() goes where UCHistoryDetailAdapter passes its parsed series_num, with the start
		// position 0.
		AppUtils.PlayVideo((Activity) mContext, subscibe.getTitle(), null, null, subscibe.getContent_id(),
				subscibe.getContent_type_id(), subscibe.getPic(), subscibe.getPart(), subscibe.getTotal(), null, 0,
				true, false);
	}
}
