/*
 * Playback control bar for a video split into consecutive segments, shown in its own panel window
 * over an anchor view. Code-built instances get that window from initFloatingWindow, then
 * setAnchorView inflates the layout and wires its buttons, reading player and playInfo when the
 * layout has a title view. show adds the window and queues a FADE_OUT, while mHandler runs the
 * SHOW_PROGRESS refresh that joins segment index mNo and the player's position into one timeline.
 * Releasing the seek bar maps that timeline back to a segment and offset and posts PLAY_SEEKTO_ID
 * to the handler passed in.
 */
package com.garrora.cphone.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.type.PlayInfo;

import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class BackMediaController extends FrameLayout implements CBoxSetting {

	/**
	 * Maximum of the progress bar, so bar values are thousandths of the whole timeline: 480 means
	 * 48% of CBoxApp.mDuration.
	 */
	private static final int SEEK_BAR_TOTAL_TIME = 1000;
	private MediaPlayerControl player;
	/**
	 * Used for system services and as the host Activity; show adds the window only when this is an
	 * Activity that is not finishing.
	 */
	private Context context;//Activity
	/**
	 * Set by the first show that has an anchor, even when no window was added, and cleared by
	 * hide; the 1 s refresh step runs only while it is true.
	 */
	private boolean showing;
	/**
	 * True from the start to the end of a seek-bar drag; setProgress then returns early so the
	 * refresh does not move the thumb during the drag.
	 */
	private boolean dragging;
	private static final int sDefaultTimeout = 3000;
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	/**
	 * One hour, passed to show while dragging so the bar does not fade mid-drag.
	 */
	private static final int DISMISS_CONTROLLER_TIME = 60 * 60 * 1000;
	StringBuilder formatBuilder;
	Formatter formatter;
	private boolean useFastForward;
	private boolean fromXml;
	private View root;
	private View bottomControllerView;
	private ProgressBar progress;
	private TextView currentTime, totalTime;
	private ImageButton pauseButton;
	private ImageButton forwardButton;
	private ImageButton backButton;


	/**
	 * getDurations gives per-segment lengths in seconds (they are summed with player positions
	 * divided by 1000) and getUrls the matching stream URLs, both indexed by mNo.
	 */
	PlayInfo playInfo;

	public PlayInfo getPlayInfo() {
		return playInfo;
	}

	public void setPlayInfo(PlayInfo playInfo, int currentMedia) {
		this.playInfo = playInfo;
		mNo = currentMedia;
	}

	/**
	 * Index of the segment now playing; setProgress adds the durations of the segments before it,
	 * so it must not exceed the size of that list.
	 */
	int mNo=0;
	/**
	 * Receives PLAY_SEEKTO_ID seek requests; only the constructor that takes it sets it, so a
	 * seek-bar release needs that constructor.
	 */
	Handler handler;
	/**
	 * @return the mNo
	 */
	public int getNo() {
		return mNo;
	}

	/**
	 * @param mNo
	 *            the mNo to set
	 */
	public void setNo(int mNo) {
		this.mNo = mNo;
	}

	/**
	 * Inflated from XML: root is this view itself, so onFinishInflate wires the children, until
	 * setAnchorView puts the controller view in their place. fromXml keeps the layout's own button
	 * visibility.
	 */
	public BackMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		root = this;
		this.context=context;
		useFastForward = true;
		fromXml = true;
	}

	public BackMediaController(Context context,PlayInfo playInfo,Handler handler) {
		super(context);
		this.context=context;
		this.playInfo=playInfo;
		this.handler=handler;
		useFastForward = true;
		initFloatingWindow();
	}

	
	/**
	 * Leaves playInfo and handler null; setPlayInfo can fill the first, but no method here sets
	 * handler.
	 */
	public BackMediaController(Context context, boolean useFastForward) {
		super(context);
		this.context=context;
		this.useFastForward = useFastForward;
		initFloatingWindow();
	}

	@Override
	public void onFinishInflate() {
		if (root != null)
			initControllerView(root);
	}

	/**
	 * Created by initFloatingWindow and null for a controller inflated from XML; show and hide add
	 * and remove its decor view through windowManager.
	 */
	private Window window;
	private View decor;
	private WindowManager windowManager;
	/**
	 * Null until setAnchorView; show and hide do nothing without it, and show sizes the window to
	 * its width.
	 */
	private View anchor;

	/**
	 * Builds the window by reflection on the internal policy class, taking the last public method
	 * whose name ends in makeNewWindow. If the class or method is missing, the lookup or the
	 * invoke on a null method throws, and the catch falls back to MediaController.newPhoneWindow.
	 */
	private void initFloatingWindow() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		try {
			String POLICYMANAGER_CLASS_NAME = "com.android.internal.policy.PolicyManager";
			Class<?> policyClass = Class.forName(POLICYMANAGER_CLASS_NAME);
			Method[] meths = policyClass.getMethods();
			Method makenewwindow = null;
			for (int i = 0; i < meths.length; i++) {
				if (meths[i].getName().endsWith("makeNewWindow")) {
					makenewwindow = meths[i];
				}
			}
			window = (Window) makenewwindow.invoke(null, context);
		} catch (Exception e) {
			e.printStackTrace();
			window = MediaController.newPhoneWindow(context);
		}
		window.setWindowManager(windowManager, null, null);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		decor = window.getDecorView();
		decor.setOnTouchListener(mTouchListener);
		// This view becomes the window content; its children are added later by setAnchorView.
		window.setContentView(this);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		// While the media controller is up, the volume control keys should
		// affect the media stream type
		window.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Focus lets key events reach dispatchKeyEvent, with children such as the pause button
		// offered focus before this view.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
		updatePausePlay();
	}

	/**
	 * Set the view that acts as the anchor for the control view. This can for
	 * example be a VideoView, or your Activity's main view.
	 * 
	 * @param view
	 *            The view to which to anchor the controller when it is visible.
	 */
	public void setAnchorView(View view) {
		anchor = view;
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Clearing first keeps a single child when setAnchorView is called again, since
		// makeControllerView returns the same root.
		removeAllViews();
		View v = makeControllerView();
		addView(v, frameParams);
	}

	/**
	 * Create the view that holds the widgets that control playback. Derived
	 * classes can override this to create their own. 用于被子类覆盖从而提供特别的控件
	 * 
	 * @return The controller view.
	 */
	protected View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates only once, for a controller from XML (root is itself) too; later setAnchorView
		// calls reuse the same root.
		if (root == null || root == this) {
			root = inflate.inflate(
					R.layout.video_play_controller, null);
			initControllerView(root);
		}
		return root;
	}

	/**
	 * Skips any widget the layout lacks and leaves its field null; later methods check these
	 * fields for null before use.
	 */
	private void initControllerView(View v) {
		// 标题
		TextView titleTextView = (TextView) v.findViewById(R.id.titletext);
		if (titleTextView != null) {
			// 设置视频标题
			String title;
			String episode;
			if (player.getVideoTitle() == null)
				title = "";
			else
				title = player.getVideoTitle();

			// An episode label follows the title only when there is more than one part and the
			// content type is neither "2" nor "4": totalorder 3, order 2 and type "1" give the
			// title plus "  第2集".
			if (playInfo.getTotalorder() > 1 && !"2".equals(playInfo.getContentTypeId()) && !"4".equals(playInfo.getContentTypeId()))
				episode = "第" + playInfo.getOrder() + "集";
			else
				episode = "";

			titleTextView.setText(title + "  " + episode);
		}

		bottomControllerView = v
				.findViewById(R.id.video_play_bottom_controll);
		// The shield consumes every touch on the bottom bar, so taps there do not fall through to
		// the decor listener that hides the controller.
		if (bottomControllerView != null)
			bottomControllerView.setOnTouchListener(shieldTouchListener);

		pauseButton = (ImageButton) v.findViewById(R.id.video_play_pause);
		if (pauseButton != null) {
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(pauseListener);
		}

		backButton = (ImageButton) v.findViewById(R.id.video_play_back);
		if (backButton != null) {
			backButton.setOnClickListener(backListener);
			if (!fromXml)
				backButton.setVisibility(useFastForward ? View.VISIBLE : View.GONE);
		}

		forwardButton = (ImageButton) v.findViewById(R.id.video_play_forward);
		if (forwardButton != null) {
			forwardButton.setOnClickListener(forwardListener);
			if (!fromXml)
				forwardButton.setVisibility(useFastForward ? View.VISIBLE : View.GONE);
		}

		progress = (ProgressBar) v.findViewById(R.id.video_play_seekbar);
		if (progress != null) {
			if (progress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) progress;
				seeker.setOnSeekBarChangeListener(seekListener);
			}
			progress.setMax(SEEK_BAR_TOTAL_TIME);
		}

		totalTime = (TextView) v.findViewById(R.id.video_play_totalTime);
		currentTime = (TextView) v.findViewById(R.id.video_play_currentTime);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
	}

	/**
	 * Show the controller on screen. It will go away automatically after 3
	 * seconds of inactivity.
	 */
	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * Disable pause or seek buttons if the stream cannot be paused or seeked.
	 */
	private void disableUnsupportedButtons() {
		// Only disables; setEnabled calls this after enabling so an action the player cannot do
		// stays off.
		try {
			if (pauseButton != null && !player.canPause()) {
				pauseButton.setEnabled(false);
			}
			if (forwardButton != null && !player.canSeekForward()) {
				forwardButton.setEnabled(false);
			}
			if (backButton != null && !player.canSeekBackward()) {
				backButton.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {
			// We were given an old version of the interface, that doesn't have
			// the canPause/canSeekXYZ methods. This is OK, it just means we
			// assume the media can be paused and seeked, and so we don't
			// disable
			// the buttons.
		}
	}

	/**
	 * Show the controller on screen. It will go away automatically after
	 * 'timeout' milliseconds of inactivity.
	 * 
	 * @param timeout
	 *            The timeout in milliseconds. Use 0 to show the controller
	 *            until hide() is called.
	 */
	public void show(int timeout) {
		// Only the first call while hidden builds the layout params and adds the window; later
		// calls just refresh the icon, the progress and the fade timer.
		if (!showing && (anchor != null)) {
			setProgress();
			if (pauseButton != null) {
				pauseButton.requestFocus();
			}
			disableUnsupportedButtons();
			int[] anchorpos = new int[2];
			anchor.getLocationOnScreen(anchorpos);

			WindowManager.LayoutParams p = new WindowManager.LayoutParams();
			p.gravity = Gravity.TOP;
			p.width = this.anchor.getWidth();
			p.height = LayoutParams.WRAP_CONTENT;
			p.x = 0;
			p.y = anchorpos[1] + this.anchor.getHeight() - p.height;
			p.format = PixelFormat.TRANSLUCENT;
			p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
			p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			p.token = null;
			p.windowAnimations = 0;

			// Without a live Activity nothing is added, yet showing is still set below.
			if (window != null && context != null
					&& context instanceof Activity) {
				Activity activity = (Activity) context;
				if (!activity.isFinishing())
					windowManager.addView(decor, p);
			}

			showing = true;
		}
		updatePausePlay();

		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		Message msg = mHandler.obtainMessage(FADE_OUT);
		// A fade-out already pending is dropped, and a timeout of 0 queues none.
		mHandler.removeMessages(FADE_OUT);
		if (timeout != 0) {
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	public boolean isShowing() {
		return showing;
	}

	public void hide() {
		if (anchor != null && showing) {
			// removeView throws IllegalArgumentException when decor is not attached, for example
			// when show() skipped adding it. The exception is ignored so showing still resets. A
			// controller from XML has no window.
			try {
				mHandler.removeMessages(SHOW_PROGRESS);
				if (window != null)
					windowManager.removeView(decor);
			} catch (IllegalArgumentException ex) {
			}
			showing = false;
		}
	}
	
	/**
	 * Stops the refresh loop until startRefreshTime, show or a seek release queues SHOW_PROGRESS
	 * again.
	 */
	public void stopRefreshTime(){
		mHandler.removeMessages(SHOW_PROGRESS);
	}
	/**
	 * Removing first means repeated calls start one refresh chain, not several.
	 */
	public void startRefreshTime(){
		mHandler.removeMessages(SHOW_PROGRESS);
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
	}

	/**
	 * Whole seconds only, and hours do not wrap: 3725000 ms is 3725 s, printed 01:02:05, and 90000
	 * s prints 25:00:00.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		formatBuilder.setLength(0);
		return formatter.format("%02d:%02d:%02d", hours, minutes, seconds)
				.toString();
	}
	
	/**
	 * Returns 0 and queues nothing when there is no player or a drag is active, which ends the
	 * refresh loop; otherwise it returns the timeline position in milliseconds.
	 */
	private int setProgress() {
		if (player == null || dragging) {
			return 0;
		}
		
		int curpos = 0;
		// Timeline seconds are the lengths of the segments before mNo plus the player's position:
		// durations [600, 900], mNo 1 and the player at 120000 ms give 600 + 120 = 720 s.
		List<Integer> list = playInfo.getDurations();
		if(list!=null){
			
		for (int i = 0; i < mNo; i++) {
			curpos += list.get(i);
		}
		}
		int curtime=player.getCurrentPosition()/1000;
		curpos=curpos+curtime;
		CBoxApp.mCurrentPosition = curpos;
		
		// With CBoxApp.mDuration 1500 s, 720 s maps to 720*1000/1500 = 480 on the bar, and the
		// current time reads 00:12:00; a negative result is not applied.
		int positionOfBar = curpos*1000 / CBoxApp.mDuration ;
		if (progress != null) {
			if(positionOfBar>=0){
				progress.setProgress(positionOfBar);
			}
		}

		int position = curpos*1000;
		if (totalTime != null){
			// A negative total is rebuilt here by summing every segment length, when the durations
			// list exists.
			if(CBoxApp.mDuration<0){
				int total=0;
				if(playInfo.getDurations()!=null){
					for (int i = 0; i < playInfo.getDurations().size(); i++) {
						total += playInfo.getDurations().get(i);
					}
					CBoxApp.mDuration = total;
				}
				
			}
			totalTime.setText(stringForTime(CBoxApp.mDuration*1000));
		}

		if (currentTime != null){
			currentTime.setText(stringForTime(position));
		}
		
		// Removing pending ones first keeps a single 1.5 s refresh queued from here.
		mHandler.removeMessages(SHOW_PROGRESS);
		mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1500);
		return position;
	}

	@SuppressWarnings("deprecation")
	public void setProgress(int position) {
	}

	/**
	 * Any touch that reaches this view restarts the 3 s timeout; returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(sDefaultTimeout);
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(sDefaultTimeout);
		return false;
	}

	/**
	 * Consumes play/pause-style keys, media stop, back and menu; every other key, and repeats of
	 * the play/pause keys, re-shows the bar and goes to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		final boolean uniqueDown = event.getRepeatCount() == 0;
		
		if (uniqueDown
				&& (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
			doPauseResume();
			show(sDefaultTimeout);

			if (pauseButton != null)
				pauseButton.requestFocus();

		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			// Stop only pauses, and only when playing; the position is kept.
			if (player.isPlaying()) {
				player.pause();
				updatePausePlay();
			}
		} else if (keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_MENU) {
			show(sDefaultTimeout);
			return super.dispatchKeyEvent(event);
		} else {
			hide();
		}
		return true;
	}

	/**
	 * Attached to the window decor in initFloatingWindow; returning false lets the down event
	 * continue to normal handling.
	 */
	private OnTouchListener mTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (showing)
					hide();
			}
			return false;
		}
	};

	private OnTouchListener shieldTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};

	/**
	 * Shows the pause drawable while playing and the play drawable otherwise; player must be set
	 * once the pause button exists.
	 */
	private void updatePausePlay() {
		if (root == null || pauseButton == null)
			return;

		if (player.isPlaying())
			pauseButton
					.setBackgroundResource(R.drawable.video_play_controller_pause);
		else
			pauseButton
					.setBackgroundResource(R.drawable.video_play_controller_play);
	}

	private void doPauseResume() {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
		updatePausePlay();
	}

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * this controller, and that thread needs one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				setProgress();
				// setProgress has already queued a refresh at 1.5 s after removing older ones;
				// this one at 1 s runs first and its setProgress removes that 1.5 s message. The
				// cycle is 1 s while shown and playing, otherwise 1.5 s.
				if (!dragging && showing && player.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000);
				}
				break;
			}
		}
	};

	private OnClickListener pauseListener = new OnClickListener() {
		public void onClick(View v) {
			doPauseResume();
			show(sDefaultTimeout);
		}
	};

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		int progress;

		public void onStartTrackingTouch(SeekBar bar) {
			// The one-hour timeout keeps the bar up for the whole drag, and the refresh that show
			// queues is removed below.
			show(DISMISS_CONTROLLER_TIME);

			dragging = true;

			mHandler.removeMessages(SHOW_PROGRESS);
		}

		public void onProgressChanged(SeekBar bar, int pro, boolean fromuser) {
			progress = pro;
		}

		public void onStopTrackingTouch(SeekBar bar) {
			
			// Turns bar thousandths back into timeline seconds: CBoxApp.mDuration 1500 and bar 480
			// give 720 s.
			long newposition = CBoxApp.mDuration * progress / SEEK_BAR_TOTAL_TIME;
			
			Message msg = handler.obtainMessage(BackPrimaryPlayController.PLAY_SEEKTO_ID);
			Bundle bundle = new Bundle();
			List<Integer> timesList = playInfo.getDurations();
			int mcurrentPosition = 0;
			// getCurPlay splits the timeline into segment and offset: 720 s over [600, 900] gives
			// segment 1 at 120 s; without durations everything counts as segment 0.
			if(timesList!=null){
				int[] pos = getCurPlay(newposition, timesList);
				mNo =pos[0];
				mcurrentPosition = pos[1];
			}else{
				mNo=0;
				mcurrentPosition = (int) newposition;
			}
			
			BackPrimaryPlayController.order = mNo;
			bundle.putInt("order", mNo);
			// The offset is sent in milliseconds, 120 s as 120000, with the URL of the chosen
			// segment, which must exist in getUrls.
			bundle.putInt("mcurrentPosition", mcurrentPosition*1000);
			bundle.putString("URL", playInfo.getUrls().get(mNo));
			msg.setData(bundle);
			// Dropping any pending seek and delaying by 800 ms means quick successive releases
			// send only the last one.
			handler.removeMessages(BackPrimaryPlayController.PLAY_SEEKTO_ID);
			handler.sendMessageDelayed(msg, 800);
			
			if (currentTime != null)
				currentTime.setText(stringForTime((int) (newposition) * 1000));
			dragging = false;
			setProgress((int)newposition);
			updatePausePlay();
			show(sDefaultTimeout);
			// The first refresh after a seek waits 1.5 s instead of reading the player at once.
			mHandler.removeMessages(SHOW_PROGRESS);
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1500);
	
		}

	};

	private OnClickListener backListener = new OnClickListener() {

		public void onClick(View v) {
			// Moves 5000 ms back within the current segment only; mNo is unchanged, so it never
			// crosses into the previous segment.
			int pos = player.getCurrentPosition();
			pos =pos- 5000;
			player.seekTo(pos);
			setProgress();

			show(sDefaultTimeout);
		}
	};

	private OnClickListener forwardListener = new OnClickListener() {
		public void onClick(View v) {
			int pos = player.getCurrentPosition();
			pos = pos+ 15000;
			player.seekTo(pos);
			setProgress();

			show(sDefaultTimeout);
		}
	};

	/**
	 * Positions are in milliseconds; of these methods, this class calls only getCurrentPosition,
	 * getVideoTitle, seekTo, isPlaying, pause, start and the three can* checks.
	 */
	public interface MediaPlayerControl {	
		
		int getDuration();

		int getCurrentPosition();
		
		String getVideoTitle();
		
		boolean toggleScreen();

		

		void setCurrentPosition(int progress);

		void setDuration(int duration);

	    void seekTo(int anchorpos);

		int getBufferPercentage();

		boolean isPlaying();

		void pause();

		void start();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();
	}

	
	/**
	 * Walks running totals of segment lengths and stops at the first segment whose end reaches
	 * newposition; the offset is newposition minus that segment's start. With [600, 900], 600
	 * gives {0, 600} and 601 gives {1, 1}. A position past the total, or an empty list, falls
	 * through to {0, 0}.
	 */
	public int[] getCurPlay(long newposition,List<Integer> timesList){
    	int duration = 0;
		int index = 0;
		int mcurrentPosition=0;
		if(timesList!=null){
			int size = timesList.size();
			for (int i = 0; i < size; i ++) {
				duration += timesList.get(i);
				if (duration >= newposition) {
					index = i;
					CBoxApp.mCurrentPosition = (int) newposition;// 当前位置，给进度条用
					mcurrentPosition = (int) newposition - (duration - timesList.get(i));
					break;
				}
			}
		}else{
			mcurrentPosition=(int)newposition;
		}
		
    	return new int[]{index,mcurrentPosition};
	}
	
	/**
	 * Applies the flag to each control found, then re-runs disableUnsupportedButtons so enabling
	 * never turns on an action the player reports it cannot do; player must be set when a pause
	 * button exists.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (pauseButton != null) {
			pauseButton.setEnabled(enabled);
		}
		if (backButton != null) {
			backButton.setEnabled(enabled);
		}
		if (forwardButton != null) {
			forwardButton.setEnabled(enabled);
		}
		if (progress != null) {
			progress.setEnabled(enabled);
		}
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

	/**
	 * Posts PLAY_SEEKTO_ID at once with the same bundle keys as a seek-bar release, but pos goes
	 * in unchanged rather than scaled from seconds.
	 */
	private void chooseStream(int order,String playUrl,int pos) {
		
		Message msg = handler.obtainMessage(BackPrimaryPlayController.PLAY_SEEKTO_ID);
		Bundle bundle = new Bundle();
		bundle.putInt("order", order);
		bundle.putInt("mcurrentPosition", pos);
		bundle.putString("URL", playUrl);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	

}
