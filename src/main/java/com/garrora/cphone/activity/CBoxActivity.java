/*
 * Base screen for pages shown inside a CBoxTabPage tab: it opens follow-up screens and goes back
 * through the parent group's view stack, so these pages work only while hosted by a CBoxTabPage.
 * It also builds one shared loading dialog per screen and routes a video item to its detail page
 * by content type.
 */
package com.garrora.cphone.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.type.ChannelVideo;

public class CBoxActivity extends Activity implements CBoxSetting{
    
    ProgressDialog mProgressDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    protected void startActivityInside(Class<?> toClass){
        startActivityInside(toClass, null);
    }

    /**
     * Casts getParent() to CBoxTabPage, so the new screen is pushed onto that tab's own stack and
     * shown in the same tab area.
     */
    protected void startActivityInside(Class<?> toClass, Bundle bundle) {
        ((CBoxTabPage)getParent()).startActivity(toClass, bundle);
    }

    protected void print(String msg) {
        
    }
    
    //友情提示 此方法能够给予用户执行返回上级页面
    protected void finishOfBack(){
        ((CBoxTabPage)getParent()).finishOfBack();
    }
    
    /**
     * Never consumes a key here; Back is handled by the tab page's own onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    };
    
    /**
     * Built once and then reused. It cannot be cancelled by Back or an outside touch, so the
     * caller must dismiss it.
     */
    protected synchronized ProgressDialog getProgressDialog(){
    	if(mProgressDialog != null)
    		return mProgressDialog;
    	mProgressDialog = new ProgressDialog(this);
    	mProgressDialog.setCancelable(false);
    	mProgressDialog.setCanceledOnTouchOutside(false);
    	mProgressDialog.setMessage(getString(R.string.loading_video_data));
    	return mProgressDialog;
    }
    
	/**
	 * Content type "2" opens ColumnDetailActivity and "3" opens AlbumDetailActivity, each with the
	 * video and channel id as extras.
	 */
	protected void showVideoDetail(ChannelVideo mChannelVideo,String channelid) {
		Intent intent = null;
		if ("2".equalsIgnoreCase(mChannelVideo.getContentTypeId())) {
			intent = new Intent(this, ColumnDetailActivity.class);
		} else if ("3".equalsIgnoreCase(mChannelVideo.getContentTypeId())) {
			intent = new Intent(this, AlbumDetailActivity.class);
		}else if ("4".equalsIgnoreCase(mChannelVideo.getContentTypeId())) {
			intent = new Intent(this, AlbumDetailActivity.class);
			return;
		}
		// Other types, such as a live channel ("1"), have no detail page.
		if (intent == null) {
			return;
		}
		intent.putExtra("channelvideo", mChannelVideo);
		intent.putExtra("channelid", channelid);
		startActivity(intent);
	}
}
