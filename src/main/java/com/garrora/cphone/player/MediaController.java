/*
 * Draws a playback control bar for a video that may be split into several consecutive segments,
 * and lets one seek bar cover their combined length. A MediaPlayerControl supplies play state and
 * the position within the current segment. PlayInfo supplies per-segment durations in seconds and
 * the segment URLs, and mNo holds the current segment index. A private Handler runs auto-hide and
 * a periodic refresh: each refresh adds the durations of earlier segments to the player position
 * and writes the result to CBoxApp's static fields. A seek turns the bar value back into a segment
 * and offset and posts them to the outer handler, which switches streams; expected call order is
 * setMediaPlayer and setPlayInfo, then setAnchorView, then show.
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

/**
 * Controllers built in code live in a separate panel window that is added and removed over the
 * anchor. One inflated from a layout has no window and uses itself as the root view.
 */
public class MediaController extends FrameLayout implements CBoxSetting {
    /**
     * Must be set before the controller view is built or shown, since initControllerView,
     * updatePausePlay and the refresh read it without a null check.
     */
    private MediaPlayerControl player;
    private Context context;
    /**
     * Until this is set, hide returns at once and show adds no window.
     */
    private View anchor;

    public PlayInfo getPlayInfo() {
		return playInfo;
	}
	/**
	 * order is the zero-based segment index used by setProgress and seeking.
	 */
	public void setPlayInfo(PlayInfo playInfo,int order) {
		this.playInfo = playInfo;
		mNo = order;
	}
	/**
	 * Gives per-segment durations, URLs, episode order and content type; initControllerView,
	 * setProgress and seeking read it without a null check.
	 */
	PlayInfo playInfo;

    /**
     * Either this view (layout-inflated controller) or the controller layout inflated by
     * makeControllerView.
     */
    private View root;
    private WindowManager windowManager;
    /**
     * Panel window built in initFloatingWindow; stays null for the layout constructor, and hide
     * checks it before removing decor.
     */
    private Window mWindow;
    private View decor;

