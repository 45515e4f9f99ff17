/*
 * Feeds banner images to a Gallery. The list is set through notifyDataSetChanged(List), which
 * ignores null. Every view is a new ImageView whose tag is the image URL, and its load is queued
 * on the shared TPManager at 480×240 with a default bitmap as placeholder. getView and getItem
 * both map the gallery's position through getPos before touching the list.
 */
package com.garrora.cphone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.type.FocusImageInfo;
import com.garrora.cphone.utils.CacheTask;
import com.garrora.cphone.utils.TPManager;

import java.util.List;

/**
 * Endless gallery. Once a non-empty list is set it reports Integer.MAX_VALUE items, and getPos
 * wraps every position back into the list.
 */
public class FocusGalleryAdapter extends BaseAdapter implements CBoxSetting {

	private Context mContext;
	private List<FocusImageInfo> mFocusImageInfoList;
	private TPManager mTpManager = CBoxApp.mTpManager;
	private Bitmap mDefaultBitmap ;
	
	public FocusGalleryAdapter(Context context) {
		mContext = context;
		mDefaultBitmap =  BitmapFactory.decodeResource(context.getResources(),R.drawable.channel_default_album);   
	}
	
	@Override
	public int getCount() {
		// Returns 0 until a non-empty list is present, so the gallery never asks for a view while
		// getPos would divide by zero.
		return mFocusImageInfoList == null || mFocusImageInfoList.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return mFocusImageInfoList.get(getPos(position));
	}

	public void notifyDataSetChanged(List<FocusImageInfo> itemList){
		// A null list is ignored, so the previous list and display stay in place.
		if(itemList != null){
			mFocusImageInfoList = itemList;
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The raw gallery position can be huge; it is wrapped to a list index before use.
		position = getPos(position);
		String imageUrl = mFocusImageInfoList.get(position).getImg();
		ImageView imageView = new ImageView(mContext);
		imageView.setAdjustViewBounds(true);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
		imageView.setTag(imageUrl);
		mTpManager.addTask(new CacheTask(imageUrl, imageView, 
				mDefaultBitmap , 480, 240));
		return imageView;
	}
	
	protected int getPos(int position) {
		 // The list must be non-null and non-empty. For example, with 5 items, position 12 gives
		 // 12 % 5 = 2 and position -3 gives (-3 + 5) % 5 = 2.
		 return (position < 0 ? (position + mFocusImageInfoList.size()) : position) % mFocusImageInfoList.size();
	}
	
	public List<FocusImageInfo> getFocusImageInfoList(){
		return mFocusImageInfoList;
	}
}
