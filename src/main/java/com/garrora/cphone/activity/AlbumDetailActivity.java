/*
 * Shows the detail screen for one video set passed in the launching intent. onCreate checks the
 * intent's ChannelVideo, then LoadAlbumInfo fetches the full record off the UI thread behind a
 * progress dialog, and its result picks a single-part or a multi-part layout. Each layout is built
 * in full before setContentView is called: text fields filled, then hidden or relabelled by
 * channel id and class code, then close, play and a favourite button backed by DBUtils with a
 * limit of 15 entries. The multi-part layout adds a subscription button and a row of page buttons
 * that split the parts into groups of 20 and feed EpisodesAdapter.
 */
package com.garrora.cphone.activity;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.R;
import com.garrora.cphone.dao.ChannelVideoListDAO;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.ChannelVideo;
import com.garrora.cphone.type.Collect;
import com.garrora.cphone.type.Subscibe;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.utils.CBoxUtils;
import com.garrora.cphone.utils.CacheTask;
import com.garrora.cphone.utils.DBUtils;
import com.garrora.cphone.utils.StringUtils;
import com.garrora.cphone.utils.TPManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlbumDetailActivity extends CBoxActivity {
	/**
	 * Intent extra key for the ChannelVideo read in onCreate; the second extra, "channelid", is
	 * read by a literal name.
	 */
	public static final String KEY = "channelvideo";
	private final String TAG = getClass().getSimpleName();
	private LayoutInflater mLayoutInflater;
	/**
	 * Set from the intent in onCreate and handed to LoadAlbumInfo; the show methods take the
	 * loaded record as a parameter of the same name, which shadows this field, so their listeners
	 * use the loaded copy.
	 */
	ChannelVideo mChannelVideo = null;
	/**
	 * Channel id from the intent, compared with "3" and "20" in both show methods to decide
	 * whether the four info lines are removed.
	 */
	String mChannelid = null;
	/**
	 * Placeholder cover handed to every CacheTask, decoded once in onCreate with the density
	 * options from getBitmapOption.
	 */
	private Bitmap mDefaultCover;
	/**
	 * Shared task manager from the application class that runs the cover image loads.
	 */
	private TPManager mTpManager = CBoxApp.mTpManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before any view exists; a missing record or a blank video set id
		// ends the screen through errorExit before anything is inflated or loaded.
		mChannelVideo = (ChannelVideo) getIntent().getSerializableExtra(KEY);
		mChannelid = (String) getIntent().getSerializableExtra(
				"channelid");
		if (mChannelVideo == null
				|| StringUtils.isBlank(mChannelVideo.getVideosetid())) {
			errorExit();
			return;
		}
		// The inflater and default cover must be ready before the task starts, since onPostExecute
		// calls the show methods that use them.
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDefaultCover = BitmapFactory.decodeResource(getResources(),
				R.drawable.cbox_image_videocover, getBitmapOption());
		// The activity has no content view until the task finishes; the progress dialog shown in
		// onPreExecute covers the gap.
		new LoadAlbumInfo().execute(mChannelVideo);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		super.onDestroy();
	}

	/**
	 * 错误退出
	 * 
	 */
	private void errorExit() {
		// Shared by the intent check in onCreate and the failed load in onPostExecute, so both
		// cases show the same toast before closing.
		Toast.makeText(AlbumDetailActivity.this, "数据为空，无法展示", Toast.LENGTH_SHORT).show();
		this.finish();
	}

	/**
	 * Declares the source as medium density (160 dpi) and targets the device density, so decoding
	 * scales by their ratio: on a 320 dpi screen the cover comes out at twice its pixel size, on a
	 * 160 dpi screen it is unchanged.
	 */
	private BitmapFactory.Options getBitmapOption() {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inScaled = true;
		option.inDensity = DisplayMetrics.DENSITY_MEDIUM;
		option.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
		return option;
	}

	/**
	 * 展示专辑信息
	 * 
	 * @param mChannelVideo
	 */
	private void showAlbumDetail(final ChannelVideo mChannelVideo) {
		// onPostExecute only calls this with a non-null result whose part number is exactly 1.
		if (mChannelVideo == null)
			return;
		View view = mLayoutInflater.inflate(R.layout.cbox_detail_album, null);
		TextView text = (TextView) view.findViewById(R.id.channel_name);
		text.setText(mChannelVideo.getVideosetname());
		ImageView image = (ImageView) view.findViewById(R.id.close);
		image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The same local is reused for the cover; the view is tagged with the logo address before
		// its load is queued.
		image = (ImageView) view.findViewById(R.id.pic);
		image.setTag(mChannelVideo.getVideosetlogo());
		mTpManager.addTask(new CacheTask(mChannelVideo.getVideosetlogo(), image,
				mDefaultCover, 120, 160));
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(mChannelVideo.getVideosetname());
		// 简介
		TextView description = (TextView) view
				.findViewById(R.id.channel_pop_description);
		// Lets a long brief scroll inside the fixed-size text view.
		description.setMovementMethod(ScrollingMovementMethod.getInstance());
		description.setText(mChannelVideo.getVideosetbrief());
		// 年代
		TextView year = null;
		// 导演
		TextView director = null;
		// 主演
		TextView protagonist = null;
		// 类型
		TextView type = null;

		// Branches are tested in order, so channel ids 3 and 20 win over any class code. GONE here
		// removes the four lines from the layout, while the next branch uses INVISIBLE, which
		// keeps their space.
		if (mChannelid.equals("3") || mChannelid.equals("20")) { // 隐藏年代，导演，主演，类型
			year = (TextView) view.findViewById(R.id.year);
			director = (TextView) view.findViewById(R.id.director);
			protagonist = (TextView) view.findViewById(R.id.protagonist);
			type = (TextView) view.findViewById(R.id.type);
			year.setVisibility(View.GONE);
			director.setVisibility(View.GONE);
			protagonist.setVisibility(View.GONE);
			type.setVisibility(View.GONE);
		} else if (mChannelVideo.getClasscode() != null
				&& mChannelVideo.getClasscode().equals("动画片")
				|| mChannelVideo.getClasscode() != null
				&& mChannelVideo.getClasscode().equals("CLASS008")) { // 隐藏年代，导演，主演，类型
			year = (TextView) view.findViewById(R.id.year);
			director = (TextView) view.findViewById(R.id.director);
			protagonist = (TextView) view.findViewById(R.id.protagonist);
			type = (TextView) view.findViewById(R.id.type);
			year.setVisibility(View.INVISIBLE);
			director.setVisibility(View.INVISIBLE);
			protagonist.setVisibility(View.INVISIBLE);
			type.setVisibility(View.INVISIBLE);
		} else if (mChannelVideo.getClasscode() != null
				&& mChannelVideo.getClasscode().equals("CLASS006")
				|| mChannelVideo.getClasscode() != null
				&& mChannelVideo.getClasscode().equals("CLASS007")) { // 年代:导演，导演：主演，主演：年代，去掉类型
			// For CLASS006 and CLASS007 the three views are relabelled: the year view shows the
			// director, the director view the cast, the protagonist view the year; the type view
			// is not touched and keeps what the layout gives it.
			year = (TextView) view.findViewById(R.id.year);
			year.setText("导演：" + mChannelVideo.getDirector());
			director = (TextView) view.findViewById(R.id.director);
			director.setText("主演：" + mChannelVideo.getStarring());
			protagonist = (TextView) view.findViewById(R.id.protagonist);
			protagonist.setText("年代：" + mChannelVideo.getYear());
		} else {
			// 年代默认
			year = (TextView) view.findViewById(R.id.year);
			// Default branch: each view shows its own label and field; a null field appears as the
			// text "null" through string concatenation.
			year.setText("年代：" + mChannelVideo.getYear());
			// 导演
			director = (TextView) view.findViewById(R.id.director);
			director.setText("导演：" + mChannelVideo.getDirector());
			// 主演
			protagonist = (TextView) view.findViewById(R.id.protagonist);
			protagonist.setText("主演：" + mChannelVideo.getStarring());
			// 类型
			type = (TextView) view.findViewById(R.id.type);
			type.setText("类型：" + mChannelVideo.getTags());
		}
		ImageView buttonCollect = (ImageView) view
				.findViewById(R.id.collect);
		// Favourite state is read once, while the view is built; an existing entry with the same
		// set id and content type leaves the button disabled with no listener.
		final DBUtils db = new DBUtils(this);
		if (db.isCollectExist(mChannelVideo.getVideosetid(), mChannelVideo.getContentTypeId())) {
			buttonCollect.setEnabled(false);
		} else {
			buttonCollect.setEnabled(true);
			buttonCollect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds the favourite record from the loaded set, with an empty live URL.
					Collect collect = new Collect();
					collect.setTitle(mChannelVideo.getVideosetname());
					collect.setTotal(mChannelVideo.getTotaldiversity());
					collect.setContent_id(mChannelVideo.getVideosetid());
					collect.setIntro(mChannelVideo.getVideosetbrief());
					collect.setPic(mChannelVideo.getVideosetlogo());
					collect.setLiveurl("");
					collect.setContent_type_id(mChannelVideo.getContentTypeId());
					try {
						DBUtils db = new DBUtils(AlbumDetailActivity.this);
						// Inserts only while fewer than 15 favourites exist, so the total can
						// reach 15: with 14 stored the insert runs, with 15 the limit toast is
						// shown with 15 as its format argument.
						if (15 > db.getAllCollectsCount()) {
							db.insertCollect(collect);

							// Disabling after the insert keeps a second tap from adding the same
							// set again while the screen stays open.
							buttonCollect.setEnabled(false);
							CBoxUtils.showToast(AlbumDetailActivity.this,
									R.string.uc_collect_success);
						} else {
							CBoxUtils
									.showToast(
											AlbumDetailActivity.this,
											AlbumDetailActivity.this
													.getString(
															R.string.uc_collect_tip_max,
															15));
						}
					} catch (SQLiteConstraintException e) {
						// Only a constraint failure from the insert is caught and reported as a
						// failed favourite; other exceptions leave the click handler.
						e.printStackTrace();
						CBoxUtils.showToast(AlbumDetailActivity.this,
								R.string.uc_collect_failed);
					}
				}
			});
		}

		// 播放按钮
		ImageView play = (ImageView) view.findViewById(R.id.play);
		// Passes 1 in the slot where the episode grid passes the tapped episode number, so this
		// button starts from the first part.
		play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mChannelVideo != null)
					AppUtils.PlayVideo(AlbumDetailActivity.this,
							mChannelVideo.getVideosetname(), null, null,
							mChannelVideo.getVideosetid(),
							mChannelVideo.getContentTypeId(),
							mChannelVideo.getVideosetlogo(), 1,
							mChannelVideo.getPartnumber(), null, 0, true, false);
			}
		});
		setContentView(view);
	}

	/**
	 * 展示多集专辑信息
	 * 
	 * @param mChannelVideo
	 */
	private void showAlbumsDetail(final ChannelVideo mChannelVideo) {
		// onPostExecute calls this for every part number other than 1, including 0.
		if (mChannelVideo == null)
			return;
		View view = mLayoutInflater.inflate(R.layout.cbox_detail_albums, null);
		TextView text = (TextView) view.findViewById(R.id.channel_name);
		text.setText(mChannelVideo.getVideosetname());
		ImageView image = (ImageView) view.findViewById(R.id.close);
		image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		image = (ImageView) view.findViewById(R.id.pic);
		image.setTag(mChannelVideo.getVideosetlogo());
		mTpManager.addTask(new CacheTask(mChannelVideo.getVideosetlogo(), image,
				mDefaultCover, 120, 160));
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(mChannelVideo.getVideosetname());
		// 简介
		TextView description = (TextView) view
				.findViewById(R.id.channel_pop_description);
		description.setMovementMethod(ScrollingMovementMethod.getInstance());
		description.setText(mChannelVideo.getVideosetbrief());
		// 年代
		TextView year = null;
		// 导演
		TextView director = null;
		// 主演
		TextView protagonist = null;
		// 类型
		TextView type = null;

		// Same id checks as showAlbumDetail with the operands swapped; the outcome is the same.
		if (mChannelid.equals("20") || mChannelid.equals("3")) { // 隐藏年代，导演，主演，类型
			year = (TextView) view.findViewById(R.id.year);
			director = (TextView) view.findViewById(R.id.director);
			protagonist = (TextView) view.findViewById(R.id.protagonist);
			type = (TextView) view.findViewById(R.id.type);
			year.setVisibility(View.GONE);
			director.setVisibility(View.GONE);
			protagonist.setVisibility(View.GONE);
			type.setVisibility(View.GONE);
		} else if (mChannelVideo.getClasscode() != null
				&& mChannelVideo.getClasscode().equals("动画片")
				|| mChannelVideo.getClasscode() != null
				&& mChannelVideo.getClasscode().equals("CLASS008")) { // 隐藏年代，导演，主演，类型
			year = (TextView) view.findViewById(R.id.year);
			director = (TextView) view.findViewById(R.id.director);
			protagonist = (TextView) view.findViewById(R.id.protagonist);
			type = (TextView) view.findViewById(R.id.type);
			year.setVisibility(View.INVISIBLE);
			director.setVisibility(View.INVISIBLE);
			protagonist.setVisibility(View.INVISIBLE);
			type.setVisibility(View.INVISIBLE);
		} else if (mChannelVideo.getClasscode() != null
				&& mChannelVideo.getClasscode().equals("CLASS006")
				|| mChannelVideo.getClasscode() != null
				&& mChannelVideo.getClasscode().equals("CLASS007")) { // 年代:导演，导演：主演，主演：年代，去掉类型
			year = (TextView) view.findViewById(R.id.year);
			year.setText("导演：" + mChannelVideo.getDirector());
			director = (TextView) view.findViewById(R.id.director);
			director.setText("主演：" + mChannelVideo.getStarring());
			protagonist = (TextView) view.findViewById(R.id.protagonist);
			protagonist.setText("年代：" + mChannelVideo.getYear());
		} else {
			// 年代默认
			year = (TextView) view.findViewById(R.id.year);
			year.setText("年代：" + mChannelVideo.getYear());
			// 导演
			director = (TextView) view.findViewById(R.id.director);
			director.setText("导演：" + mChannelVideo.getDirector());
			// 主演
			protagonist = (TextView) view.findViewById(R.id.protagonist);
			protagonist.setText("主演：" + mChannelVideo.getStarring());
			// 类型
			type = (TextView) view.findViewById(R.id.type);
			type.setText("类型：" + mChannelVideo.getTags());
		}
		// Same favourite handling and 15-entry limit as in showAlbumDetail.
		final DBUtils db = new DBUtils(this);
		final View buttonCollect = view.findViewById(R.id.collect);
		if (db.isCollectExist(mChannelVideo.getVideosetid(), mChannelVideo.getContentTypeId())) {
			buttonCollect.setEnabled(false);
		} else {
			buttonCollect.setEnabled(true);
			buttonCollect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Collect collect = new Collect();
					collect.setTitle(mChannelVideo.getVideosetname());
					collect.setTotal(mChannelVideo.getTotaldiversity());
					collect.setContent_id(mChannelVideo.getVideosetid());
					collect.setIntro(mChannelVideo.getVideosetbrief());
					collect.setPic(mChannelVideo.getVideosetlogo());
					collect.setLiveurl("");
					collect.setContent_type_id(mChannelVideo.getContentTypeId());
					try {
						DBUtils db = new DBUtils(AlbumDetailActivity.this);
						if (15 > db.getAllCollectsCount()) {
							db.insertCollect(collect);

							buttonCollect.setEnabled(false);
							CBoxUtils.showToast(AlbumDetailActivity.this,
									R.string.uc_collect_success);
						} else {
							CBoxUtils
									.showToast(
											AlbumDetailActivity.this,
											AlbumDetailActivity.this
													.getString(
															R.string.uc_collect_tip_max,
															15));
						}
					} catch (SQLiteConstraintException e) {
						e.printStackTrace();
						CBoxUtils.showToast(AlbumDetailActivity.this,
								R.string.uc_collect_failed);
					}
				}
			});
		}

		// 播放按钮
		final View playView = view.findViewById(R.id.play);
		playView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mChannelVideo != null)
					AppUtils.PlayVideo(AlbumDetailActivity.this,
							mChannelVideo.getVideosetname(), null, null,
							mChannelVideo.getVideosetid(),
							mChannelVideo.getContentTypeId(),
							mChannelVideo.getVideosetlogo(), 1,
							mChannelVideo.getPartnumber(), null, 0, true, false);
			}
		});
		final View subscibeView = view.findViewById(R.id.subscibe);
		// The subscription button is made visible only for content type "3" (case-insensitive)
		// when the part number is below the total, e.g. 12 of 30 parts shows it, 30 of 30 does
		// not; otherwise its visibility stays as the layout sets it.
		if ("3".equalsIgnoreCase(mChannelVideo
				.getContentTypeId())
				&& mChannelVideo.getPartnumber() < mChannelVideo
						.getTotaldiversity()) {
			subscibeView.setVisibility(View.VISIBLE);
			DBUtils dbUtil = new DBUtils(this);
			// A count above zero means this set and content type are already subscribed, so the
			// button is shown but disabled.
			int count = dbUtil.getSubscibesCountByID(
					mChannelVideo.getVideosetid(),
					mChannelVideo.getContentTypeId());
			if (count == 0) {
				subscibeView.setEnabled(true);
				subscibeView.setClickable(true);
				subscibeView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Subscibe subscibe = new Subscibe();
						subscibe.setTitle(mChannelVideo.getVideosetname());
						subscibe.setPart(mChannelVideo.getPartnumber());
						subscibe.setTotal(mChannelVideo.getTotaldiversity());
						subscibe.setContent_id(mChannelVideo.getVideosetid());
						subscibe.setPic(mChannelVideo.getVideosetlogo());
						subscibe.setContent_type_id(mChannelVideo
								.getContentTypeId());
						try {
							DBUtils db = new DBUtils(AlbumDetailActivity.this);
							// Same 15-entry limit as favourites, counted over all subscriptions.
							if (15 > db.getAllSubscibesCount()) {
								db.insertSubscibe(subscibe);
								CBoxUtils.showToast(AlbumDetailActivity.this,
										R.string.uc_subscibe_success);
								// setOnClickListener makes a view clickable even when given null,
								// so setClickable(false) must come after it for the button to stop
								// taking taps.
								subscibeView.setOnClickListener(null);
								subscibeView.setClickable(false);
								subscibeView.setEnabled(false);
							} else {
								CBoxUtils
										.showToast(
												AlbumDetailActivity.this,
												AlbumDetailActivity.this
														.getString(
																R.string.uc_subscibe_tip_max,
																15));
							}
						} catch (Throwable e) {
							// Any Throwable is caught here, unlike the favourite button, which
							// catches only constraint failures.
							e.printStackTrace();
							CBoxUtils.showToast(AlbumDetailActivity.this,
									R.string.uc_subscibe_failed);
						}
					}
				});
			} else {
				// Same order as after a successful subscription, for the same reason.
				subscibeView.setOnClickListener(null);
				subscibeView.setClickable(false);
				subscibeView.setEnabled(false);
			}
		}
		// 播放集数切换按钮
		final RadioGroup episodeSwitcher = (RadioGroup) view
				.findViewById(R.id.channel_pop_episodes_switcher);
		// 集数列表
		final GridView episodeGrid = (GridView) view
				.findViewById(R.id.channel_pop_eposodes_list);
		// 动态生成切换按钮
		int pageCount = (mChannelVideo.getPartnumber() % 20 == 0 ? 0 : 1)
				+ mChannelVideo.getPartnumber() / 20;
		// pageCount is the part number divided by 20, rounded up: 45 parts give 2 full pages plus
		// 1 for the remaining 5, so 3 pages; 40 parts give exactly 2; 0 parts give none and the
		// row stays empty.
		for (int page = 0; page < pageCount; page++) {
			RadioButton rb = (RadioButton) mLayoutInflater.inflate(
					R.layout.cbox_detail_episodes_switcher_item, null);
			// Pages start at 1, 21, 41 and so on; a full page ends at (page + 1) * 20, so 40 parts
			// give 1-20 and 21-40.
			int start = page * 20 + 1;
			// On the last, partial page partnumber is below (page + 1) * 20, so the modulo returns
			// partnumber itself. With 45 parts the last page is 45 % 60 = 45.
			int end = mChannelVideo.getPartnumber() < (page + 1) * 20
					? mChannelVideo.getPartnumber() % ((page + 1) * 20)
					: (page + 1) * 20;
			// Each button gets a fixed width of 78 dp converted to pixels.
			RadioGroup.LayoutParams rbl = new RadioGroup.LayoutParams(
					AppUtils.dipToPx(this, 78), RadioGroup.LayoutParams.WRAP_CONTENT);
			rb.setLayoutParams(rbl);
			rb.setText(String.format("%d-%d集", start, end));
			// The tag carries the range as "start_end", which EpisodesAdapter splits and parses;
			// the label is display only.
			rb.setTag(start + "_" + end);
			// Inserting at index page keeps the buttons in page order, so the first child selected
			// below is the 1-20 page.
			episodeSwitcher.addView(rb, page);

		}
		// The listener is registered before the first button is checked, so that check already
		// fires it and fills the grid; in the reverse order the grid would stay empty until the
		// user chose a page.
		episodeSwitcher.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				// A new adapter is built on every page change, holding only that page's numbers.
				episodeGrid.setAdapter(new EpisodesAdapter(AlbumDetailActivity.this, mChannelVideo, rb.getTag().toString()));
			}
		});
		// 默认选中第一个
		if (episodeSwitcher.getChildCount() > 0) {
			((RadioButton) episodeSwitcher.getChildAt(0)).setChecked(true);
		}
		setContentView(view);
	}

	/**
	 * 剧集适配器 1-20对应显示。20-40对应显示
	 * 
	 */
	class EpisodesAdapter extends BaseAdapter {
		private Context ctx;
		ChannelVideo mChannelVideo;
		int start, end;
		/**
		 * Episode numbers from start to end inclusive, filled once in the constructor and read by
		 * position afterwards.
		 */
		List<Integer> episodeList = new ArrayList<Integer>();

		/**
		 * range must be "start_end" with two integer parts. If start is above end the list is empty;
		 * a missing part or non-number throws.
		 */
		public EpisodesAdapter(Context context, ChannelVideo channelVideo,
				String range) {
			ctx = context;
			mChannelVideo = channelVideo;
			String[] bounds = range.split("_");
			start = Integer.parseInt(bounds[0]);
			end = Integer.parseInt(bounds[1]);
			// Inclusive loop: "21_40" yields 20 items, 21 through 40, and "41_45" yields 5.
			for (int i = start; i <= end; i++) {
				episodeList.add(i);
			}
		}

		@Override
		public int getCount() {
			return episodeList.size();
		}

		@Override
		public Object getItem(int position) {
			return episodeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items are plain consecutive numbers, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The episode number is also stored as the view's tag so the click handler can read it
			// back from the clicked view.
			final int episode = episodeList.get(position);
			final TextView episodeView = new TextView(ctx);
			episodeView.setText(episode + "");
			episodeView.setTag(episode + "");
			episodeView.setTextSize(14);
			episodeView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			episodeView.setClickable(false);
			episodeView.setFocusable(false);
			episodeView.setFocusableInTouchMode(false);
			episodeView.setTextColor(Color.WHITE);
			episodeView.setLayoutParams(new AbsListView.LayoutParams(AppUtils
					.dipToPx(56), AppUtils.dipToPx(30)));
			// setOnClickListener makes the view clickable again, so taps reach this handler
			// despite setClickable(false) above.
			episodeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String episodeText = v.getTag().toString();
					// The parsed tag cannot fail here, since getView wrote it from an int; it
					// takes the slot where the play button passes 1, so playback starts at the
					// tapped episode.
					AppUtils.PlayVideo(AlbumDetailActivity.this,
							mChannelVideo.getVideosetname(), null, null,
							mChannelVideo.getVideosetid(),
							mChannelVideo.getContentTypeId(), mChannelVideo
									.getVideosetlogo(), Integer
									.parseInt(episodeText), mChannelVideo
									.getPartnumber(), null, 0, true, false);
				}
			});
			return episodeView;
		}
	}

	/**
	 * 加载专辑详情
	 */
	class LoadAlbumInfo extends AsyncTask<ChannelVideo, Void, ChannelVideo> {

		@Override
		protected ChannelVideo doInBackground(ChannelVideo... params) {
			try {

				// Runs off the UI thread and fetches the full record for the set passed from
				// onCreate; each caught failure is logged and falls through to return null.
				ChannelVideo channelvideo = new ChannelVideoListDAO().getVideoSetDetail(params[0]);
				return channelvideo;
			} catch (EmptyResultDataAccessException e) {
				e.printStackTrace();
			} catch (UnknownException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the fetch; onPostExecute cancels the dialog whatever
			// the result.
			getProgressDialog().show();
		}

		@Override
		protected void onPostExecute(ChannelVideo result) {
			getProgressDialog().cancel();
			// A null result comes from any of the caught failures in doInBackground; then the
			// dialog closes and the screen says so and closes.
			if (result != null) {
				// A part number of exactly 1 uses the single-part layout; any other value,
				// including 0, goes to the multi-part layout with its page buttons.
				if(result.getPartnumber() == 1) {
					showAlbumDetail(result);
				} else {
					showAlbumsDetail(result);
				}
			} else {
				errorExit();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and still hands the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
