/*
 * Builds the home screen: a search box, and an expandable subject list whose header holds a
 * repeating focus-image gallery with a caption and a page indicator. The gallery auto-advances
 * every five seconds through messages to mHandler. A touch cancels that cycle, and mHandler
 * restarts it once the finger has been down four seconds or, after a short tap, once the selection
 * has stayed the same across a one-second check. onStart schedules the cycle and onStop removes
 * all three message kinds. Gallery positions are reduced modulo the image list size, and a click
 * opens the item's video, looking up channel details first for type 1.
 */
package com.garrora.cphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.TextView;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.R;
import com.garrora.cphone.adapter.FocusGalleryAdapter;
import com.garrora.cphone.adapter.SubjectAdapter;
import com.garrora.cphone.dao.ChannelDetailDAO;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ChannelDetailModel;
import com.garrora.cphone.type.FocusImageInfo;
import com.garrora.cphone.type.HomeSubjectList;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.widget.FlowIndicator;

import java.io.IOException;
import java.util.List;

/**
 *首页
 *
 */
public class HomeActivity extends CBoxActivity implements
		TextView.OnEditorActionListener {

	private Gallery mFocusGallery;
	/**播放时间1秒*/
	private static final int TIME_LENGTH = 1000;
	/**焦点图自动向左滚动时间*/
	private static final long AUTO_UPTURN_TIME = 5000;
	/**焦点图持续点击时间*/
	private static final int CONTINUE_TIME = 4000;
	/**任务标示：焦点图5秒自动向左滚动*/
	private static final int AUTO_UPTURN_ID = 5;
	/**任务标示：焦点图计时*/
	private static final int TIME_ID = 6;
	/**任务标示：焦点图持续用户点击标示*/
	private static final int CONTINUE_ID = 7;
	private TextView mGallerydesc;
	/**
	 * Starting value of mSelectedImageItem; the selection listener replaces it with an index into
	 * the image list. Both fields are static, so the value is shared by every instance of this
	 * screen.
	 */
	public static int GALLERY_SELECTED_INIT = 700000000;
	/**
	 *焦点图被选中的位置 
	 */
	public static int mSelectedImageItem = GALLERY_SELECTED_INIT;

	private FocusGalleryAdapter mGalleryAdapter;

	private SubjectAdapter mSubjectAdapter;

	private List<FocusImageInfo> m_imagelist;

	private FlowIndicator m_flowindicator;

	private ExpandableListView mExpandableListView;

	private AutoCompleteTextView mSearchEditText;

	/**
	 * 获得焦点图滚动速度值，5秒手动滚动一个焦点图
	 * @return 滚动速度值
	 */
	private int getGalleryVelocity() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Negative so the fling moves toward the next image; the size is 2.5 times the screen
		// width, e.g. a width of 480 px gives -1200.
		int velocity = -(int) (dm.widthPixels * 2.5);
		return velocity;
	}

	public static final String HOMESUBJECTLIST = "mHomeSubjectList";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		m_imagelist = CBoxApp.mFocusImageList;
		// The intent must carry this extra, because initLayout reads its subject list without a
		// null check.
		mHomeSubjectList = (HomeSubjectList) getIntent().getSerializableExtra(
				HOMESUBJECTLIST);
		initLayout();

	}

	/**
	 * activity状态
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The first auto-advance comes five seconds after the screen becomes visible.
		mHandler.sendEmptyMessageDelayed(AUTO_UPTURN_ID, AUTO_UPTURN_TIME);
		mFocusGallery.setOnTouchListener(new View.OnTouchListener() {
			// Holds the press time on ACTION_DOWN, and is turned into the press length on
			// ACTION_UP.
			long time = 0;

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					time = System.currentTimeMillis();
					mHandler.removeMessages(AUTO_UPTURN_ID);
					mHandler.sendEmptyMessageDelayed(CONTINUE_ID, CONTINUE_TIME);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					time = System.currentTimeMillis() - time;
					// A press of four seconds or more is left alone here, because CONTINUE_ID has
					// already fired by then and rescheduled the auto-advance.
					if (time < CONTINUE_TIME) {
						mHandler.removeMessages(CONTINUE_ID);
						mHandler.removeMessages(TIME_ID);
						// Records the selection at release so the TIME_ID check can tell whether a
						// fling is still moving the gallery.
						oldSelect = mSelectedImageItem;
						mHandler.sendEmptyMessageDelayed(TIME_ID, TIME_LENGTH);
					}
				}
				// Returns false so the gallery still receives the touch for scrolling and item
				// clicks.
				return false;
			}
		});
	}

	/**
	 * activity屏幕initLayout
	 */
	private void initLayout() {
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
		mSubjectAdapter = new SubjectAdapter(this);
		mSubjectAdapter.setSubjectInfoList(mHomeSubjectList.getSubjectList());
		mSearchEditText = (AutoCompleteTextView) findViewById(R.id.search_text);
		mSearchEditText.setOnEditorActionListener(this);
		mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						mSearchEditText.getWindowToken(),
						0);
				// Returns false so the touch continues and the field still takes focus and the
				// cursor.
				return false;
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.header_view, null);
		mFocusGallery = (Gallery) view.findViewById(R.id.home_gallery);
		mGallerydesc = (TextView) view.findViewById(R.id.textView1);
		m_flowindicator = (FlowIndicator) view.findViewById(R.id.myView);
		mGalleryAdapter = new FocusGalleryAdapter(this);
		mFocusGallery.setAdapter(mGalleryAdapter);
		mGalleryAdapter.notifyDataSetChanged(m_imagelist);
		// Starts near the middle of the adapter at a multiple of the image count, so the first
		// image shows with room to scroll both ways. For example, a count of 1000 with 3 images
		// gives 500 - 500 % 3 = 498, and 498 % 3 = 0. The image list must not be empty, or the
		// modulo divides by zero.
		mFocusGallery.setSelection(mGalleryAdapter.getCount()/2-(mGalleryAdapter.getCount()/2)%mGalleryAdapter.getFocusImageInfoList().size());
		m_flowindicator.setCount(m_imagelist.size());
		mFocusGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions repeat over the list; for example, position 7 with 3 images is index
				// 1.
				int index = position % m_imagelist.size();
				mSelectedImageItem = index;
				// m_imagelist is the same list object as CBoxApp.mFocusImageList. Rewriting "5" and "6" to
				// "4" therefore changes the shared entry, not a copy.
				if (m_imagelist.get(index).getContent_type_id().equals("5")
						|| m_imagelist.get(index).getContent_type_id()
								.equals("6")) {
					m_imagelist.get(index).setContent_type_id("4");
				}

				if (m_imagelist.get(index).getContent_type_id().equals("1")) {
					// Type 1 needs the channel's name and url, fetched here inside the click
					// callback; if the fetch throws or returns null, nothing plays.
					ChannelDetailModel channelDetail = null;
					ChannelDetailDAO channelDetailDAO = new ChannelDetailDAO();
					try {

						channelDetail = channelDetailDAO
								.getChannelDetail(m_imagelist.get(index)
										.getContent_id());
					} catch (EmptyResultDataAccessException e) {
						e.printStackTrace();
					} catch (UnknownException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (channelDetail != null) {
						AppUtils.PlayVideo(HomeActivity.this,
								channelDetail.getChannelname(), null, null,
								m_imagelist.get(index).getContent_id(), "1", null,
								0, 1, channelDetail.getChannelurl(), 0,
								true, false);
					}
				} else {
					// All other types play directly with the item's title, id, type and image,
					// without a lookup.
					AppUtils.PlayVideo(HomeActivity.this, m_imagelist.get(
							index).getTitle(), null, null, m_imagelist
							.get(index).getContent_id(), m_imagelist.get(index)
							.getContent_type_id(), m_imagelist.get(index)
							.getImg(), 1, 1, null, 0, true, false);
				}
			}
		});
		mFocusGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int index = position % m_imagelist.size();
				mSelectedImageItem = index;
				mGallerydesc.setText(m_imagelist.get(index).getTitle());
				m_flowindicator.setSeletion(index);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		mExpandableListView.addHeaderView(view);

		mExpandableListView.setAdapter(mSubjectAdapter);
		mExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					public void onGroupExpand(int groupPosition) {
						// The adapter's tags array records 1 for an expanded group and 0 after
						// collapse, indexed by group position.
						mSubjectAdapter.getTags()[groupPosition] = 1;
					}
				});
		mExpandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					public void onGroupCollapse(int groupPosition) {
						mSubjectAdapter.getTags()[groupPosition] = 0;
					}
				});
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == AUTO_UPTURN_ID) {
				if (mFocusGallery != null) {
					int velocity = getGalleryVelocity();
					// Flings with null events and the negative velocity to advance, then queues
					// the next advance so the cycle repeats every five seconds.
					mFocusGallery.onFling(null, null, velocity, 0);
					mHandler.sendEmptyMessageDelayed(AUTO_UPTURN_ID,
							AUTO_UPTURN_TIME);
				}
			} else if (msg.what == TIME_ID) {

				// An unchanged selection since the last check means the gallery has settled, so
				// auto-advance resumes five seconds later; otherwise the check repeats each second
				// until it settles.
				if (oldSelect == mSelectedImageItem) {
					mHandler.removeMessages(AUTO_UPTURN_ID);
					mHandler.sendEmptyMessageDelayed(AUTO_UPTURN_ID,
							AUTO_UPTURN_TIME);
				} else {
					oldSelect = mSelectedImageItem;
					mHandler.sendEmptyMessageDelayed(TIME_ID, TIME_LENGTH);
				}
			} else if (msg.what == CONTINUE_ID) {
				// Fires four seconds after a press. Removing first keeps only one auto-advance
				// pending.
				mHandler.removeMessages(AUTO_UPTURN_ID);
				mHandler.sendEmptyMessageDelayed(AUTO_UPTURN_ID,
						AUTO_UPTURN_TIME);
			}
		}

	};

	private HomeSubjectList mHomeSubjectList;

	/**
	 * Selection seen at the last TIME_ID check, compared with mSelectedImageItem to detect
	 * movement.
	 */
	private int oldSelect;

	@Override
	protected void onStop() {
		super.onStop();
		// Removing all three kinds stops the cycle while the screen is hidden; onStart queues it
		// again.
		mHandler.removeMessages(AUTO_UPTURN_ID);
		mHandler.removeMessages(TIME_ID);
		mHandler.removeMessages(CONTINUE_ID);

	}

	/**
	 * 搜索输入框的Enter键监听器
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter键监听
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO
				|| actionId == EditorInfo.IME_FLAG_NO_ENTER_ACTION
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			String searchValue = mSearchEditText.getText()
					.toString();
			// Blank or whitespace-only text opens nothing and leaves the keyboard as it is.
			if (searchValue != null && searchValue.trim().length() > 0) {
				Intent intent = new Intent(HomeActivity.this,
						SearchResultActivity.class);
				intent.putExtra("searchKey", searchValue);
				startActivity(intent);
				// 关闭Activity的动画效果
				AppUtils.overridePendingTransition(this, 0, 0);

				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						mSearchEditText.getWindowToken(),
						0);

			}
		} else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// A back key event coming through the editor only hides the keyboard.
			imm.hideSoftInputFromWindow(
					mSearchEditText.getWindowToken(),
					0);
		}
		// Returns true for every action, so the editor never applies its own handling.
		return true;
	}
}
