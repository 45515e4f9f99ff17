/*
 * Binds a flat list of TvChannel objects to rows showing the channel name, its current program
 * name and its logo, with a play button that starts the channel URL through AppUtils.PlayVideo.
 * Data arrives through the notifyDataSetChanged(List) overload; until that runs, getCount reports
 * 0 and no rows are requested. Logos are queued as CacheTask jobs on the app-wide TPManager, with
 * a default cover decoded once in the constructor as the placeholder.
 */
package com.garrora.cphone.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.type.TvChannel;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.utils.CacheTask;
import com.garrora.cphone.utils.TPManager;

import java.util.List;

public class TvAdapter extends BaseAdapter implements CBoxSetting {
	private TPManager mTpManager = CBoxApp.mTpManager;
	private LayoutInflater inflater;
	private List<TvChannel> mTvChannelList;
	private Bitmap mDefaultCover;
	private Context mContext;
	public TvAdapter(Context context) {
		// This must be set before the cover is decoded, because getBitmapOption reads the
		// context's display metrics.
		mContext=context;
		inflater = LayoutInflater.from(context);
		mDefaultCover = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.cbox_column_default, getBitmapOption());
	}

	@Override
	public int getCount() {
		return mTvChannelList==null?0:mTvChannelList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null and id 0, so callers must read channels through getmTvChannelList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		ImageView logo;
		ImageView play_btn;
		TextView tv_title;
		TextView content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The channel is read before any view work; the list is non-null here because getCount is
		// 0 until a list has been set.
		final TvChannel tvChannel=mTvChannelList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tv_list_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.play_btn=(ImageView) convertView.findViewById(R.id.play_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(tvChannel.getChannelname());
		holder.content.setText(tvChannel.getProgram_name());
		// The logo is tagged with the URL it should now show, then a cover job is queued with the
		// default cover as placeholder.
		holder.logo.setTag(tvChannel.getChannellogo());
		mTpManager.addTask(new CacheTask(tvChannel.getChannellogo(), holder.logo,
				mDefaultCover,160, 120));
		// A fresh listener on each bind captures this position's channel, so a recycled row plays
		// the channel it currently displays.
		holder.play_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The content type is passed as the literal "1", alongside the channel name and
				// URL, with no id or logo.
				AppUtils.PlayVideo((Activity)mContext, tvChannel.getChannelname(), null, null, null, "1", null, 0, 1, tvChannel.getChannelurl(),0, true,false);
			}
		});
		return convertView;
	}

	

	public List<TvChannel> getmTvChannelList() {
		return mTvChannelList;
	}

	/**
	 * This overload ignores a null list and keeps the previous one; otherwise it swaps the list in
	 * and refreshes the view.
	 */
	public void notifyDataSetChanged(List<TvChannel> tvChannelList) {
		if (tvChannelList != null) {
			mTvChannelList = tvChannelList;
			notifyDataSetChanged();
		}
	}
	
	

	/**
	 * The resource is treated as medium density (160 dpi) and scaled to the screen; for example,
	 * on a 320 dpi screen each side doubles.
	 */
	private BitmapFactory.Options getBitmapOption() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置位图可以进行尺寸压缩。
		options.inScaled = true;
		// 原始图片密度
		options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
		// 压缩后的图片密度
		options.inTargetDensity = mContext.getResources().getDisplayMetrics().densityDpi;
		return options;
	}

}
