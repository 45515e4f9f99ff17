/*
 * Lists the user's favourites and plays one when its row's button is pressed.
 * setmCollectDetailList hands in the list and redraws the rows; until then, or after a null list,
 * the adapter has no rows. Each row's button calls playCollect, which picks between a live start
 * and an on-demand start.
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
import com.garrora.cphone.type.Collect;
import com.garrora.cphone.utils.AppUtils;

import java.util.List;

/**
 * Favourite rows. The Context must be an Activity, because playing starts the player from it.
 */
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cbox_uc_collect_item, parent, false);
		}
		final Collect collect = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(collect.getTitle());
		((TextView) convertView.findViewById(R.id.msg)).setText(collect.getIntro());
		// The listener is set on every call because rows are recycled; a reused row must play its
		// new favourite, not the one it showed before.
		convertView.findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playCollect(collect);
			}
		});
		return convertView;
	}

	/** A live favourite (type "1") plays its live URL; others play from the first episode. */
	public void playCollect(Collect collect) {
		if ("1".equals(collect.getContent_type_id())) {
			// A live favourite starts with its stored live URL. The cast throws ClassCastException
			// if the adapter was built with a Context that is not an Activity.
			AppUtils.PlayVideo((Activity) mContext, collect.getTitle(), null, null, collect.getContent_id(), "1",
					collect.getPic(), 0, 1, collect.getLiveurl(), 0, true, false);
		} else {
			AppUtils.PlayVideo((Activity) mContext, collect.getTitle(), null, null, collect.getContent_id(),
					collect.getContent_type_id(), collect.getPic(), 1, collect.getTotal(), null, 0, true, false);
		}
	}
}
