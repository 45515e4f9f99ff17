/*
 * Shows one radio button per channel from the app-wide channel list and a paged list of that
 * channel's videos, filtered by a collapsible panel of category grids. Checking the first button
 * during onCreate fires onCheckedChanged, which picks the channel, rebuilds the category panel and
 * starts a VideoSetLoader for page 1. Scrolling to the bottom calls nextPage, which appends the
 * next page. The loader runs on a worker thread and shares mCurrentPage, isLast, mCurChannelInfo
 * and mColumnCategoryIndex with the UI code. The panel slides in and out with animations, and the
 * back key closes it before anything else.
 */
package com.garrora.cphone.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.adapter.CategoryAdapter;
import com.garrora.cphone.adapter.ChannelAlbumAdapt;
import com.garrora.cphone.dao.ChannelVideoListDAO;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ChannelInfo;
import com.garrora.cphone.type.ChannelVideo;
import com.garrora.cphone.type.Secondclass;
import com.garrora.cphone.type.SecondclassItem;
import com.garrora.cphone.utils.CBoxUtils;
import com.garrora.cphone.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends CBoxActivity implements CBoxSetting,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener
		 {
	private final String TAG = this.getClass().getName();
	private RadioGroup channelGroup;

	private ListView mChannelListView;
	private ChannelAlbumAdapt mChannelAlbumAdapt;
	private LayoutInflater mLayoutInflater;
	private ProgressDialog mProgressDialog;
	/**
	 * Number of videos asked for per request, passed to the DAO together with mCurrentPage.
	 */
	private int PAGE_SIZE = 50;
	/**
	 * 1-based page number. nextPage raises it before a load, and the loader lowers it again when
	 * the load throws.
	 */
	private int mCurrentPage = 1;
	private VideoSetLoader mVideoSetLoader;
	private List<ChannelInfo> mChannelInfoList;
	/**
	 * Set when the DAO reports an empty result, which stops nextPage from asking for more. Cleared
	 * by reloadAlbumList.
	 */
	private boolean isLast = false;
	private TextView no_data;

	/**
	 * LOADING is a dialog id for showDialog/dismissDialog, and SERVER_ERROR is used as a Handler
	 * message code.
	 */
	private static final int LOADING = 0;
	private static final int SERVER_ERROR = 1;

	/**
	 * Created with no explicit looper while the activity is built, so messages sent from the
	 * loader's worker thread are handled here on that same thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVER_ERROR:
				no_data.setVisibility(View.VISIBLE);
				mChannelListView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		};
	};

	private LinearLayout mCategoryContainer;

	private ScrollView channel_category_ScrollView;
	private Button channel_ipc_btn;
	private Button cancle_ipc;

	/**
	 * Ids of the generated radio buttons, in channel order, so a button's position in this list
	 * equals its channel's index.
	 */
	private ArrayList<Integer> radioList = new ArrayList<Integer>();

	/**
	 * Base for generated button ids: button i gets FIRST_ID + i, so the third channel (i = 2) gets
	 * 438.
	 */
	protected final int FIRST_ID = 436;

	private ChannelInfo mCurChannelInfo;

	/**
	 * -1 means no channel chosen yet, so the first checked button always counts as a change.
	 */
	private int mCurRadioIndex = -1;

	/** 记录属于哪个分类下 */
	private int mColumnCategoryIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_activity);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initLayout();
		initChannelButton();
	}

	/**
	 * Requires mCurRadioIndex to be a valid index into the app's channel list.
	 */
	private void initChannelInfoData() {
		mCurChannelInfo = CBoxApp.getChannelInfoList().get(mCurRadioIndex);
	}

	/**
	 * Checking the first button fires onCheckedChanged, and that starts the first load.
	 */
	protected void initChannelButton() {
		mChannelInfoList = CBoxApp.getChannelInfoList();
		addButtonByNet();
		((RadioButton) channelGroup.getChildAt(0)).setChecked(true);
	}

	private void initLayout() {
		no_data = (TextView) findViewById(R.id.no_data);
		TextView mTextView = (TextView) findViewById(R.id.title_text);
		mTextView.setText(R.string.category_channel);
		findViewById(R.id.titlebar_search).setVisibility(View.INVISIBLE);
		mChannelListView = (ListView) findViewById(R.id.channel_listView);
		mChannelAlbumAdapt = new ChannelAlbumAdapt(this);
		mChannelListView.setAdapter(mChannelAlbumAdapt);
		mChannelListView.setOnItemClickListener(this);
		mChannelListView.setOnScrollListener(new AutoLoadListener());

		channelGroup = (RadioGroup) findViewById(R.id.channel_all);
		channelGroup.setOnCheckedChangeListener(this);
		mCategoryContainer = (LinearLayout) findViewById(R.id.channel_category_linear);

		channel_category_ScrollView = (ScrollView) findViewById(R.id.channel_category_ScrollView);

		channel_ipc_btn = (Button) findViewById(R.id.channel_ipc_btn);
		channel_ipc_btn.setOnClickListener(this);

		cancle_ipc = (Button) findViewById(R.id.cancle_ipc);
		cancle_ipc.setOnClickListener(this);
	}
	
	/**
	 * Reached through Activity's default onCreateDialog(int, Bundle) for ids that the Bundle
	 * overload below does not handle, such as SERVER_ERROR.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {
		case LOADING:
			dialog = createLoadingDialog();
			break;
		case SERVER_ERROR:
			dialog = CBoxUtils.showMessageDialog(getParent(),
					DialogInterface.BUTTON_POSITIVE, R.string.msg_server_error, true);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/** 耗时请求，显示进度Dialog */
	private Dialog createLoadingDialog() {
		// Uses the parent activity as the dialog's context, so this activity is expected to be
		// embedded in another one.
		final ProgressDialog p = new ProgressDialog(getParent());
		p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		p.setMessage("加载中……");
		p.setCancelable(true);
		return p;
	}

	/**
	 * Posts the toast to the UI thread, so it may be called from a worker thread.
	 */
	protected void showToastByHandler(final String msg) {
		ChannelActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ChannelActivity.this, msg, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * Layout params exist only after addView, because inflate is given no parent. That is why the
	 * right margin is set after the button is added.
	 */
	@SuppressWarnings("deprecation")
	private void addButtonByNet() {
		int size = mChannelInfoList.size();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = (RadioButton) mLayoutInflater.inflate(
					R.layout.page_tv_radio_btn, null);
			radioButton.setText(mChannelInfoList.get(i).getChannelname());
			radioButton.setId(i + FIRST_ID);
			radioList.add(i + FIRST_ID);
			channelGroup.addView(radioButton);
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) radioButton
					.getLayoutParams();
			mParams.rightMargin = 10;
		}
	}

	/**
	 * With no network a toast is shown and nothing is reloaded. Otherwise only a different channel
	 * resets the category index, rebuilds the panel and reloads with isChange true.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final NetworkInfo netInfo = CBoxUtils
				.getAvailableNetWorkInfo(ChannelActivity.this);
		if (netInfo == null) {
			CBoxUtils.showToast(ChannelActivity.this, R.string.msg_neterror);
		} else {
			int index = radioList.indexOf(checkedId);
			if (index != mCurRadioIndex) {
				hideIPCContentView();
				mCurRadioIndex = index;
				mColumnCategoryIndex = 0;
				initChannelInfoData();
				initCategoryView();
				reloadAlbumList(true);
			}
		}
	}
	
	/** 是否是栏目  */
	private boolean isColumn(){
		return mCurChannelInfo != null && "-1".equals(mCurChannelInfo.getChannelid());
	}
	
	/** 当前频道ID */
	public String getCurChannelid(){
		return mCurChannelInfo.getChannelid();
	}

	/**
	 * Create a ProgressDialog for loading video data.
	 */
	@Override
	protected synchronized ProgressDialog getProgressDialog() {
		if (mProgressDialog != null) {
			return mProgressDialog;
		}
		mProgressDialog = new ProgressDialog(this.getParent());
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(R.string.loading_video_data));
		return mProgressDialog;
	}

	/**
	 * showDialog routes here. LOADING gets the cached progress dialog, and other ids go to super,
	 * which calls onCreateDialog(int).
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		case LOADING:
			dialog = getProgressDialog();
			break;

		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	/** 初始化分类(IPC) */
	@SuppressWarnings("deprecation")
	private void initCategoryView() {
		mCategoryContainer.removeAllViews();
		List<Secondclass> mSecondclassList = mCurChannelInfo
				.getSecondclasses();
		for (int i = 0; i < mSecondclassList.size(); i++) {
			Secondclass mSecondclass = mSecondclassList.get(i);
			LinearLayout view = (LinearLayout) mLayoutInflater.inflate(
					R.layout.page_channel_category_list, null);
			TextView typeText = (TextView) view
					.findViewById(R.id.category_title_textview);
			final GridView typeGrid = (GridView) view
					.findViewById(R.id.channel_category_type_grid);
			typeText.setText(mSecondclass.getTitle());
			final CategoryAdapter categoryAdapter = new CategoryAdapter(
					ChannelActivity.this, mSecondclass.getItems());
			typeGrid.setAdapter(categoryAdapter);
			typeGrid.setTag(mSecondclass);
			final int categoryIndex = i;
			typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// For column channels, selecting in one group clears the selection in every
					// other group, so only one filter is active.
					if (isColumn()) {
						// 栏目需清除其他分类的选中状态
						int size = mCategoryContainer.getChildCount();
						for (int j = 0; j < size; j++) {
							if (categoryIndex != j) {
								((CategoryAdapter) ((GridView) ((LinearLayout) mCategoryContainer
										.getChildAt(j)).getChildAt(1)).getAdapter())
										.setSelection(AdapterView.INVALID_POSITION);
							}
						}
					}
					// Records the chosen group so the loader sends that group's mediatype.
					mColumnCategoryIndex = categoryIndex;
					categoryAdapter.setSelection(position);
					// 完成选择时，收缩并重新加载数据
					hideIPCContentView();
					// Passes false so the category panel is kept and only the video list reloads.
					reloadAlbumList(false);
				}

			});

			typeGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// The toggle shows or hides this row's grid, and a click anywhere on the row flips the
			// toggle.
			final ToggleButton expandToggle = (ToggleButton) view
					.findViewById(R.id.tubiao);
			expandToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						typeGrid.setVisibility(View.VISIBLE);
					} else {
						typeGrid.setVisibility(View.GONE);
					}
				}
			});

			view.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					expandToggle.setChecked(!expandToggle.isChecked());
				}
			});
			// For column channels only the first group keeps its initial selection.
			if( isColumn() && i != 0){
				categoryAdapter.setSelection(AdapterView.INVALID_POSITION);
			}
			mCategoryContainer.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			ViewGroup.LayoutParams layoutparams = typeGrid.getLayoutParams();
			// Sets the grid's height to the value computed by its adapter for its items.
			layoutparams.height = categoryAdapter.getGridViewHeight();
		}

	}

	/**
	 * The panel is set GONE at once, then the slide-out plays. Both buttons stay hidden while it
	 * runs, and afterwards the show button slides in.
	 */
	private void hideIPCContentView() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_out_ipcview);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				channel_ipc_btn.setVisibility(View.GONE);
				cancle_ipc.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				channel_ipc_btn.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(
						ChannelActivity.this, R.anim.push_bottom_in_icpbtn);
				channel_ipc_btn.startAnimation(anim);
			}
		});
		channel_category_ScrollView.setVisibility(View.GONE);
		channel_category_ScrollView.startAnimation(animation);
	}

	/**
	 * Mirrors hideIPCContentView, but at the end the cancel button appears instead of the show
	 * button.
	 */
	private void showIPCContentView() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.push_top_in_ipcview);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				channel_ipc_btn.setVisibility(View.GONE);
				cancle_ipc.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cancle_ipc.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(
						ChannelActivity.this, R.anim.push_bottom_in_icpbtn);
				cancle_ipc.startAnimation(anim);
			}
		});
		channel_category_ScrollView.setVisibility(View.VISIBLE);
		channel_category_ScrollView.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.channel_ipc_btn:
			showIPCContentView();
			break;
		case R.id.cancle_ipc:
			hideIPCContentView();
			break;
		}
	}

	/** 清空数据并开始刷新 */
	private void reloadAlbumList(boolean isChange) {
		mCurrentPage = 1;
		isLast = false;
		mChannelAlbumAdapt.setList(null,isColumn(),getCurChannelid());
		mVideoSetLoader = new VideoSetLoader(isChange);
		mVideoSetLoader.execute(true);
	}

	/**
	 * Example: when showing page 2, the page becomes 3 before the load. If page 3 is empty, isLast
	 * is set and the page goes back to 2.
	 */
	private synchronized void nextPage() {
		if (!isLast) {
			mCurrentPage++;
			mVideoSetLoader = new VideoSetLoader();
			mVideoSetLoader.execute(false);
		}
	}

	/**
	 * The execute argument picks the mode: true replaces the adapter's list and false appends to
	 * it.
	 */
	class VideoSetLoader extends AsyncTask<Boolean, Void, List<ChannelVideo>> {
		boolean needCreate = false;// 是否要重新创建一个adpter
		boolean isChangeChannel = false;

		public VideoSetLoader() {

		}

		public VideoSetLoader(boolean isChange) {
			this.isChangeChannel = isChange;
		}

		@Override
		protected void onPreExecute() {
			showDialog(LOADING);
		}

		/**
		 * A null result leaves the list as it was. When the cause was a server error, the handler
		 * has already shown the no-data text.
		 */
		@Override
		protected void onPostExecute(List<ChannelVideo> result) {
			if (needCreate) {
				if (result != null) {
					// 新创建一个adpter
					no_data.setVisibility(View.GONE);
					mChannelListView.setVisibility(View.VISIBLE);
					mChannelAlbumAdapt.setList(result, isColumn(),getCurChannelid());
				}
			} else {
				if (result != null) {
					// 刷新
					no_data.setVisibility(View.GONE);
					mChannelListView.setVisibility(View.VISIBLE);
					mChannelAlbumAdapt.addList(result, isColumn(),getCurChannelid());
				}
			}
			// 切换频道重新加载分类列表
			if (isChangeChannel) {
				initCategoryView();
			}
			dismissDialog(LOADING);
		}

		@Override
		protected List<ChannelVideo> doInBackground(Boolean... params) {
			needCreate = params[0];
			try {
				// 分类参数
				StringBuilder sb = new StringBuilder();

				final int count = mCategoryContainer.getChildCount();
				String mediatype = null;
				for (int i = 0; i < count; i++) {
					final GridView mGridView = (GridView) ((LinearLayout) mCategoryContainer
							.getChildAt(i)).getChildAt(1);
					final Secondclass secondclass = (Secondclass) mGridView.getTag();
					final String key = secondclass.getArgument_name();
					if( i == mColumnCategoryIndex && isColumn()) {
						mediatype = secondclass.getMediatype();
					}
					final CategoryAdapter adapter = (CategoryAdapter) mGridView
							.getAdapter();
					final SecondclassItem selectedItem = adapter
							.getSelectionItem();
					if (selectedItem != null) {
						final String val = selectedItem.getSecondclass();
						sb.append("&").append(key).append("=").append(val);
					}
				}
				if( isColumn() && !StringUtils.isBlank(mediatype)) {
					sb.append("&mediatype=").append(mediatype);
				}
				final String args = sb.toString();
				final List<ChannelVideo> list = new ChannelVideoListDAO()
						.getChannelVideoInfos(mCurChannelInfo.getChannelid(),
								PAGE_SIZE, mCurrentPage, args);
				return list;
			} catch (EmptyResultDataAccessException e) {
				isLast = true;

			} catch (UnknownException e) {
				// Server and I/O failures swap the list for the no-data text through the handler.
				mHandler.sendEmptyMessage(SERVER_ERROR);
			} catch (IOException e) {
				mHandler.sendEmptyMessage(SERVER_ERROR);
			}
			// Reached only after an exception. Undoing the increment makes the next request ask
			// for the same page; after a failed reload the page becomes 0, and nextPage returns it
			// to 1.
			mCurrentPage--;
			return null;
		}

		@Override
		protected void onCancelled() {
			dismissDialog(LOADING);

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the channel id the adapter stored with its list, not the current selection.
		showVideoDetail((ChannelVideo) mChannelAlbumAdapt.getItem(position), mChannelAlbumAdapt.getChannelid());
	}

	/**
	 * Loads the next page when scrolling stops with the last item visible and the list shown. It
	 * stores the last position and the on-screen Y of the last child, and loads only when both
	 * have changed, so the same resting state does not load twice.
	 */
	public class AutoLoadListener implements AbsListView.OnScrollListener {
		private int lastVisiblePosition = 0;
		private int lastVisiblePositionY = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if (view.getLastVisiblePosition() == (view.getCount() - 1)
						&& mChannelListView.getVisibility() == View.VISIBLE) {
					View v = view
							.getChildAt(view.getChildCount() - 1);
					int[] location = new int[2];
					if (v != null) {
						v.getLocationOnScreen(location);
						int y = location[1];
						if (view.getLastVisiblePosition() != lastVisiblePosition
								&& lastVisiblePositionY != y) {
							lastVisiblePosition = view
									.getLastVisiblePosition();
							lastVisiblePositionY = y;
							nextPage();
							return;
						} else if (view.getLastVisiblePosition() == lastVisiblePosition) {
						}
					}

				}
				// Any other idle state clears the stored position, so the next time the bottom is
				// reached it triggers a load again.
				lastVisiblePosition = 0;
				lastVisiblePositionY = 0;
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (channel_category_ScrollView.getVisibility() == View.VISIBLE) {
				hideIPCContentView();
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
