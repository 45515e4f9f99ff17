/*
 * Shows one live channel's guide for a day of the current week and acts on a tapped programme
 * according to its state. onCreate works out the seven dates from Monday to Sunday around the
 * server's now and checks today's button, which makes onCheckedChanged start a LoadPrograms task
 * for that day. A task's answer replaces mPrograms only if its day is still mDay. status() classes
 * each programme as EARLIER, NOW or LATER, and both the row label in ProgramAdapter and the tap in
 * onItemClick follow it. Favourites and reminders go to the local database, each capped at MAX
 * rows.
 */
package com.garrora.cphone.activity;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.R;
import com.garrora.cphone.dao.ProgramsDAO;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.Collect;
import com.garrora.cphone.type.Programs;
import com.garrora.cphone.type.Remind;
import com.garrora.cphone.type.TvChannel;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.utils.CBoxUtils;
import com.garrora.cphone.utils.DBUtils;
import com.garrora.cphone.utils.StringUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A channel's programme guide for one day of the current week (Monday first), inside the live tab.
 * Each programme is played live while on, can be reminded of before it starts and played back after.
 */
public class TvDetailActivity extends CBoxActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Radio buttons of the week bar in Monday-first order; index i matches mDays[i].
	 */
	private static final int[] WEEK_IDS = { R.id.play_time_one, R.id.play_time_two, R.id.play_time_three,
			R.id.play_time_four, R.id.play_time_five, R.id.play_time_six, R.id.play_time_seven };
	/** The cap on collects and reminders, as in the other lists of the user centre. */
	private static final int MAX = 15;
	/**
	 * States returned by status(); they also index the arrays in ProgramAdapter, so their values
	 * must stay 0, 1 and 2.
	 */
	private static final int EARLIER = 0;
	private static final int NOW = 1;
	private static final int LATER = 2;

	private TvChannel mChannel;
	private View mCollectBtn;
	private ListView mListView;
	private ProgramAdapter mAdapter = new ProgramAdapter();
	/** yyyy-MM-dd of each week button. */
	private String[] mDays = new String[7];
	/** The day last asked for; mPrograms belongs to it once its answer arrives. */
	private String mDay;
	private List<Programs> mPrograms = new ArrayList<Programs>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_tv_detail_activity);
		// The channel comes from the starting Intent; without it, the next line fails with a
		// NullPointerException.
		mChannel = (TvChannel) getIntent().getSerializableExtra("current_tv_channel");
		((TextView) findViewById(R.id.title_text)).setText(mChannel.getChannelname());
		findViewById(R.id.back_btn).setOnClickListener(this);
		mCollectBtn = findViewById(R.id.collect_btn);
		mCollectBtn.setOnClickListener(this);
		// Stays disabled while this channel is already stored as a live favourite (type "1"), so
		// it cannot be collected twice from here.
		mCollectBtn.setEnabled(!new DBUtils(this).isCollectExist(mChannel.getChannelid(), "1"));
		mListView = (ListView) findViewById(R.id.tv_detail_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		Calendar c = Calendar.getInstance();
		c.setTime(CBoxApp.getNow());
		// Calendar numbers Sunday 1 to Saturday 7; adding 5 mod 7 turns that into days since
		// Monday, e.g. Monday (2) gives 0, Saturday (7) gives 5 and Sunday (1) gives 6.
		int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Steps back to this week's Monday, so the loop fills mDays from Monday through Sunday.
		c.add(Calendar.DAY_OF_MONTH, -today);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 7; i++) {
			mDays[i] = format.format(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		RadioGroup week = (RadioGroup) findViewById(R.id.week_group);
		week.setOnCheckedChangeListener(this);
		// Fires onCheckedChanged, which loads today's guide.
		week.check(WEEK_IDS[today]);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only a button of the week bar matches; any other id, such as -1 when the group is
		// cleared, loads nothing.
		for (int i = 0; i < WEEK_IDS.length; i++) {
			if (WEEK_IDS[i] == checkedId) {
				mDay = mDays[i];
				// Each change starts its own task, and earlier tasks still finish; onPostExecute
				// drops their answers.
				new LoadPrograms().execute(mDay);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finishOfBack();
			return;
		}
		// Any click other than back is the collect button; the favourite is stored as type "1",
		// the live kind that UCCollectDetailAdapter plays by its live URL.
		Collect collect = new Collect();
		collect.setTitle(mChannel.getChannelname());
		collect.setContent_id(mChannel.getChannelid());
		collect.setPic(mChannel.getChannellogo());
		collect.setLiveurl(mChannel.getChannelurl());
		collect.setContent_type_id("1");
		try {
			DBUtils db = new DBUtils(this);
			// At most MAX favourites in all: with 14 stored the insert goes ahead, and with 15 the
			// tip shows instead.
			if (MAX > db.getAllCollectsCount()) {
				db.insertCollect(collect);
				mCollectBtn.setEnabled(false);
				CBoxUtils.showToast(this, R.string.uc_collect_success);
			} else {
				CBoxUtils.showToast(this, getString(R.string.uc_collect_tip_max, MAX));
			}
		} catch (SQLiteConstraintException e) {
			// A constraint violation on insert leaves the button enabled and shows the failure
			// toast.
			e.printStackTrace();
			CBoxUtils.showToast(this, R.string.uc_collect_failed);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Programs p = mPrograms.get(position);
		switch (status(position)) {
		case NOW:
			// A programme that is on now plays the channel's live URL, not a URL of its own.
			AppUtils.PlayVideo(this, mChannel.getChannelname(), null, null, null, "1", null, 0, 1,
					mChannel.getChannelurl(), 0, true, false);
			break;
		case LATER:
			remind(p);
			break;
		default:
			// A past programme plays only when it has a playback URL; otherwise the tap does
			// nothing, which matches the empty label the adapter shows.
			if (!StringUtils.isBlank(p.getPlayback())) {
				AppUtils.PlayVideo(this, p.getTitle(), null, null, null, "1", null, 1, 1, p.getPlayback(), 0,
						true, true);
			}
			break;
		}
	}

	private void remind(Programs p) {
		Remind remind = new Remind();
		remind.setTitle(p.getTitle());
		remind.setChannelname(mChannel.getChannelname());
		remind.setLiveurl(mChannel.getChannelurl());
		// The reminder keeps the programme's start in ms, which UCRemindDetailAdapter shows as
		// MM-dd HH:mm; an unreadable showtime stores 0.
		remind.setTime(time(p.getShowtime()));
		try {
			DBUtils db = new DBUtils(this);
			if (MAX > db.getAllRemindsCount()) {
				db.insertRemind(remind);
				CBoxUtils.showToast(this, R.string.uc_remind_success);
			} else {
				CBoxUtils.showToast(this, getString(R.string.uc_remind_tip_max, MAX));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			CBoxUtils.showToast(this, R.string.uc_remind_failed);
		}
	}

	/** ms of a server time text to the minute ("yyyy-MM-dd HH:mm", seconds ignored), 0 when unreadable. */
	private static long time(String text) {
		try {
			// parse reads from the start of the text, ignores whatever follows the minutes and
			// uses the phone's default time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * A programme runs from its showtime to the next one's; the last one runs at most to the end of
	 * the day shown. It is judged against the server's now that came with the guide.
	 */
	private int status(int position) {
		Programs p = mPrograms.get(position);
		// Every programme of one answer carries the same server now, so the states do not move
		// while the list stays open.
		long now = time(p.getRealTime());
		// Example: showtimes 19:00 and 19:30 with a real time of 19:10 make the first NOW and the
		// second LATER. For the last programme the end is the midnight after mDay, its 00:00 plus
		// 86,400,000 ms.
		long end = position + 1 < mPrograms.size() ? time(mPrograms.get(position + 1).getShowtime())
				: time(mDay + " 00:00") + 24 * 3600 * 1000L;
		// A showtime equal to now counts as started, so that programme is NOW, not LATER.
		if (now < time(p.getShowtime())) {
			return LATER;
		}
		return now < end ? NOW : EARLIER;
	}

	class LoadPrograms extends AsyncTask<String, Void, List<Programs>> {
		/**
		 * day is the day this task was asked for, compared with mDay when it returns; error is a
		 * string id, and 0 means none.
		 */
		private String day;
		private int error;

		@Override
		protected List<Programs> doInBackground(String... days) {
			day = days[0];
			try {
				return new ProgramsDAO().getPrograms(mChannel.getChannelid(), day);
			} catch (EmptyResultDataAccessException e) {
				// A day with no programmes is not an error: the empty list brings up the empty
				// view without a toast.
				e.printStackTrace();
			} catch (UnknownException e) {
				e.printStackTrace();
				error = R.string.msg_server_error;
			} catch (IOException e) {
				e.printStackTrace();
				error = R.string.msg_neterror;
			}
			// After any caught failure the result is an empty list, so the old guide is cleared
			// rather than left on screen.
			return new ArrayList<Programs>();
		}

		@Override
		protected void onPostExecute(List<Programs> result) {
			// An answer for a day no longer chosen is dropped.
			if (!day.equals(mDay)) {
				return;
			}
			mPrograms = result;
			mAdapter.notifyDataSetChanged();
			// Set only once an answer has arrived, so the empty view does not appear while the
			// first guide loads.
			mListView.setEmptyView(findViewById(android.R.id.empty));
			if (error != 0) {
				CBoxUtils.showToast(TvDetailActivity.this, error);
			}
		}
	}

	class ProgramAdapter extends BaseAdapter {
		/**
		 * Indexed by status. For EARLIER without playback the text is set to "" and
		 * backgrounds[0], which is 0, clears the background.
		 */
		private final int[] texts = { 0, R.string.tv_time_playnow, R.string.tv_time_remind };
		private final int[] backgrounds = { 0, R.drawable.tv_time_btn, R.drawable.tv_time_remind };

		@Override
		public int getCount() {
			return mPrograms.size();
		}

		@Override
		public Object getItem(int position) {
			return mPrograms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every field below is set on each call, including the label
				// of a row that showed one before.
				convertView = getLayoutInflater().inflate(R.layout.tv_play_program_item, parent, false);
			}
			Programs p = mPrograms.get(position);
			((TextView) convertView.findViewById(R.id.program_time)).setText(p.getShowtime().substring(11, 16));
			((TextView) convertView.findViewById(R.id.program_name)).setText(p.getTitle());
			TextView status = (TextView) convertView.findViewById(R.id.program_status);
			int s = status(position);
			if (s == EARLIER && !StringUtils.isBlank(p.getPlayback())) {
				status.setText(R.string.tv_time_playback);
				status.setBackgroundResource(R.drawable.tv_time_playback);
			} else {
				status.setText(s == EARLIER ? "" : getString(texts[s]));
				status.setBackgroundResource(backgrounds[s]);
			}
			return convertView;
		}
	}
}
