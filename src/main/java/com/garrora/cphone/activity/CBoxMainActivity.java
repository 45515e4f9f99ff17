/*
 * Main tab screen: a radio-button bar drives a TabHost whose five tabs each run a CBoxTabPage,
 * told by a page_id extra which root page to load. Each tab's tag is its radio button id written
 * as a decimal string. This lets a button map to its tab, and the current tab tag map back to its
 * button. Switching is refused while the network is down, and keys and configuration changes are
 * forwarded to the activity in the current tab. The TabHost and radio group are held in static
 * fields, so the static setCurrentTab and setFocus work only after onCreate has run.
 */
package com.garrora.cphone.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.type.HomeSubjectList;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.widget.NetAlertDialog;

public class CBoxMainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener, CBoxSetting {

    private static final int REQUEST_IMAGE_CAPTURE = android.R.layout.two_line_list_item;
    private static final int PHOTO_PICKED_WITH_DATA = android.R.layout.browser_link_context_header;
    private static TabHost mTabHost;
    private static RadioGroup main_radio;
    private FocusChanged focusChanged;
    /**
     * Page ids sent as the page_id extra. They must match the same constants in CBoxTabPage, which
     * switches on them.
     */
    private final int HOME_PAGE = 0;
    private final int LIVE_PAGE = 1;
    private final int CHANNEL_PAGE = 2;
    private final int USER_CENTER_PAGE = 3;
    private final int MORE_PAGE = 4;
    /**
     * Public names for the radio ids, to be passed to setCurrentTab.
     */
    public static final int TAB_MAIN = R.id.radio_button_main;
    public static final int TAB_CALENDAR = R.id.radio_button_calendar;
    public static final int TAB_NEAR = R.id.radio_button_near;
    public static final int TAB_MESSAGE = R.id.radio_button_message;
    public static final int TAB_SETTING = R.id.radio_button_setting;
    private String pageId = "page_id";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintabs);
        initRadios();
        setupIntent();
    }

    private void initRadios() {
        main_radio = (RadioGroup) findViewById(R.id.main_radio);
        ((RadioButton) findViewById(R.id.radio_button_main)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio_button_calendar)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio_button_near)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio_button_message)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.radio_button_setting)).setOnCheckedChangeListener(this);
    }

    /**
     * The network test runs before isChecked, so with no network both the uncheck and the check
     * callbacks show the dialog and post the restore.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!AppUtils.isNetOk(CBoxMainActivity.this)) {
            showDialog(android.R.id.button1);
            // The bar goes back to the tab still shown.
            main_radio.post(new Runnable() {
                public void run() {
                    main_radio.check(Integer.parseInt(mTabHost.getCurrentTabTag()));
                }
            });
        } else
            if (isChecked)
                switch (buttonView.getId()) {
                    case R.id.radio_button_main:
                        mTabHost.setCurrentTabByTag(R.id.radio_button_main + "");
                        break;
                    case R.id.radio_button_calendar:
                        mTabHost.setCurrentTabByTag(R.id.radio_button_calendar + "");
                        break;
                    case R.id.radio_button_near:
                        mTabHost.setCurrentTabByTag(R.id.radio_button_near + "");
                        break;
                    case R.id.radio_button_message:
                        mTabHost.setCurrentTabByTag(R.id.radio_button_message + "");
                        break;
                    case R.id.radio_button_setting:
                        mTabHost.setCurrentTabByTag(R.id.radio_button_setting + "");
                        break;
                    default:
                        break;
                }
    }

    /**
     * 当前没有网络连接提醒
     * 
     * Create a Dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            // This id must match the one passed to showDialog in onCheckedChanged.
            case android.R.id.button1:
                dialog = new NetAlertDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;

        }
        return dialog;
    }

    private void setupIntent() {
        HomeSubjectList mHomeSubjectList = (HomeSubjectList) getIntent()
                .getSerializableExtra("mHomeSubjectList");
        // Each tag is a radio id plus "", matching the lookups in onCheckedChanged and
        // setCurrentTab. Only the home tab forwards the mHomeSubjectList extra received by this
        // activity.
        mTabHost = getTabHost();
        mTabHost.addTab(buildTabSpec(R.id.radio_button_main + "", R.string.category_home,
                R.drawable.tabview_home, new Intent(this, CBoxTabPage.class)
                        .putExtra(pageId, HOME_PAGE)
                        .putExtra("mHomeSubjectList", mHomeSubjectList)));
        mTabHost.addTab(buildTabSpec(R.id.radio_button_calendar + "", R.string.category_live,
                R.drawable.tabview_live, new Intent(this, CBoxTabPage.class).putExtra(pageId,
                        LIVE_PAGE)));
        mTabHost.addTab(buildTabSpec(R.id.radio_button_near + "", R.string.category_channel,
                R.drawable.tabview_channel, new Intent(this, CBoxTabPage.class).putExtra(pageId,
                        CHANNEL_PAGE)));
        mTabHost.addTab(buildTabSpec(R.id.radio_button_message + "",
                R.string.category_person, R.drawable.tabview_person, new Intent(this,
                        CBoxTabPage.class).putExtra(pageId, USER_CENTER_PAGE)));
        mTabHost.addTab(buildTabSpec(R.id.radio_button_setting + "", R.string.category_more,
                R.drawable.tabview_more, new Intent(this, CBoxTabPage.class).putExtra(pageId,
                        MORE_PAGE)));
        // Index 0 is the home tab, the first one added.
        mTabHost.setCurrentTab(0);
    }

    /**
     * The content Intent runs that tab's CBoxTabPage inside the tab.
     */
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
        return mTabHost.newTabSpec(tag)
                .setIndicator(getString(resLabel),
                        getResources().getDrawable(resIcon))
                .setContent(content);
    }

    /**
     * tabId must be one of the TAB_* constants. check() fires onCheckedChanged only when the
     * checked state changes. The explicit call still switches the tab when the button is already
     * checked, or when the network check stops the listener.
     */
    public static void setCurrentTab(int tabId) {
        main_radio.check(tabId);
        mTabHost.setCurrentTabByTag(tabId + "");
    }

    /** With no focused view (touch mode) keys come here, not to the tab: Back must reach the tab page. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current activity is the tab's CBoxTabPage, which consumes only Back, so every other
        // key falls through to the TabActivity default.
        return getCurrentActivity().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the change to the activity shown in the current tab
        Activity activity = getCurrentActivity();
        activity.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
        
    }

    /**
     * Makes the first radio button, the home button, focusable and gives it focus.
     */
    public static void setFocus() {
        main_radio.getChildAt(0).setFocusable(true);
        main_radio.getChildAt(0).requestFocus();

    }

    public interface FocusChanged {
        public void onFocusChanged();
    }

}
