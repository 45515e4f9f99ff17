/*
 * Backs a grid of search results. setList replaces and addList appends SearchVideo entries, and
 * getView inflates each cell once, keeping its views in a ViewHolder tag. getView chooses the
 * cover placeholder and load size by isColumn, then chooses the text lines by the item's class
 * code. Covers load through CacheTasks on the shared TPManager, and the play button passes the
 * item to AppUtils.PlayVideo.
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
import com.garrora.cphone.type.SearchVideo;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.utils.CacheTask;
import com.garrora.cphone.utils.StringUtils;
import com.garrora.cphone.utils.TPManager;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAlbumAdapt extends BaseAdapter implements CBoxSetting  {
	private static final String TAG = "SearchResultAlbumAdapt";

	/**
	 * Owned by the adapter: entries are copied in by setList and addList, never shared with the
	 * caller's list.
	 */
	private List<SearchVideo> mAlbumsList = new ArrayList<SearchVideo>();

	private Bitmap mDefaultCover;

	private LayoutInflater mLayoutInflater;

	private Context ctx;
	private TPManager mTpManager = CBoxApp.mTpManager;
	private boolean isColumn;

	public SearchResultAlbumAdapt(Context ctx) {
		super();
		this.ctx = ctx;
		mLayoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getBitmapOption reads ctx, so ctx must be set before this decode; the result is the
		// placeholder for every cover load.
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
			convertView = mLayoutInflater.inflate(R.layout.search_grid_item, null);  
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
		SearchVideo  searchVideo;
		try {
			// A position outside the list falls back to an empty SearchVideo, so the cell still
			// binds.
			searchVideo = mAlbumsList.get(position);
		} catch (Exception e) {
			searchVideo = new SearchVideo();
		}
		final ImageView albumImageView = holder.channel_gridview_img;
		holder.channel_gridview_title.setText(searchVideo.getName());
		// Lines that a branch below does not set stay hidden, so a recycled cell keeps none of its
		// last item's.
		showText(holder.zhuyan, "");
		showText(holder.time, "");
		if(isColumn){
			holder.channel_gridview_img.setBackgroundResource(R.drawable.column_default);
			albumImageView.setTag( searchVideo.getLogo());
			// Column covers are requested at 160×120, while the other branch uses 120×160.
			mTpManager.addTask(new CacheTask(searchVideo.getLogo(), albumImageView, mDefaultCover,160,120));
			showText(holder.director, "简介："+(StringUtils.isBlank(searchVideo.getVideosetbrief()) ? "":searchVideo.getVideosetbrief()));
		}else{
			holder.channel_gridview_img.setBackgroundResource(R.drawable.channel_default_album);
			holder.channel_gridview_img.setTag(searchVideo.getLogo());
			mTpManager.addTask(new CacheTask(searchVideo.getLogo(), albumImageView, mDefaultCover,120,160));
			
			
			// getClasscode() is dereferenced here, so every item reaching this branch must carry a
			// non-null class code.
			if(searchVideo.getClasscode().equals("动画片")){
				showText(holder.director, "年代："+(StringUtils.isBlank(searchVideo.getYear()) ? "" :searchVideo.getYear()));

			}else if (searchVideo.getClasscode().equals("CLASS008")) {
				showText(holder.director, "简介："+(StringUtils.isBlank(searchVideo.getVideosetbrief()) ? "":searchVideo.getVideosetbrief()));
		    }else if (searchVideo.getClasscode().equals("CLASS006")) {
		    	// Only this class code fills all three lines; the part number is shown as text
		    	// after the "更新到：" label.
		    	showText(holder.director, "导演："+(StringUtils.isBlank(searchVideo.getDirector()) ? "":searchVideo.getDirector()));
				showText(holder.zhuyan, "主演："+(StringUtils.isBlank(searchVideo.getStarring()) ? "":searchVideo.getStarring()));
				showText(holder.time, "更新到："+(StringUtils.isBlank(searchVideo.getPartnumber()) ? "":searchVideo.getPartnumber()));
			}else if(searchVideo.getClasscode().equals("CLASS007")){
				// Director and starring are shown, and the time line stays hidden from the reset
				// above.
				showText(holder.director, "导演："+(StringUtils.isBlank(searchVideo.getDirector()) ? "":searchVideo.getDirector()));
				showText(holder.zhuyan, "主演："+(StringUtils.isBlank(searchVideo.getStarring()) ? "":searchVideo.getStarring()));
			}else{
				showText(holder.director,"简介："+(StringUtils.isBlank(searchVideo.getVideosetbrief()) ? "":searchVideo.getVideosetbrief()));
				// Other class codes get their content type id overwritten with "2" on the item
				// itself, and playVideo later passes that value on.
				searchVideo.setContent_type_id("2");
			}
		}
		// The listener is replaced on every bind, so a recycled cell plays the item it now shows,
		// looked up through getItem at click time.
		holder.play_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  playVideo((SearchVideo) getItem(position));
			}
		});
		return convertView;
	}

	private void playVideo(SearchVideo searchVideo){
		// Search results always start at episode 1 of part 1; no part number from the item is
		// used.
		AppUtils.PlayVideo((Activity)ctx, searchVideo.getName(),null,null,searchVideo.getId(), searchVideo.getContent_type_id(), searchVideo.getLogo(), 1,1,null, 0, true, false);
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
	
	public void setList(List<SearchVideo> albumsList){
		// Clears first, so a null list empties the grid, and it redraws in both cases.
		mAlbumsList.clear();
		if (albumsList != null) {
			mAlbumsList.addAll(albumsList);
		}
		notifyDataSetChanged();
	}
	public void addList(List<SearchVideo> albumsList){
		// Nothing changes and no redraw happens when the list is null.
		if (albumsList != null) {
			mAlbumsList.addAll(albumsList);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Decodes as medium density (160 dpi) scaled to the device density, e.g. ×1.5 on a 240 dpi
	 * screen.
	 */
	private BitmapFactory.Options getBitmapOption(){
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inScaled = true;
		option.inDensity = DisplayMetrics.DENSITY_MEDIUM;
		option.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
		return option;
	}
	
}