    private ProgressBar progress;
    private TextView currentTime, totalTime;
    /**
     * True while the seek bar thumb is held; setProgress then leaves the bar and times alone so
     * the drag is not overwritten.
     */
    private boolean dragging;
    private static final int sDefaultTimeout = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Seek bar maximum, so the bar value is the played fraction in thousandths: 500 means halfway
     * through the total.
     */
    private static final int SEEK_BAR_TOTAL_TIME = 1000;
    /**
     * One hour, used as the fade-out delay while dragging so the bar stays up during a long drag.
     */
    private static final int DISMISS_CONTROLLER_TIME = 60*60*1000;
    private boolean fromXml;// 标记是否从布局装载
    /**
     * Reused by stringForTime through formatter; it is cleared before each format so earlier text
     * does not pile up.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    private boolean useFastForward;// 是否显示前进后按钮
    Handler handler;// 框架类的handler
    int mNo = 0;// 从0开始

    /**
     * Layout constructor: no window is made, and fromXml keeps the layout's own visibility for the
     * back and forward buttons.
     */
    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = this;
        this.context = context;
        useFastForward = true;
        fromXml = true;
    }

    /**
     * Only this constructor sets handler, which onStopTrackingTouch posts seek requests to.
     */
    public MediaController(Context context, PlayInfo pi, Handler handler) {
        super(context);
        this.context = context;
        this.playInfo = pi;
        this.handler = handler;
        useFastForward = true;
        initFloatingWindow();
    }

    public MediaController(Context context, boolean useFastForward) {
        super(context);
        this.context = context;
        this.useFastForward = useFastForward;
        initFloatingWindow();
    }

    public int getNo() {
        return mNo;
    }

    // 设置当前播放集数的如何播放本集
    public void setNo(int no) {
        mNo = no;
    }

    /**
     * For a layout-inflated controller, root is this view, so the child views come from the
     * inflated layout itself.
     */
    @Override
    public void onFinishInflate() {
        if (root != null)
            initControllerView(root);
    }

    private void initFloatingWindow() {
        // Tries the internal PolicyManager first and falls back to newPhoneWindow. The resulting
        // window gets no title and a transparent background, and its volume keys control the music
        // stream.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            // PolicyManager is internal, so makeNewWindow is looked up by reflection
            String POLICYMANAGER_CLASS_NAME = "com.android.internal.policy.PolicyManager";
            Class<?> policyClass;
            policyClass = Class.forName(POLICYMANAGER_CLASS_NAME);
            Method[] meths = policyClass.getMethods();
            Method makenewwindow = null;
            for (int i = 0; i < meths.length; i++) {
                if (meths[i].getName().endsWith("makeNewWindow")) {
                    makenewwindow = meths[i];
                }
            }
            // When no method matches, makenewwindow stays null and invoke throws
            // NullPointerException, which the catch turns into the newPhoneWindow fallback.
            mWindow = (Window) makenewwindow.invoke(null, context);
        } catch (Exception e) {
        	e.printStackTrace();
        	mWindow = newPhoneWindow(context);
        }
        mWindow.setWindowManager(windowManager, null, null);
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        decor = mWindow.getDecorView();
        // The decor's listener hides the controller on a touch that no child view handles.
        decor.setOnTouchListener(mTouchListener);
        mWindow.setContentView(this);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Focus on this view lets key events in the panel reach dispatchKeyEvent.
        requestFocus();
    }

  
    /**
     * Returns false, so the touch still goes on to normal handling after hiding.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && showing) {
                hide();
            }
            return false;
        }
    };
    
    /**
     * Refreshes the pause button at once; before the controller view exists, updatePausePlay
     * returns early.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    /**
     * Replaces any earlier children with the controller layout, which fills this frame.
     */
    public void setAnchorView(View view) {
        anchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        removeAllViews();

        View v = makeControllerView();
        addView(v, frameParams);
    }
    
    /**
     * The window PolicyManager.makeNewWindow made, built directly for platforms that have no
     * PolicyManager; null if that fails too. BackMediaController uses it as well.
     */
    static Window newPhoneWindow(Context context) {
        try {
            return (Window) Class.forName("com.android.internal.policy.PhoneWindow")
                    .getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The controller view is inflated once, for a controller from a layout (root is itself) too.
     * Later calls return the same root.
     */
    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (root == null || root == this) {
            root = inflate.inflate(R.layout.video_play_controller, null);
            initControllerView(root);
        }
        return root;
    }

    private View bottomControllerView;
    private ImageButton pauseButton;// 暂停按钮
    private ImageButton backButton;// 后退按钮
    private ImageButton forwardButton;// 前进按钮

    /**
     * When the layout has a title view, player and playInfo must already be set, because the title
     * is built from both here.
     */
    private void initControllerView(View v) {
        TextView titleTextView = (TextView) v.findViewById(R.id.titletext);
        if(titleTextView != null){
        	String title = player.getVideoTitle() == null ? "" : player.getVideoTitle();
        	String episode = "";
        	// The episode label is added only when there is more than one segment and the content
        	// type id is neither "2" nor "4". It uses PlayInfo's order, not mNo.
        	if(playInfo.getTotalorder() > 1 && (!"2".equals(playInfo.getContentTypeId())) && (!"4".equals(playInfo.getContentTypeId()))){
        		episode = "第"+playInfo.getOrder()+"集";
        	}
        	titleTextView.setText(title+"  "+episode);
        }
        bottomControllerView = v.findViewById(R.id.video_play_bottom_controll);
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
            // Button visibility from useFastForward is applied only to controllers built in code.
            if (!fromXml) {
                backButton.setVisibility(useFastForward ? View.VISIBLE : View.GONE);
            }
        }

        forwardButton = (ImageButton) v.findViewById(R.id.video_play_forward);
        if (forwardButton != null) {
            forwardButton.setOnClickListener(forwardListener);
            if (!fromXml) {
                forwardButton.setVisibility(useFastForward ? View.VISIBLE : View.GONE);
            }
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
     * Consumes every touch on the bottom bar, so taps there do not reach the decor listener that
     * hides the controller.
     */
    private OnTouchListener shieldTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    private OnClickListener pauseListener = new OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
            show(sDefaultTimeout);
        }
    };

    /**
     * Back and forward do no seeking here; they only call leftClickListener or rightClickListener,
     * if set, passing null as the view.
     */
    private OnClickListener backListener = new OnClickListener() {
    	@Override
    	public void onClick(View v) {
    		if(leftClickListener != null){
    			leftClickListener.onClick(null);
    		}
    	}
    };
    private OnClickListener forwardListener = new OnClickListener() {
    	@Override
    	public void onClick(View v) {
    		if(rightClickListener != null){
    			rightClickListener.onClick(null);
    		}
    	}
    };

    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Only disables buttons and never re-enables them. An IncompatibleClassChangeError from the
     * player calls is swallowed, leaving the buttons as they were.
     */
    private void disableUnsupportedButtons() {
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
        } catch (IncompatibleClassChangeError ex) {}
    }

    
    private boolean showing;

    /**
     * A timeout of 0 leaves the controller up until hide() is called. Any earlier fade-out is
     * dropped either way, so the latest timeout wins.
     */
    public void show(int timeout) {
        // The window is added only on the first show after a hide.
        if (!showing && anchor != null) {
            setProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            disableUnsupportedButtons();
            int[] anchorpos = new int[2];
            anchor.getLocationOnScreen(anchorpos);
            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            p.gravity = Gravity.TOP;
            p.width = anchor.getWidth();
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.x = 0;
            // The vertical position is measured from the anchor's bottom edge on screen, and the
            // panel is as wide as the anchor.
            p.y = anchorpos[1] + anchor.getHeight() - p.height;
            p.format = PixelFormat.TRANSLUCENT;
            p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            p.token = null;
            p.windowAnimations = 0;
            // The window is added only for a non-finishing Activity context. showing becomes true
            // either way, so hide may later try to remove a decor that was never added.
            if (mWindow != null && context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing())
                    windowManager.addView(decor, p);
            }
            showing = true;
        }
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        // The message is obtained before removeMessages runs, and only queued messages are
        // removed, so this new one is still sent.
        Message msg = mHandler.obtainMessage(FADE_OUT);
        mHandler.removeMessages(FADE_OUT);
        if (timeout != 0) {
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }
    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        if (anchor == null) {
            return;
        }
        if (showing) {
            try {
                mHandler.removeMessages(SHOW_PROGRESS);
                // removeView throws IllegalArgumentException when decor was never added, for
                // example when show() skipped addView. A controller from a layout has no window.
                if (mWindow != null)
                    windowManager.removeView(decor);
            } catch (IllegalArgumentException ex) {}
            showing = false;
        }
    }
    /**
     * Stops the periodic time refresh until startRefreshTime or show runs.
     */
    public void stopRefreshTime(){
    	mHandler.removeMessages(SHOW_PROGRESS);
    }
    public void startRefreshTime(){
    	mHandler.removeMessages(SHOW_PROGRESS);
    	mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }
    /**
     * Always hours, minutes and seconds: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s,
     * shown as "01:02:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Total played time in seconds is the sum of the durations of segments before mNo plus the
     * player position. For durations [600, 900, 300], mNo 1 and a player position of 120000 ms,
     * that is 600 + 120 = 720 s. The method returns it in milliseconds.
     */
    private int setProgress() {
    	int duration = 0;
        if (player != null && !dragging) {
        	int hasPlayedDuration = 0; //已经计算播放的时间总和
        	int hasPlayedPos = 0; //已经播放的时间
        	
         	List<Integer> timesList = playInfo.getDurations();
         	if(timesList != null){
         		// Reads indexes 0 to mNo-1, so mNo must not be larger than the list size.
         		for(int i = 0; i < mNo; i++){
         			hasPlayedDuration = hasPlayedDuration + timesList.get(i);
         		}
         	}
        	
        	//得到播放器的播放播放时间 
            hasPlayedPos = player.getCurrentPosition() / 1000;
            //得到从集合开始播放到当前视频播放的总时间
            hasPlayedDuration = hasPlayedDuration + hasPlayedPos;
           
            // Stored in seconds, for the whole multi-segment video.
            CBoxApp.mCurrentPosition = hasPlayedDuration;
           
            // Continuing the example with CBoxApp.mDuration at 1800 s: 720 * 1000 / 1800 = 400, so
            // the bar sits at 40%.
            int pos = hasPlayedDuration * SEEK_BAR_TOTAL_TIME / CBoxApp.mDuration;
            if (progress != null && pos >= 0) {
                progress.setProgress(pos);
            }
            	//从集合开始播放到当前视频播放的总时间
            	duration = hasPlayedDuration * 1000;
            if (totalTime != null) {
            	// A negative total is replaced by the sum of all segment durations, for example
            	// 600 + 900 + 300 = 1800 s.
            	if(CBoxApp.mDuration<0 && playInfo.getDurations() != null){
            		int time = 0;
            		for(int i = 0; i < playInfo.getDurations().size(); i++){
            			time = time + playInfo.getDurations().get(i);
            		}
            		CBoxApp.mDuration = time;
            	}
                totalTime.setText(stringForTime(CBoxApp.mDuration*1000));
            }
            if (currentTime != null) {
                currentTime.setText(stringForTime(duration));
            }
            // Reschedules itself after 1.5 s, so the refresh keeps running while not dragging even
            // when the handler below does not re-post.
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1500);
        }
        return duration;
    }

    public void setProgress(int duration) {
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FADE_OUT:
                hide();
                break;
            case SHOW_PROGRESS:
                setProgress();
                // While playing, showing and not dragging, a second refresh is queued after 1 s.
                // Whichever refresh runs first clears the other, so the time updates about every
                // second during playback.
                if (!dragging && showing && player.isPlaying()) {
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 1000);
                }
                break;
            }
        }
    };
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
     * Play/pause keys toggle only on the first press, not on auto-repeat. Stop pauses without
     * resuming. Back and Menu hide and are consumed even when hidden. Any other key re-shows the
     * bar before normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean uniqueDown = event.getRepeatCount() == 0;// Repeat count 事件重复发生的次数
        if (uniqueDown && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            show(sDefaultTimeout);
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (player.isPlaying()) {
                player.pause();
                updatePausePlay();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        } else {
            show(sDefaultTimeout);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Enables or disables the controls, then disableUnsupportedButtons keeps buttons disabled if
     * the player cannot support them, even after setEnabled(true).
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
     * Positions are in milliseconds; setProgress divides getCurrentPosition by 1000 to get
     * seconds.
     */
    public interface MediaPlayerControl {
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
        void seekTo(int pos);
        boolean isPlaying();
        int getBufferPercentage();
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
        boolean toggleScreen();
        String getVideoTitle();
		void setCurrentPosition(int currentTime);
		void setDuration(int duration);
    }

    private void chooseStream(int order,String playUrl, int pos) {
    	Message msg = handler.obtainMessage(PrimaryPlayController.PLAY_SEEKTO_ID);
    	Bundle bundle = new Bundle();
    	bundle.putInt("order", order);
    	bundle.putInt("mcurrentPosition", pos);
    	bundle.putString("URL", playUrl);
    	msg.setData(bundle);
    	
    	 handler.sendMessage(msg);
    }
    
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
    	// Last value reported during the drag; onStopTrackingTouch seeks to it.
    	int progress;
        public void onStartTrackingTouch(SeekBar bar) {
            // Keeps the bar up for an hour and stops the refresh so the thumb is not moved under
            // the finger.
            show(DISMISS_CONTROLLER_TIME);
            dragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int pro, boolean fromuser) {
        	progress = pro;
        }

		public void onStopTrackingTouch(SeekBar bar) {
			// Bar value back to seconds, with the multiplication done in int before widening:
			// mDuration 1800 and progress 556 give 1800 * 556 / 1000 = 1000 s.
			long newposition = CBoxApp.mDuration* progress/ SEEK_BAR_TOTAL_TIME;
			int offset;
			// Message code 2 goes to the outer handler carrying the segment index, the offset in
			// milliseconds and the segment URL.
			Message msg = handler.obtainMessage(PrimaryPlayController.PLAY_SEEKTO_ID);
			Bundle bundle = new Bundle();
			
			List<Integer> timesList = playInfo.getDurations();
			if(timesList != null){ 
				//如果有多集获得当前播放的集数
				int [] pos = getCurPlay(newposition, timesList);
				//获取当前是播放的集数，如果没有找到，在pos数组中为0
				mNo = pos[0];
				offset = pos[1];
			}else{
				mNo = 0;
				offset = (int)newposition;
			}
			// The static order is changed here too, before the stream switch is posted.
			PrimaryPlayController.order = mNo;
			bundle.putInt("order",mNo);
			// Offset is in seconds, and the outer handler receives milliseconds.
			bundle.putInt("mcurrentPosition", offset * 1000);
			bundle.putString("URL", playInfo.getUrls().get(mNo));
			msg.setData(bundle);
			// A pending seek is dropped and the new one is delayed 800 ms, so a quick run of drags
			// sends only the last position.
			handler.removeMessages(PrimaryPlayController.PLAY_SEEKTO_ID);
			handler.sendMessageDelayed(msg, 800);
			if (currentTime != null) {
				// Shows the target time right away, before the outer handler has switched streams.
				currentTime.setText(stringForTime((int)newposition * 1000));
			}

			// Cleared before the refresh is rescheduled, since setProgress does nothing while
			// dragging is true.
			dragging = false;
			setProgress((int)newposition);
            updatePausePlay();
            show(sDefaultTimeout);
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1500);
		}

    };

    /**
     * Shows the pause icon while playing and the play icon otherwise. It does nothing until the
     * controller view is built and has a pause button.
     */
    private void updatePausePlay() {
        if (root == null || pauseButton == null)
            return;
        if (player.isPlaying()) {
            pauseButton.setBackgroundResource(R.drawable.video_play_controller_pause);
        } else {
            pauseButton.setBackgroundResource(R.drawable.video_play_controller_play);
        }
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
     * Returns the segment index and the offset in seconds within it, and stores the target in
     * CBoxApp.mCurrentPosition. A position exactly on a boundary maps to the end of the earlier
     * segment: 600 gives {0, 600}. If no running sum reaches newposition, the result is {0, sum of
     * all durations}.
     */
    public int[] getCurPlay(long newposition,List<Integer> timesList){
    	int duration = 0;
    	int index = 0;
		if(timesList != null){
			for(int i = 0 , size =timesList.size(); i < size; i++ ){
				duration = duration + timesList.get(i);
				if(duration >= newposition ){
					index = i;
					CBoxApp.mCurrentPosition=(int) newposition;
					duration = (int) newposition - (duration - timesList.get(i));
					 
					break;
				}
			}
		}else{
			duration = (int)newposition;
		}
		return new int[]{index,duration};
    }
    
	/**
	 * Set by the owner to handle the back and forward buttons.
	 */
	public OnClickListener leftClickListener,rightClickListener;
	
}
