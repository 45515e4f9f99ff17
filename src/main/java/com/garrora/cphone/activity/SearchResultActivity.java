/*
 * Runs a video search for a keyword and shows the matches in a list; tapping a match opens its
 * detail page. The keyword comes from the launching intent's "searchKey" extra on the first resume
 * and on each new intent, or from the search box when the user submits new text. Each search
 * clears the adapter and starts a fresh VideoSetLoader, which shows a progress dialog, fetches
 * results off the UI thread and then fills the list or shows an empty-result tip. The keyword
 * field is shared: the loader reads it for both the query and the tip text.
 */
package com.garrora.cphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrora.cphone.R;
import com.garrora.cphone.adapter.SearchResultAlbumAdapt;
import com.garrora.cphone.dao.SearchVideoInfoDAO;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ChannelVideo;
import com.garrora.cphone.type.SearchVideo;
import com.garrora.cphone.utils.AppUtils;

import java.io.IOException;
import java.util.List;

public class SearchResultActivity extends CBoxActivity implements TextView.OnEditorActionListener {
	private final String TAG = getClass().getSimpleName();
	// 自定义线程loader的内部类，执行后台加载
	VideoSetLoader mVideoSetLoader;
	// title面板上的搜索框控件
	private AutoCompleteTextView mSearchEditText; 
	/** * 当前搜索的关键字 */
	String keyword = "";
	LayoutInflater mLayoutInflater;
	// 搜索结果列表控件
	ListView mSearchResultListView;

