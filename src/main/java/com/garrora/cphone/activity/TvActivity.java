/*
 * Shows live TV channels grouped into tabs, one radio button for each media type loaded from the
 * network. InitData fetches the media types and then, in order, each type's channel list, so the
 * i-th channel list belongs to the i-th type. After loading, a radio button with id FIRST_ID+i is
 * added for each channel list, and the first button is checked. Checking a button maps its id back
 * to i and swaps that channel list into the adapter. Tapping a channel passes it in a Bundle to
 * TvDetailActivity.
 */
package com.garrora.cphone.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.adapter.TvAdapter;
import com.garrora.cphone.dao.MediaTypeDAO;
import com.garrora.cphone.dao.TvChannelDAO;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.MediaType;
import com.garrora.cphone.type.TvChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TvActivity extends CBoxActivity implements CBoxSetting , RadioGroup.OnCheckedChangeListener ,AdapterView.OnItemClickListener{

	private RadioGroup tv_all;
	private TvAdapter mTvAdapter;

	private List<MediaType> mMediaTypesList;
	private List<List<TvChannel>> mTvChannelLists = new ArrayList<List<TvChannel>>();
	
	private ListView mTvListView;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Maps a radio button id back to its position. That position indexes both mMediaTypesList and
	 * mTvChannelLists, because both are filled in the same order.
	 */
	private ArrayList<Integer> radioList = new ArrayList<Integer>();

	private static final int DEFAULT = 0;
	/**
	 * Button ids are FIRST_ID plus the tab position, e.g. position 2 gets id 438.
	 */
	protected final int FIRST_ID = DEFAULT + 436;
	
	private static final int DIALOG_LOADING = DEFAULT;

	private static final int NOTHING_SELECTED = -1;

	/**
	 * Stays -1 until a tab is first checked; afterwards it selects the channel list shown in the
	 * list view and used by onItemClick.
	 */
	private int mCurRadioIndex = NOTHING_SELECTED;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_activity);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initLayout();
		new InitData().execute();
	}

	private void initLayout() {
        ((TextView)findViewById(R.id.title_text)).setText(R.string.category_live);  //设置标题文本
        findViewById(R.id.titlebar_search).setVisibility(View.INVISIBLE);           //设置标题栏 搜索图标不显示
		mTvListView = ((ListView)findViewById(R.id.tv_listView));
		mTvListView.setOnItemClickListener(this);
		
        mTvAdapter = new TvAdapter(this);
		mTvListView.setAdapter(mTvAdapter);
        tv_all = (RadioGroup)findViewById(R.id.tv_all);
        tv_all.setOnCheckedChangeListener(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOADING:
			dialog = createLoadingDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private Dialog createLoadingDialog() {
		// Builds the dialog on the parent activity's context from getParent() rather than on this
		// activity.
		ProgressDialog p = new ProgressDialog(this.getParent());
		p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		p.setMessage("加载中……");
		p.setCancelable(true);
		return p;
	}
	
	protected void showToastByHandler(final String msg) {
		// Posts the toast to the UI thread, since the callers run inside doInBackground.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
		        Toast.makeText(TvActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	//给RadioGroup 动态增加子button
	private void addButtonByNet() {
		// Uses the count of loaded channel lists, not of media types: if 5 types load but the 3rd
		// channel fetch throws, only 2 lists exist and only 2 buttons are added, which keeps every
		// button index valid in both lists.
		int size = mTvChannelLists.size() ;
		RadioButton radioButton = null;
		for(int i = 0 ;i< size ; i++){
			radioButton = (RadioButton) mLayoutInflater.inflate(R.layout.page_tv_radio_btn, null);
			radioButton.setText(mMediaTypesList.get(i).getName());
			radioButton.setId(FIRST_ID+i);
			// The id is appended in the same order the buttons are created, so
			// radioList.indexOf(id) returns the tab position i.
			radioList.add(FIRST_ID+i);
			tv_all.addView(radioButton);
			((ViewGroup.MarginLayoutParams)radioButton.getLayoutParams()).rightMargin = 10;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = radioList.indexOf(checkedId);
		//选中的标签和先前的不同，就改变
		if(index != mCurRadioIndex) {
			mCurRadioIndex = index;
			List<TvChannel> channels = mTvChannelLists.get(index);
			mTvAdapter.notifyDataSetChanged(channels);
		}
	}
	
	class InitData extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_LOADING);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				//网络获取标签列表数据
				MediaTypeDAO mediaTypeDAO = new MediaTypeDAO();
				mMediaTypesList = mediaTypeDAO.getMediaTypes();

				//网络获取频道列表数据
				TvChannelDAO tvChannelDAO = new TvChannelDAO();
				// Channel lists are fetched one at a time in type order; an exception stops the
				// loop but keeps the lists fetched so far.
				int size = mMediaTypesList.size();
				for(int i = 0; i < size ; i++){
					List<TvChannel> list = tvChannelDAO.getTvChannels(mMediaTypesList.get(i).getMediatype());
					mTvChannelLists.add(list);
				}
			} catch (EmptyResultDataAccessException e) {
				e.printStackTrace();
				showToastByHandler("服务器没有数据返回！");
			} catch (UnknownException e) {
				e.printStackTrace();
				showToastByHandler("未知异常！");
			} catch (IOException e) {
				e.printStackTrace();
				showToastByHandler("服务器异常或网络异常！");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 标签数据加载失败时不添加按钮
			if (mMediaTypesList != null) {
				addButtonByNet();
			}
			if (tv_all.getChildCount() > 0) {
				((RadioButton)tv_all.getChildAt(0)).setChecked(true);
			}
			dismissDialog(DIALOG_LOADING);
		}
	}

	/**
	 * 频道列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		Bundle bundle = new Bundle();
		//传递数据 键值对
		bundle.putSerializable("current_tv_channel",  mTvChannelLists.get(mCurRadioIndex).get(position));
		startActivityInside(TvDetailActivity.class, bundle);
	}

}
