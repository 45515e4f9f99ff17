/*
 * Backs a grid of channel albums. setList replaces and addList appends ChannelVideo entries, and
 * both record a channel id that getView uses to choose what the three text lines under each cover
 * show. Each cell is inflated once and reused through a ViewHolder kept in the view's tag. Cover
 * loads are queued on the shared TPManager as CacheTasks, with a default cover decoded once in the
 * constructor. The play button hands the item to AppUtils.PlayVideo.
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
import com.garrora.cphone.type.ChannelVideo;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.utils.CacheTask;
import com.garrora.cphone.utils.StringUtils;
import com.garrora.cphone.utils.TPManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelAlbumAdapt extends BaseAdapter implements CBoxSetting {
	private static final String TAG = "ChannelAlbumAdapt";

	/**
	 * These ids are matched against channelid in getView; any other value, null included, falls to
	 * the last branch.
	 */
	private static final String KDianYingID = "1";    //电影频道
	private static final String KDianShiJu = "2";    //电视剧频道
	private static final String KJiLuPian = "3";     //记录片频道
	private static final String KDongHuaPian = "20";   //动画片
	private static final String  KLanMu= "-1";

	/**
	 * Owned by the adapter: setList and addList copy entries in, so a caller's later changes to
	 * its own list only show after another call.
	 */
	private List<ChannelVideo> mAlbumsList = new ArrayList<ChannelVideo>();

	/**
	 * Decoded once with density scaling and passed to every CacheTask as the placeholder bitmap.
	 */
	private Bitmap mDefaultCover;

	private LayoutInflater mLayoutInflater;

	private Context ctx;
	private TPManager mTpManager = CBoxApp.mTpManager;
	private boolean isColumn;
	private String channelid;

	public ChannelAlbumAdapt(Context ctx) {
		super();
		this.ctx = ctx;
		mLayoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getBitmapOption reads ctx, so ctx must be assigned before this decode runs.
		mDefaultCover = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.channel_default_album, getBitmapOption());
	}

	@Override
	public int getCount() {
		return mAlbumsList != null ? mAlbumsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAlbumsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.channel_gridview_item, null);
			holder.channel_gridview_img = (ImageView)convertView.findViewById(R.id.channel_gridview_img);
			holder.channel_gridview_title = (TextView)convertView.findViewById(R.id.channel_gridview_title);
			holder.director = (TextView)convertView.findViewById(R.id.director);
			holder.zhuyan = (TextView)convertView.findViewById(R.id.zhuyan);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.location = (TextView)convertView.findViewById(R.id.location);
			holder.play_btn = (ImageView)convertView.findViewById(R.id.play_btn);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		} 
		ChannelVideo  channelVideo;
		// A position outside the list falls back to an empty ChannelVideo, so the cell still
		// renders instead of throwing.
		try {
			channelVideo = mAlbumsList.get(position);
		} catch (Exception e) {
			channelVideo = new ChannelVideo();
		}
		final ImageView albumImageView = holder.channel_gridview_img;
		holder.channel_gridview_title.setText(channelVideo.getVideosetname());
		if(KLanMu.equals(channelid)){
			// The ImageView tag is set to the logo URL just before the load for that URL is
			// queued.
			albumImageView.setTag( channelVideo.getVideosetlogo());
			holder.channel_gridview_img.setBackgroundResource(R.drawable.column_default);
			mTpManager.addTask(new CacheTask(channelVideo.getVideosetlogo(), albumImageView, mDefaultCover,120,160));
			showText(holder.director, channelVideo.getVideosetbrief());
			// Passing "" hides the line through showText, so a recycled cell shows none of its
			// previous item's text.
			showText(holder.zhuyan, "");
			showText(holder.time,"");
		}else if(KDianShiJu.equals(channelid)){
			holder.channel_gridview_img.setTag(channelVideo.getVideosetlogo());
			holder.channel_gridview_img.setBackgroundResource(R.drawable.channel_default_album);
			mTpManager.addTask(new CacheTask(channelVideo.getVideosetlogo(), albumImageView, mDefaultCover,120,160));
			// The label alone is not blank, so this line stays visible even when the director is
			// empty.
			showText(holder.director, "导演："+(StringUtils.isBlank(channelVideo.getDirector()) ? "" :channelVideo.getDirector()));
			showText(holder.zhuyan, "主演："+(StringUtils.isBlank(channelVideo.getStarring()) ? "" :channelVideo.getStarring()));
			// The part number is appended without a blank check, so this line is always shown,
			// e.g. "更新到：0".
			showText(holder.time, "更新到："+channelVideo.getPartnumber());
		}else if(KDianYingID.equals(channelid)){
			holder.channel_gridview_img.setTag(channelVideo.getVideosetlogo());
			holder.channel_gridview_img.setBackgroundResource(R.drawable.channel_default_album);
			mTpManager.addTask(new CacheTask(channelVideo.getVideosetlogo(), albumImageView, mDefaultCover,120,160));
			showText(holder.director, "导演："+(StringUtils.isBlank(channelVideo.getDirector()) ? "" :channelVideo.getDirector()));
			showText(holder.zhuyan, "主演："+(StringUtils.isBlank(channelVideo.getStarring()) ? "" :channelVideo.getStarring()));
			showText(holder.time, "年代："+(StringUtils.isBlank(channelVideo.getYear()) ? "" :channelVideo.getYear()));
		}else if(KDongHuaPian.equals(channelid)){
			holder.channel_gridview_img.setTag(channelVideo.getVideosetlogo());
			holder.channel_gridview_img.setBackgroundResource(R.drawable.channel_default_album);
			mTpManager.addTask(new CacheTask(channelVideo.getVideosetlogo(), albumImageView, mDefaultCover,120,160));
			// For this channel the year goes on the first line and the other two are hidden.
			showText(holder.director, "年代："+(StringUtils.isBlank(channelVideo.getYear()) ? "" :channelVideo.getYear()));
			showText(holder.zhuyan, "");
			showText(holder.time, "");
		}else{
			holder.channel_gridview_img.setTag(channelVideo.getVideosetlogo());
			holder.channel_gridview_img.setBackgroundResource(R.drawable.channel_default_album);
			mTpManager.addTask(new CacheTask(channelVideo.getVideosetlogo(), albumImageView, mDefaultCover,120,160));
			showText(holder.director,channelVideo.getVideosetbrief());
			showText(holder.zhuyan, "");
			showText(holder.time, "");
		}
		// The listener is replaced on every bind, so a recycled cell plays the item it currently
		// shows; getItem is looked up at click time.
		holder.play_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  playVideo((ChannelVideo) getItem(position));
			}
		});
		return convertView;
	}

	private void playVideo(ChannelVideo channelVideo){
		// A part number of 0 is sent as 1; any other value is passed through.
		AppUtils.PlayVideo((Activity)ctx, channelVideo.getVideosetname(),null,null, channelVideo.getVideosetid(), channelVideo.getContentTypeId(), channelVideo.getVideosetlogo(), 1,channelVideo.getPartnumber()==0?1:channelVideo.getPartnumber(),null, 0, true, false);
	}

	class ViewHolder{
		ImageView channel_gridview_img;
		TextView channel_gridview_title;
		TextView director;
		TextView zhuyan;
		TextView time;
		TextView location;
		ImageView play_btn;
	}

	// Shows the content, or hides the view when the content is blank or "null".
	private void showText(TextView textView,String content){
		if(StringUtils.isBlank(content) || "null".equals(content)){
			textView.setVisibility(View.GONE);
		}else{
			textView.setVisibility(View.VISIBLE);
			textView.setText(content);
		}
	}
	
	/**
	 * Clears first, so a null list leaves the adapter empty; it redraws in both cases.
	 */
	public void setList(List<ChannelVideo> albumsList,boolean isColumn,String channelid){
		this.isColumn  = isColumn;
		this.channelid=channelid;
		mAlbumsList.clear();
		if (albumsList != null) {
			mAlbumsList.addAll(albumsList);
		}
		notifyDataSetChanged();
	}
	/**
	 * The channel id and flag are updated even when the list is null, but a redraw only happens
	 * when entries were added.
	 */
	public void addList(List<ChannelVideo> albumsList,boolean isColumn,String channelid){
		this.isColumn  = isColumn;
		this.channelid=channelid;
		if (albumsList != null) {
			mAlbumsList.addAll(albumsList);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Treats the resource as medium density (160 dpi) and targets the device density, so the
	 * decoder scales it, e.g. ×2 on a 320 dpi screen.
	 */
	private BitmapFactory.Options getBitmapOption(){
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inScaled = true;
		option.inDensity = DisplayMetrics.DENSITY_MEDIUM;
		option.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
		return option;
	}
	
	public String getChannelid() {
		return channelid;
	}
}
