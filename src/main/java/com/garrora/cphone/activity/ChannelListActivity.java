/*
 * Shows a channel list screen where one button slides a second panel in over the list and another
 * button slides it back out. onCreate finds the list and panel containers before initListView and
 * initIPCView wire the two buttons, because both handlers pass those containers on. The show and
 * hide methods swap the containers' and buttons' visibility from animation listeners, at the start
 * and end of each animation, and the expand flag records which of the two is currently showing.
 */
package com.garrora.cphone.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrora.cphone.R;

public class ChannelListActivity extends Activity implements AbsListView.OnScrollListener {
	
	/**
	 * Set true as soon as showIPCContentView starts and false as soon as hideIPCContentView
	 * starts; the cancel button's touch handler reads it so a release only hides the panel while
	 * it is shown.
	 */
	private boolean expand; 
	
	private LinearLayout ipcLinearLayout;
	private LinearLayout ipcContentView;
	private static int mSelectedItem = 0;
	private static int mLastListPosCourse = -1;
	private static int mLastListPosFine = -1;
	private LinearLayout listLinearLayout;
	private static boolean mBusy = false;
	private static final String TAG = "ChannelListActivity";
	//分页名称定义
	private static final int PAGESIZE = 20;
	private ListView mChannelList;
	//当前页面（要请求的页面）
	private int page = 1;
	private int totalPage = 1;
	private int totalCount = -1;
	private int mContentAreaHeight;
	private int LEAF_MARGIN_BOTTOM;
	private int LEAF_MARGIN_TOP;
	private int MARGIN_LEFT;
	private int LIST_ITEM_TITLE_HEIGTH;
	private int TEXT_PADDING;
	private int LEFT;
	private int RIGHT;
	private String mCurrentCategoryId;
	private String mCurrentLeafCategoryId = "";
	private Button mSelectedSortButton;
	private int TEXTSIZE = 15;
	
	private Button channelIPCButton;
	private Button cancleIPCButton;
	
	//当前页面分类名称，包括父分类和2级分类
	private String leafCategoryName;
	
	private boolean isResume;	
	private boolean isNeedReLoad;
	public boolean isDataLoading;			//数据加载中...
	private boolean isBitmapLoading;
	private boolean isPublicAndFromSource = false;
	private int screenWidth;
	Thread mWorkerThread;
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.channel_list);
		
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);   
        // Width of the default display in pixels, read once when the activity is created.
        screenWidth = wm.getDefaultDisplay().getWidth();  
		
		// Both containers must be found here, before the init methods run, since the button
		// handlers pass these fields into the show and hide methods.
		listLinearLayout = (LinearLayout)findViewById(R.id.list_view);
		ipcLinearLayout = (LinearLayout)findViewById(R.id.ipc_view);
		
		initListView();
		initIPCView();
	}
	
	private void initListView (){
		getWindowManager().getDefaultDisplay();
		mChannelList = (ListView)findViewById(R.id.channel_list);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mChannelList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});
		mChannelList.setScrollingCacheEnabled(false);
		// Scroll events from the list go to this activity's onScrollStateChanged and onScroll.
		mChannelList.setOnScrollListener(this);
		
		channelIPCButton = (Button)findViewById(R.id.channel_ipc_btn);
		channelIPCButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both containers are handed over so the slide-in animation can hide the list once
				// it ends.
				showIPCContentView(listLinearLayout,ipcLinearLayout);
			}
				
		});
		TextView textView = (TextView)findViewById(R.id.title_text);
	}
	
	private void initIPCView(){
		 ipcContentView = (LinearLayout)findViewById(R.id.channel_ipc_contentview);
		 cancleIPCButton = (Button)findViewById(R.id.cancle_ipc);
		 // A touch listener rather than a click listener: it returns true for every event, so the
		 // button consumes down and move events as well. It hides the panel only on ACTION_UP
		 // while expand is true.
		 cancleIPCButton.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(expand){
						hideIPCContentView(listLinearLayout,ipcLinearLayout);
						return true;
					}
				}
				return true;
				
			}
			 
		 });
	}
	
	/**
	 * Clears expand at once, then plays the slide-out on the panel. The list is made visible at
	 * the animation's start so it is already underneath as the panel leaves. The panel becomes
	 * GONE only at the end, after which the channel button reappears with its own slide-in.
	 */
	private void hideIPCContentView(final LinearLayout listLinearLayout, final LinearLayout ipcLinearLayout){
		expand = false;
		
		Animation panelOut = AnimationUtils.loadAnimation(this, R.anim.push_bottom_out_ipcview);
		panelOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				listLinearLayout.setVisibility(LinearLayout.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {
				ipcLinearLayout.setVisibility(LinearLayout.GONE);
				channelIPCButton.setVisibility(Button.VISIBLE);
				Animation buttonIn = AnimationUtils.loadAnimation(ChannelListActivity.this, R.anim.push_top_in_icpbtn);
				channelIPCButton.startAnimation(buttonIn);
			}
		 });
		
		ipcLinearLayout.startAnimation(panelOut);
	}
	
	/**
	 * Sets expand, then slides the panel in over the list. Both buttons vanish as the animation
	 * starts, and the list becomes GONE only when it ends, so the list stays drawn under the
	 * moving panel. After that, the cancel button is shown and animated in.
	 */
	private void showIPCContentView(final LinearLayout listLinearLayout, LinearLayout ipcLinearLayout ){
		expand = true;
		
		// The panel is made visible before its animation starts; a GONE view would not be drawn
		// while it animates.
		ipcLinearLayout.setVisibility(LinearLayout.VISIBLE);
			
		Animation panelIn = AnimationUtils.loadAnimation(this, R.anim.push_top_in_ipcview);
		panelIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				channelIPCButton.setVisibility(Button.GONE);
				cancleIPCButton.setVisibility(Button.GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listLinearLayout.setVisibility(LinearLayout.GONE);
				cancleIPCButton.setVisibility(Button.VISIBLE);
				Animation buttonIn = AnimationUtils.loadAnimation(ChannelListActivity.this, R.anim.push_bottom_in_icpbtn);
				cancleIPCButton.startAnimation(buttonIn);
			}
		 });
		ipcLinearLayout.startAnimation(panelIn);
	}

    /**
     * Required by AbsListView.OnScrollListener, which this activity registers on the channel list.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
   
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	
            
    }

}
