/*
 * Shows one column's details: name, cover, brief, collect and play buttons, and its episodes
 * grouped by year. onCreate reads a ChannelVideo from the intent extra under KEY and exits with a
 * toast if it, its videoset id or its content type id is missing. Otherwise it starts
 * LoadColumnInfo, which fetches the detail on a worker thread and hands it to showColumnDetail.
 * That method fills the views and adds one radio button per year; checking a year runs
 * LoadYearColumnTask, whose result updateColumnDetail puts into the episode list through
 * ColumnAdapter. Both tasks show the activity's progress dialog before running and cancel it when
 * they finish.
 */
package com.garrora.cphone.activity;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.R;
import com.garrora.cphone.dao.ColumnDetailDAO;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ChannelVideo;
import com.garrora.cphone.type.Collect;
import com.garrora.cphone.type.ColumnDetailItemModel;
import com.garrora.cphone.type.ColumnDetailModel;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.utils.CBoxUtils;
import com.garrora.cphone.utils.CacheTask;
import com.garrora.cphone.utils.DBUtils;
import com.garrora.cphone.utils.StringUtils;
import com.garrora.cphone.utils.TPManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ColumnDetailActivity extends CBoxActivity {
	private final String TAG = getClass().getSimpleName() ;
	/**
	 * Intent extra key under which callers must put a Serializable ChannelVideo.
	 */
	public static final String KEY = "channelvideo" ;
	/**
	 * Set in onCreate; later read by the episode click handler for the videoset id and logo, and
	 * by the collect handler for the content type id.
	 */
	ChannelVideo mChannelVideo = null ;
	ListView eposodes_list ;
	protected Bitmap mDefaultCover ;
	protected static final int TOYEAR = 2010 ;
	/**
	 * Shared image task manager taken from CBoxApp when the activity is constructed; the cover
	 * load is queued on it.
	 */
	protected TPManager mTpManager = CBoxApp.mTpManager ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbox_detail_column);
        
        mChannelVideo = (ChannelVideo)getIntent().getSerializableExtra(KEY);
        // A null extra or a blank id means nothing can be loaded, so errorExit finishes the
        // activity and none of the views below are set up.
        if(mChannelVideo == null || 
        		StringUtils.isBlank(mChannelVideo.getVideosetid()) || 
        			StringUtils.isBlank(mChannelVideo.getContentTypeId())) {
        	errorExit() ;
        } else {
        	/**
        	 * 初始化 Episode List
        	 */
        	eposodes_list = (ListView)findViewById(R.id.eposodes_list) ;
        	eposodes_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> av, View view, int position,
						long id) {
					// The list's adapter is always a ColumnAdapter set by updateColumnDetail, so
					// each item is a ColumnDetailItemModel.
					ColumnDetailItemModel model = (ColumnDetailItemModel) av.getAdapter().getItem(position) ;
					// Plays the clicked episode by its place in the list, with the column's videoset
					// id and logo, and passes the current list size as the total.
					AppUtils.PlayVideo(ColumnDetailActivity.this, model.getVideosetname(), null, null, 
	                		  mChannelVideo.getVideosetid(), "2", mChannelVideo.getVideosetlogo(), position + 1, av.getAdapter().getCount(), null,0,true,false);
				}
			});
        	// Decoded with the density options from getBitmapOption; used as the placeholder cover
        	// passed to the CacheTask.
        	mDefaultCover = BitmapFactory.decodeResource(getResources(), R.drawable.cbox_column_default, getBitmapOption()) ;
        	// The task reads the videoset id and year from this ChannelVideo.
        	new LoadColumnInfo().execute(mChannelVideo) ;
        }
        
    }
	@Override
	protected void onStart() {
		super.onStart();
	}
    
	@Override
	protected void onResume() {
		super.onResume() ;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy() ; 
	}
	
	/**
	 * Shows a toast and closes the screen; used both for an invalid intent extra and for a detail
	 * load that returned null.
	 */
	private void errorExit() {
		Toast.makeText(this, "数据为空，无法展示", Toast.LENGTH_SHORT).show();
		finish() ;
	}
    
   
    /**
     * Loads the first detail. Any of the three checked DAO exceptions is printed and turned into a
     * null result, which showColumnDetail treats as an error and exits.
     */
    class LoadColumnInfo extends AsyncTask<ChannelVideo, Void, ColumnDetailModel> {

		@Override
		protected ColumnDetailModel doInBackground(ChannelVideo... params) {
			try {
				// This local shadows the field but refers to the object passed to execute, which
				// is the same one.
				ChannelVideo mChannelVideo = params[0] ;
				return new ColumnDetailDAO().getColumnDetail(mChannelVideo.getVideosetid(), mChannelVideo.getYear()) ;
			} catch (EmptyResultDataAccessException e) {
				e.printStackTrace();
			} catch (UnknownException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null ;
		}
		
		@Override
		protected void onPreExecute() {
			getProgressDialog().show() ;
		}
		
		@Override
		protected void onPostExecute(ColumnDetailModel result) {
			getProgressDialog().cancel() ;
			showColumnDetail(result) ;
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
		}
		
		/**
		 * Closes the dialog if the task is cancelled, since onPostExecute does not run in that
		 * case.
		 */
		@Override
		protected void onCancelled() {
			getProgressDialog().cancel() ;
		}
    	
    }
	
    /**
     * Tells the decoder the resource is at medium density (160 dpi) and should be scaled to the
     * device's density; on a 320 dpi screen, for example, the bitmap comes out twice as wide and
     * tall.
     */
    private BitmapFactory.Options getBitmapOption() {
    	// 预加载图片的配置
    	BitmapFactory.Options option = new BitmapFactory.Options();
    	// 打开支持放大
    	option.inScaled = true;
    	// 设置为中等图片密度DPI
    	option.inDensity = DisplayMetrics.DENSITY_MEDIUM;
    	// 设置为本手机的图片密度DPI
    	option.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
    	return option ;
    }
	/**
	 * A null detail means the load failed, so the screen exits. Otherwise it fills the name and
	 * title, queues the cover image, sets up collect and play, and builds the year switcher.
	 */
	private void showColumnDetail(final ColumnDetailModel columnDetail) {
		if (columnDetail == null){
			errorExit() ;
			return ;
		}
		TextView mChannelName = (TextView)findViewById(R.id.channel_name) ;
		mChannelName.setText(columnDetail.getColumnname());
		
		TextView mTitle = (TextView)findViewById(R.id.title) ;
		mTitle.setText(columnDetail.getColumnname());
		
		ImageView mClose = (ImageView)findViewById(R.id.close) ;
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageView mPic = (ImageView)findViewById(R.id.pic) ;
		mPic.setTag(columnDetail.getColumnlogo()) ;
    	mTpManager.addTask(new CacheTask(columnDetail.getColumnlogo(), mPic, mDefaultCover, 160, 120));
		TextView mDescription = (TextView)findViewById(R.id.description) ;
		mDescription.setText(columnDetail.getColumnbrief());
		// A brief longer than 9 lines gets a scroll area fixed at 150 px high. The new params
		// replace the layout's own, so the right-of-pic and below-title rules are added again
		// here.
		if(mDescription.getLineCount() > 9) {
			ScrollView desc_scroll = (ScrollView)findViewById(R.id.desc_scroll) ;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 150) ;
			params.addRule(RelativeLayout.RIGHT_OF, R.id.pic) ;
			params.addRule(RelativeLayout.BELOW, R.id.title) ;
			desc_scroll.setLayoutParams(params);
		}
		
		final ImageView mCollect = (ImageView)findViewById(R.id.collect) ;
		DBUtils db = new DBUtils(this);
		
		// A column already collected under type "2" gets a disabled button and no click handler.
		if(db.isCollectExist(columnDetail.getColumnid(), "2")){
			mCollect.setEnabled(false);
		}else{
			mCollect.setEnabled(true);
			mCollect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//添加收藏 事件处理
					Collect collect = new Collect() ;
					collect.setTitle(columnDetail.getColumnname());
					collect.setTotal(columnDetail.getVideosets() != null ? 
							columnDetail.getVideosets().size() : 1 );
					collect.setContent_id(columnDetail.getColumnid());
					collect.setIntro(columnDetail.getColumnbrief());
					collect.setPic(columnDetail.getColumnlogo());
					collect.setLiveurl("");
					collect.setContent_type_id(mChannelVideo.getContentTypeId());
					try {
						DBUtils db = new DBUtils(ColumnDetailActivity.this);
						
						// At most 15 collects are kept in all. With 14 already stored the insert
						// goes ahead and makes 15; with 15 stored, only the limit tip is shown. A
						// constraint failure on insert shows the failure toast instead.
						if(15 > db.getAllCollectsCount() ) {
							db.insertCollect(collect);
							// Disabled right after inserting, so a second tap cannot add the same
							// column again.
							mCollect.setEnabled(false);
							CBoxUtils.showToast(ColumnDetailActivity.this, R.string.uc_collect_success);
						} else {
							CBoxUtils.showToast(ColumnDetailActivity.this, 
									ColumnDetailActivity.this.getString(R.string.uc_collect_tip_max, 15));
						}
					} catch(SQLiteConstraintException e) {
						e.printStackTrace();
						CBoxUtils.showToast(ColumnDetailActivity.this, R.string.uc_collect_failed);
					}
				}
			});
		}
		ImageView mPlay = (ImageView)findViewById(R.id.play) ;
		mPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays the column from episode 1, with the same total rule as the collect: the
				// videoset count, or 1 when the list is null.
				AppUtils.PlayVideo(ColumnDetailActivity.this, columnDetail.getColumnname(), null, null, 
                		   columnDetail.getColumnid(), "2", columnDetail.getColumnlogo(), 1, columnDetail.getVideosets() != null ?
                		   columnDetail.getVideosets().size() : 1,null,0,true,false);
			}
		});
    	
		List<ColumnDetailItemModel> mVideosets = columnDetail.getVideosets();
		// The year switcher is shown only when the first load has videosets. If there are no
		// years, it returns with the group visible but empty and the episode list untouched.
		if(mVideosets != null && mVideosets.size() > 0) {
			RadioGroup mRadioGroup = (RadioGroup)findViewById(R.id.detail_year_switcher) ;
			mRadioGroup.setVisibility(View.VISIBLE);
			LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        	
			String[] years = columnDetail.getYears();
			if(years == null || years.length == 0) {
				return ;
			}
			for(int i = 0; i < years.length; i++){
				RadioButton mRadioButton = (RadioButton)mLayoutInflater
												.inflate(R.layout.cbox_detail_episodes_switcher_item, null) ;
				// Each year button is 78 dp wide, converted to pixels for this screen.
				mRadioButton.setLayoutParams(new RadioGroup.LayoutParams(AppUtils.dipToPx(this, 78), ViewGroup.LayoutParams.WRAP_CONTENT)) ;
				mRadioButton.setText(years[i] + "年") ;
				// tag holds "<columnid>_<year>" for the year task
				mRadioButton.setTag(columnDetail.getColumnid()+"_"+(years[i])) ;
				mRadioGroup.addView(mRadioButton, i) ;
			}
			
			// The listener splits the button's tag at "_" into column id and year; for example, a
			// tag "88_07" starts a task with "88" and "07". Each checked year starts a new task.
			mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton mRadioButton = (RadioButton)group.findViewById(checkedId);
					String[] args = mRadioButton.getTag().toString().split("_") ;
					new LoadYearColumnTask().execute(args[0], args[1]) ;
				}
			});
			// The listener is already attached, so checking the first year here fires it and loads
			// that year's episodes right away.
			if(mRadioGroup.getChildCount() > 0){
				((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
			}
		}
	}
	
	/**
	 * A null result from a failed year load leaves the list as it was. An empty result hides the
	 * list, and any other result replaces the adapter with a new one.
	 */
	public void updateColumnDetail(final ColumnDetailModel result) {
		if(result != null) {
			if(result.getVideosets() == null || result.getVideosets().size() == 0) {
				eposodes_list.setVisibility(View.GONE);
			} else {
				eposodes_list.setVisibility(View.VISIBLE);
				eposodes_list.setAdapter(new ColumnAdapter(this, result.getVideosets()));
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and the event is still passed to the superclass, whose result
		// is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish() ;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Copies the given items into its own list when it is built. Item ids are just positions.
	 */
	class ColumnAdapter extends BaseAdapter{
		String year;
		private Context ctx ;
		List<ColumnDetailItemModel> videoSets = new ArrayList<ColumnDetailItemModel>();
		public ColumnAdapter(Context context,List<ColumnDetailItemModel> items){
			this.ctx = context ;
			videoSets.addAll(items) ;
		}
		@Override
		//获取适配器中元素的个数
		public int getCount() {
			return videoSets.size();
		}
		@Override
		//获取当前选项
		public Object getItem(int position) {
			return videoSets.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {  
			ColumnDetailItemModel episode = videoSets.get(pos);
			TextView titleView = new TextView(ctx);
			titleView.setText(episode.getVideosetname());
			// The row's tag holds its videoset id.
			titleView.setTag(episode.getVideosetid());
			titleView.setTextSize(16);
			titleView.setSingleLine(true) ;
			titleView.setEllipsize(TextUtils.TruncateAt.END) ;
			titleView.setClickable(false); 
			titleView.setFocusable(false);
			titleView.setFocusableInTouchMode(false);
			titleView.setTextColor(Color.WHITE);
			titleView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 40));
			return titleView;
		}
    }
	
	/**
	 * Loads one year's episodes, with params[0] as the column id and params[1] as the year taken
	 * from the radio tag. Errors become a null result, as in LoadColumnInfo.
	 */
	class LoadYearColumnTask extends AsyncTask<String, Void, ColumnDetailModel> {
		
		@Override
		protected ColumnDetailModel doInBackground(String... params) {
			try {
				return new ColumnDetailDAO().getColumnDetail(params[0], params[1]);
			} catch (EmptyResultDataAccessException e) {
				e.printStackTrace();
			} catch (UnknownException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null ;
		}
		
		@Override
		protected void onPreExecute() {
			getProgressDialog().show() ;
		}
		
		@Override
		protected void onPostExecute(ColumnDetailModel result) {
			getProgressDialog().cancel() ;
			updateColumnDetail(result) ;
		}
    	
    }
}
