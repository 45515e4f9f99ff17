/*
 * ActivityGroup that runs one tab's screens as child activities and shows their window views, one
 * at a time, in a FrameLayout. currentView is the visible top screen, and the stack holds the
 * hidden screens beneath it, with its bottom entry the tab's root page. startActivity and
 * startActivityInside push a new screen, finishOfBack pops one or asks to exit at the root, and
 * backToIndex unwinds to the root. Each view carries an ActivityField tag whose id is the key used
 * to destroy its child activity.
 */
package com.garrora.cphone.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.garrora.cphone.R;
import com.garrora.cphone.type.HomeSubjectList;
import com.garrora.cphone.utils.ExitAlertDialog;
import com.garrora.cphone.widget.NetAlertDialog;

import java.util.Stack;

public class CBoxTabPage extends ActivityGroup {

    private static final int EXIT_DIALOG = 0;
    private static final int DIALOG_NETALERT = 1;
    private LocalActivityManager mActivityManager;
    private FrameLayout mContainer;
    private View currentView;
    private final boolean DEBUG = false;
    private Stack<View> stack = new Stack<View>();
    /**
     * Must match the page ids that CBoxMainActivity sends in the page_id extra.
     */
    private final int HOME_PAGE = 0;
    private final int LIVE_PAGE = 1;
    private final int CHANNEL_PAGE = 2;
    private final int USER_CENTER_PAGE = 3;
    private final int MORE_PAGE = 4;
    private String pageId = "page_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityManager = getLocalActivityManager();
        setContentView(R.layout.main_group);
        mContainer = (FrameLayout) findViewById(R.id.main_group_view);
        initView(getIntent().getIntExtra(pageId, 0));
    }

    /**
     * Gets the manager itself if called before onCreate has set it. With FLAG_ACTIVITY_CLEAR_TOP,
     * LocalActivityManager finishes and restarts a running activity with the same id rather than
     * leaving it as it was (unless single-top). The tag records the id for later destruction.
     */
    public View getView(String id, Intent intent) {
        if (mActivityManager == null)
            mActivityManager = getLocalActivityManager();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final Window window = mActivityManager.startActivity(id, intent);
        View view = window.getDecorView();
        view.setTag(new ActivityField(id, intent));
        return view;
    }

    /**
     * Root pages use the fully qualified class name as manager id, while pushed screens use simple
     * name plus depth, so the two kinds do not collide.
     */
    private void initView(int id) {
        switch (id) {
            case HOME_PAGE:
                HomeSubjectList mHomeSubjectList = (HomeSubjectList) getIntent()
                .getSerializableExtra("mHomeSubjectList");
                currentView = getView(HomeActivity.class.getName(), new Intent(this,
                        HomeActivity.class).putExtra("mHomeSubjectList", mHomeSubjectList));
                break;
            case LIVE_PAGE:
                currentView = getView(TvActivity.class.getName(), new Intent(this,
                        TvActivity.class));
                break;
            case CHANNEL_PAGE:
                currentView = getView(ChannelActivity.class.getName(),
                        new Intent(this, ChannelActivity.class));
                break;
            case USER_CENTER_PAGE:
                currentView = getView(UCenterActivity.class.getName(), new Intent(
                        this, UCenterActivity.class));
                break;
            case MORE_PAGE:
                currentView = getView(MoreActivity.class.getName(), new Intent(
                        this, MoreActivity.class));
                break;

            default:
                break;
        }
        mContainer.addView(currentView);
    }

    // 友情提示 此方法能够给予用户执行返回上级页面
    public void finishOfBack() {
        // An empty stack means the root page is showing, so Back asks to exit instead.
        if (stack.size() == 0) {
            showDialog(EXIT_DIALOG);
        } else {
            View v = currentView;
            // 获取当前界面信息；
            String id = ((ActivityField) v.getTag()).id;
            currentView.setVisibility(View.GONE);
            mContainer.removeView(currentView);
            currentView = stack.pop();
            // The popped view was only hidden when it was pushed and is still in the container, so
            // making it visible is enough.
            currentView.setVisibility(View.VISIBLE);
            mActivityManager.destroyActivity(id, true);
        }
    }

    /**
     * Back is always consumed, going either one screen back or to the exit dialog. All other keys
     * are left unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishOfBack();
            handled = true;
        }
        return handled;
    };

    

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Does nothing on an empty stack. Otherwise it removes and destroys the current view and pops
     * and destroys all stacked views except the bottom one, then shows that bottom view.
     */
    protected void backToIndex() {
        if (stack.size() == 0) {
            return;
        }
        mActivityManager.destroyActivity(((ActivityField) currentView.getTag()).id, true);
        mContainer.removeView(currentView);
        // Stops at one so the root page survives. It was only hidden, never removed, so it needs
        // only to be made visible.
        while (stack.size() > 1) {
            View view = stack.pop();
            mActivityManager.destroyActivity(((ActivityField) view.getTag()).id, true);
            mContainer.removeView(view);
        }
        currentView = stack.pop();
        currentView.setVisibility(View.VISIBLE);
    }

    /**
     * 友情提示
     * 
     * Create a Dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {

            // 确认需要退出
            case EXIT_DIALOG:
                // Shown by finishOfBack when the root page is showing.
                dialog = new ExitAlertDialog(this);
                break;
            case DIALOG_NETALERT:
                dialog = new NetAlertDialog(this);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Reached from CBoxActivity.startActivityInside through getParent(). The bundle's extras are
     * copied onto the new Intent.
     */
    public void startActivity(Class<?> toClass, Bundle dataBundle) {
        Intent toIntent = new Intent(this, toClass);
        if (dataBundle != null)
            toIntent.putExtras(dataBundle);
        // The simple class name with the stack depth, e.g. "AlbumDetailActivity1", becomes the
        // manager id, so a screen that opens its own class gets an activity of its own.
        startActivityInside(toIntent, (toClass.getSimpleName() == null ? "cbox" : toClass
                .getSimpleName()) + stack.size());
    }

    /**
     * currentView must be set, as initView does in onCreate. The old view stays in the container,
     * hidden, so a later pop can show it again.
     */
    public void startActivityInside(Intent intent, String id) {
        // 保存当前的view
        currentView.setVisibility(View.GONE);
        stack.push(currentView);
        View v = getView(id, intent);

        mContainer.addView(v);
        currentView = v;
    }

    /**
     * Tag stored on every view made by getView. finishOfBack and backToIndex read id to destroy
     * that view's child activity.
     */
    class ActivityField {
        String id;
        Intent intent;

        public ActivityField(String id, Intent intent) {
            this.id = id;
            this.intent = intent;
        }
    }
}