	private SearchResultAlbumAdapt mSearchAlbumAdapt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity); // 设置页面布局文件
		findViews();
		initListView();
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Makes only the first onResume run a search, so coming back from a detail page keeps the
	 * current results instead of reloading them.
	 */
	private boolean mResumedOnce = false;
	@Override
	protected void onResume() {
		super.onResume();
		if(!mResumedOnce) {
			mResumedOnce = !mResumedOnce;
			reloadAlbumList();
		}
	}
	
	
	
	private void initListView() {
		// 创建专辑列表Adapt控制器
		mSearchAlbumAdapt = new SearchResultAlbumAdapt(this);
		// 为列表设置适配控制器
		mSearchResultListView.setAdapter(mSearchAlbumAdapt);
		// 为列表的子view 添加点击事件监听器
		mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position, long id) {
				try {
					// Any failure in the cast or in opening the detail is caught here and shown as
					// a "no data" toast rather than crashing.
					SearchVideo searchVideo = (SearchVideo) mSearchAlbumAdapt.getItem(position);
					showAlbumDetail(searchVideo);
				}catch (Exception e) {
					Toast.makeText(SearchResultActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});
	}

	private List<SearchVideo> initSearchInfoData() throws EmptyResultDataAccessException, UnknownException, IOException{
		SearchVideoInfoDAO searchVideoInfoDAO = new SearchVideoInfoDAO();
		List<SearchVideo> searchData = searchVideoInfoDAO.getSearchVideoInfos(keyword);
		return searchData;
	}

	/**
	 * Copies the search hit's id, content type, name, logo and class code into a ChannelVideo, so
	 * the shared detail screen in the base class can open it with the "search" source tag.
	 */
	private void showAlbumDetail(SearchVideo searchVideo) {
		ChannelVideo channelVideo = new ChannelVideo();
		channelVideo.setVideosetid(searchVideo.getId());
		channelVideo.setContentTypeId(searchVideo.getContent_type_id());
		channelVideo.setVideosetname(searchVideo.getName());
		channelVideo.setVideosetlogo(searchVideo.getLogo());
		channelVideo.setClasscode(searchVideo.getClasscode());
		super.showVideoDetail(channelVideo, "search");
	}

	/**
	 * 加载搜索结果列表及搜索框控件
	 */
	private void findViews() {
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSearchResultListView = (ListView) findViewById(R.id.search_listView);
		mSearchEditText = (AutoCompleteTextView) findViewById(R.id.search_text);
		mSearchEditText.setOnEditorActionListener(this);
		// Touching the box hides the soft keyboard; returning false lets the text view still
		// handle the touch itself.
		mSearchEditText.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
				imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),0);   
				return false;
			}
		});
	}

	/**
	 * 按Intent中的关键字重新加载专辑内容信息
	 */
	private void reloadAlbumList() {
		// Clears the adapter's data before the new load so old results are not shown under the new
		// keyword.
		mSearchAlbumAdapt.setList(null);
		this.keyword = getIntent().getStringExtra("searchKey");
		// An AsyncTask instance can be executed only once, so every reload builds a new loader.
		mVideoSetLoader = new VideoSetLoader();
		mVideoSetLoader.execute(true);
	}


	/**
	 * Unlike the no-argument version, this keeps the keyword field as already set by
	 * onEditorAction and does not read the intent.
	 */
	private void reloadAlbumList(String keywrod) {
		mSearchAlbumAdapt.setList(null);
		mVideoSetLoader = new VideoSetLoader();
		mVideoSetLoader.execute(true);
	}
	
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that reloadAlbumList() reads the new intent's search key
		// rather than the one from the first launch.
		setIntent(intent);
		reloadAlbumList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with no transition animation; the key is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//关闭搜索框，退回前一Activity
	private void finishActivity() {
		finish();
		AppUtils.overridePendingTransition(this, 0, 0);
	}

	/**
	 * 软键盘的搜索、完成、前往动作或硬件键盘回车键触发搜索；返回键则隐藏软键盘
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A submit is either one of the listed IME action ids or a hardware Enter key event; the
		// event is null for plain IME actions, hence the null checks.
		if (actionId == EditorInfo.IME_ACTION_SEARCH||actionId == EditorInfo.IME_ACTION_DONE||actionId == EditorInfo.IME_ACTION_GO||actionId==EditorInfo.IME_FLAG_NO_ENTER_ACTION 
				||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			String search = mSearchEditText.getText().toString();
			// Empty or whitespace-only text is ignored, e.g. "   " trims to length 0.
			if((search!=null)&&(search.trim().length()>0)) {
				//如果搜索内容与上一次内容相同 就不重新搜索
				if(!search.equals(keyword)) {
					keyword = search;
					reloadAlbumList(keyword);
					AppUtils.overridePendingTransition(this, 0, 0);
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
					imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),0);  
				}
			}
		} else if(event != null && event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),0);  
		}
		// Always consumes the event, whichever branch ran.
		return true;
	}
	
	
	/**
	 * 专辑内容加载用的线程
	 */
	class VideoSetLoader extends AsyncTask<Boolean, Void, List<SearchVideo>>{
		/**
		 * Looked up once when the loader is built, on the UI thread, and then used in both the
		 * pre- and post-execute steps.
		 */
		TextView resultTip = null;
		public VideoSetLoader() {
			resultTip = (TextView) findViewById(R.id.search_result_tip);
		}
		@Override
		protected void onPreExecute() {
			//显示下载进度动画
			resultTip.setText(Html.fromHtml(getString(R.string.search_ing_tip, keyword)));
			getProgressDialog().show();
		}

		@Override
		protected void onPostExecute(List<SearchVideo> result) {
			// A null result means one of the fetch exceptions was caught; an empty but non-null
			// list still shows the list with a count of 0.
			if(result != null) {
				resultTip.setText(Html.fromHtml(getString(R.string.search_result_tip,keyword, result.size())));
    			mSearchResultListView.setVisibility(View.VISIBLE);
				//重新设置数据源,并刷新布局
    			mSearchAlbumAdapt.setList(result);
			}else {
	    		mSearchResultListView.setVisibility(View.GONE);
	    		resultTip.setText(Html.fromHtml(getString(R.string.search_empty_tip, keyword)));
			}
			//取消进度
			getProgressDialog().cancel();
		}

		@Override
		protected List<SearchVideo> doInBackground(Boolean... params) {
			List<SearchVideo> searchList = null;
			try {
				// Each checked exception is only printed, leaving searchList null so onPostExecute
				// shows the empty tip.
				searchList = initSearchInfoData();
			} catch (EmptyResultDataAccessException e) {
				e.printStackTrace();
			} catch (UnknownException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return searchList;
		}
	}

}
