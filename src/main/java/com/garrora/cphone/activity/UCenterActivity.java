/*
 * Shows four locally stored lists (play history, collects, reminds and subscibes) as pages of a
 * ViewFlipper, with a RadioGroup choosing the page. Choosing a tab makes a fresh adapter for that
 * page's ListView and starts a loader AsyncTask. The loader reads rows through DBUtils off the UI
 * thread, then shows either the filled list or an empty tip in place of a loading view. A long
 * press opens a per-list context menu. Its item IDs are routed by onContextItemSelected to the
 * adapter's play methods, to the showXDetail methods, or to a Del task that deletes rows and
 * pushes the reloaded rows back into the same adapter field. The four adapter fields are the
 * shared state: a tab's method must assign its field before that tab's loader, menu or delete task
 * reads it.
 */
package com.garrora.cphone.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.garrora.cphone.R;
import com.garrora.cphone.adapter.UCCollectDetailAdapter;
import com.garrora.cphone.adapter.UCHistoryDetailAdapter;
import com.garrora.cphone.adapter.UCRemindDetailAdapter;
import com.garrora.cphone.adapter.UCSubscibeDetailAdapter;
import com.garrora.cphone.type.ChannelVideo;
import com.garrora.cphone.type.Collect;
import com.garrora.cphone.type.History;
import com.garrora.cphone.type.Remind;
import com.garrora.cphone.type.Subscibe;
import com.garrora.cphone.utils.AppUtils;
import com.garrora.cphone.utils.DBUtils;

import java.util.List;

public class UCenterActivity extends CBoxActivity implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Child indexes passed to setDisplayedChild, so they must follow the order of the
	 * ViewFlipper's children in page_ucenter.
	 */
	private static final int IDX_UC_HISTORY=0;
	private static final int IDX_UC_COLLECT=1;
	private static final int IDX_UC_REMIND=2;
	private static final int IDX_UC_SUBSCIBE=3;
	
	/**
	 * The fourteen menu IDs run from Menu.FIRST to Menu.FIRST+13 with no repeats. That lets the
	 * single onContextItemSelected switch tell which list, and so which adapter, raised the menu.
	 */
	public static final int CONTEXT_MENU_HISTORY_PLAY = Menu.FIRST;
	public static final int CONTEXT_MENU_HISTORY_DETAIL = Menu.FIRST+1;
	public static final int CONTEXT_MENU_HISTORY_DELETE = Menu.FIRST+2;
	public static final int CONTEXT_MENU_HISTORY_CLEAR = Menu.FIRST+3;

	public static final int CONTEXT_MENU_COLLECT_PLAY = Menu.FIRST+4;
	public static final int CONTEXT_MENU_COLLECT_DETAIL = Menu.FIRST+5;
	public static final int CONTEXT_MENU_COLLECT_DELETE = Menu.FIRST+6;
	public static final int CONTEXT_MENU_COLLECT_CLEAR = Menu.FIRST+7;
	
	/**
	 * The remind list offers only delete and clear, so it has two IDs where the other lists have
	 * four.
	 */
	public static final int CONTEXT_MENU_REMIND_DELETE = Menu.FIRST+8;
	public static final int CONTEXT_MENU_REMIND_CLEAR = Menu.FIRST+9;
	
	public static final int CONTEXT_MENU_SUBSCIBE_PLAY = Menu.FIRST+10;
	public static final int CONTEXT_MENU_SUBSCIBE_DETAIL = Menu.FIRST+11;
	public static final int CONTEXT_MENU_SUBSCIBE_DELETE = Menu.FIRST+12;
	public static final int CONTEXT_MENU_SUBSCIBE_CLEAR = Menu.FIRST+13;
	
	/**
	 * Simple class name, used only to label the exception thrown for an unknown tab ID.
	 */
	private final String TAG=getClass().getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_ucenter);
		
		prepareView();
	}

	/**
	 * Set on the first onResume so that the load already started from onCreate is not repeated
	 * right away.
	 */
	private boolean mResumedOnce=false;
	
	private void prepareView(){
		//set title textview
		((TextView)findViewById(R.id.title_text)).setText(R.string.category_person);
		//set titlebar search button invisible
		findViewById(R.id.titlebar_search).setVisibility(View.INVISIBLE);
		
		// Assigned here, before the first onCheckedChanged call below, because every branch of
		// that method calls setDisplayedChild on it.
		cbox_uc_content_viewfliper=(ViewFlipper)findViewById(R.id.cbox_uc_content_viewfliper);
		
		RadioGroup mRadioGroup=(RadioGroup) findViewById(R.id.ucenter_category_switcher);
		mRadioGroup.setOnCheckedChangeListener(this);
		// The listener fires only on later changes, so the tab checked in the layout is loaded by
		// calling the handler directly, with a null group. If no button is checked,
		// getCheckedRadioButtonId returns -1 and the default branch throws.
		onCheckedChanged(null, mRadioGroup.getCheckedRadioButtonId());
		
		//历史播放记录的上下文菜单
		findViewById(R.id.uc_history_list).setOnCreateContextMenuListener(new HistoryMenuListener());
		
		//收藏的上下文菜单
		findViewById(R.id.uc_collect_list).setOnCreateContextMenuListener(new CollectMenuListener());
		
		//追剧的上下文菜单
		findViewById(R.id.uc_remind_list).setOnCreateContextMenuListener(new RemindMenuListener());
		
		//关注的上下文菜单
		findViewById(R.id.uc_subscibe_list).setOnCreateContextMenuListener(new SubscibeMenuListener());
		
	}

	@Override
	protected void onResume() {
		
		// The first resume follows onCreate, which has already loaded the page. Every later resume
		// rebuilds the current tab from the database, so rows changed while another screen was in
		// front show up again.
		if(!mResumedOnce){
			mResumedOnce=true;
		}else{
			
			RadioGroup mRadioGroup=(RadioGroup) findViewById(R.id.ucenter_category_switcher);
			onCheckedChanged(null, mRadioGroup.getCheckedRadioButtonId());
		}
		
		super.onResume();
	}

	/**
	 * Set once in prepareView and read by onCheckedChanged on every tab change.
	 */
	ViewFlipper cbox_uc_content_viewfliper;
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Each case first flips to the page and then rebuilds its adapter and starts its loader.
		// Any ID outside the four tab buttons ends in a RuntimeException.
		switch (checkedId) {
		case R.id.uc_history://历史记录
			cbox_uc_content_viewfliper.setDisplayedChild(IDX_UC_HISTORY);
			history();
			break;
		case R.id.uc_collect://收藏
			cbox_uc_content_viewfliper.setDisplayedChild(IDX_UC_COLLECT);
			collect();
			break;
		case R.id.uc_remind://追剧
			cbox_uc_content_viewfliper.setDisplayedChild(IDX_UC_REMIND);
			remind();
			break;
		case R.id.uc_subscibe://关注
			cbox_uc_content_viewfliper.setDisplayedChild(IDX_UC_SUBSCIBE);
			subscibe();
			break;
		default:
			throw new RuntimeException(TAG + ".onCheckedChanged()==>checkedId:" + checkedId);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// The menus are registered only on ListViews, which supply AdapterContextMenuInfo, so the
		// cast holds. The position indexes whichever adapter the matched case uses.
		int position = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
		switch (item.getItemId()) {
		case CONTEXT_MENU_HISTORY_PLAY:
			historyAdapter.playHistory(historyAdapter.getItem(position));
			break;
		case CONTEXT_MENU_HISTORY_DETAIL:
			showHistoryDetail(historyAdapter.getItem(position));
			break;
		case CONTEXT_MENU_HISTORY_DELETE:
			// Single deletes pass the row's id; a clear passes DEL_ALL (-1), which the Del tasks
			// detect with id < 0.
			new DelHistory(this).execute(historyAdapter.getItem(position).getId());
			break;
		case CONTEXT_MENU_HISTORY_CLEAR:
			new DelHistory(this).execute(DelHistory.DEL_ALL);
			break;
			
		case CONTEXT_MENU_COLLECT_PLAY:
			collectAdapter.playCollect(collectAdapter.getItem(position));
			break;
		case CONTEXT_MENU_COLLECT_DETAIL:
			showCollectDetail(collectAdapter.getItem(position));
			break;
		case CONTEXT_MENU_COLLECT_DELETE:
			new DelCollect(this).execute(collectAdapter.getItem(position).getId());
			break;
		case CONTEXT_MENU_COLLECT_CLEAR:
			new DelCollect(this).execute(DelCollect.DEL_ALL);
			break;
			
		case CONTEXT_MENU_REMIND_DELETE:
			new DelRemind(this).execute(remindAdapter.getItem(position).getId());
			break;
		case CONTEXT_MENU_REMIND_CLEAR:
			new DelRemind(this).execute(DelRemind.DEL_ALL);
			break;
			
		case CONTEXT_MENU_SUBSCIBE_PLAY:
			subscibeAdapter.playSubscibe(subscibeAdapter.getItem(position));
			break;
		case CONTEXT_MENU_SUBSCIBE_DETAIL:
			showSubscibeDetail(subscibeAdapter.getItem(position));
			break;
		case CONTEXT_MENU_SUBSCIBE_DELETE:
			new DelSubscibe(this).execute(subscibeAdapter.getItem(position).getId());
			break;
		case CONTEXT_MENU_SUBSCIBE_CLEAR:
			new DelSubscibe(this).execute(DelSubscibe.DEL_ALL);
			break;
		default:
			break;
		}

		// The superclass result is returned whether or not a case matched.
		return super.onContextItemSelected(item);
	}
	
	/**
	 * 历史纪录
	 */
	UCHistoryDetailAdapter historyAdapter=null;
	/**
	 * Builds a new adapter on every call, so each visit to the tab starts from a fresh adapter
	 * before HistoryLoader fills it.
	 */
	private void history(){

		ListView list = (ListView)findViewById(R.id.uc_history_list);
		historyAdapter=new UCHistoryDetailAdapter(this);
		list.setAdapter(historyAdapter);

		// A plain tap opens the detail page; the play action is reached only through the context
		// menu.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showHistoryDetail(historyAdapter.getItem(position));
			}
		});
		
		// Must run after historyAdapter is assigned, because onPostExecute writes into that field.
		new HistoryLoader().execute();
	}
	
	/**
	 * 历史纪录的数据加载
	 */
	class HistoryLoader extends AsyncTask<Void, Void, List<History>>{

		/**
		 * Looked up in onPreExecute on the UI thread and reused in onPostExecute, so
		 * doInBackground never touches views.
		 */
		View uc_history_tip;
		View uc_history_loading;
		View uc_history_list;
		
		@Override
		protected List<History> doInBackground(Void... params) {
			// Stays null if DBUtils throws, and onPostExecute treats null the same as an empty
			// result.
			List<History> list=null;
			try{
				DBUtils db = new DBUtils(UCenterActivity.this);
				list=db.getAllHistory();
			}catch(Throwable e){
				e.printStackTrace();
			}
			
			return list;
		}
		
		@Override
		protected void onPostExecute(List<History> result) {
			// Null or zero rows hide both the spinner and the list and show the tip, leaving the
			// adapter untouched.
			if(result ==null || result.size()==0){
				uc_history_loading.setVisibility(View.GONE);
				uc_history_list.setVisibility(View.GONE);
				uc_history_tip.setVisibility(View.VISIBLE);
				
				return;
			}
			
			uc_history_tip.setVisibility(View.GONE);
			uc_history_loading.setVisibility(View.GONE);
			uc_history_list.setVisibility(View.VISIBLE);
			
			// Reads the field when the task ends. If the tab was rebuilt meanwhile, the rows go
			// into the adapter the field holds at that point.
			historyAdapter.setmHistoryDetailList(result);
		}

		@Override
		protected void onPreExecute() {
			// Runs before doInBackground, so the loading view is visible for the whole query.
			uc_history_tip 		= findViewById(R.id.uc_history_tip);
			uc_history_loading 	= findViewById(R.id.uc_history_loading);
			uc_history_list 	= findViewById(R.id.uc_history_list);
			
			uc_history_tip.setVisibility(View.GONE);
			uc_history_list.setVisibility(View.GONE);
			uc_history_loading.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * 跳转到历史详情
	 * @param item
	 */
	public void showHistoryDetail(History item){
		
		// Only the content id and content type id are copied over; the "history" tag is the second
		// argument to the inherited showVideoDetail.
		ChannelVideo channelVideo= new ChannelVideo();
		channelVideo.setVideosetid(item.getContent_id());
		channelVideo.setContentTypeId(item.getContent_type_id());
		
		showVideoDetail(channelVideo, "history");
	}
	
	/**
	 * 收藏
	 */
	UCCollectDetailAdapter collectAdapter=null;
	private void collect(){
		
		ListView list = (ListView)findViewById(R.id.uc_collect_list);
		
		collectAdapter=new UCCollectDetailAdapter(this);
		list.setAdapter(collectAdapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose content type id equals "1" skip the detail page and go straight to
				// AppUtils.PlayVideo with the row's title and live URL; every other type opens the
				// detail page.
				if(collectAdapter.getItem(position).getContent_type_id().equals("1")){
					AppUtils.PlayVideo(UCenterActivity.this, collectAdapter.getItem(position).getTitle(), null, null, null, "1", null, 0 , 1, collectAdapter.getItem(position).getLiveurl(), 0, true, false);
				}else{
					showCollectDetail(collectAdapter.getItem(position));
				}
			}
		});
		
		// Started only after collectAdapter is set, for the same reason as in history().
		new CollectLoader().execute();
	}
	
	class CollectLoader extends AsyncTask<Void, Void, List<Collect>>{

		View uc_collect_tip;
		View uc_collect_loading;
		View uc_collect_list;
		
		@Override
		protected List<Collect> doInBackground(Void... params) {
			// Null on failure, so a database error shows the empty tip rather than an error.
			List<Collect> list=null;
			
			try{
				DBUtils db=new DBUtils(UCenterActivity.this);
				list = db.getAllCollects();
			}catch(Throwable e){
				e.printStackTrace();
			}
			
			return list;
		}
		
		@Override
		protected void onPostExecute(List<Collect> result) {
			// Same three-way visibility switch as HistoryLoader: tip on null or empty, otherwise
			// list.
			if(result ==null || result.size()==0){
				uc_collect_loading.setVisibility(View.GONE);
				uc_collect_list.setVisibility(View.GONE);
				uc_collect_tip.setVisibility(View.VISIBLE);
				
				return;
			}
			
			uc_collect_tip.setVisibility(View.GONE);
			uc_collect_loading.setVisibility(View.GONE);
			uc_collect_list.setVisibility(View.VISIBLE);
			
			// Fills the adapter only when there is at least one row.
			collectAdapter.setmCollectDetailList(result);
		}

		@Override
		protected void onPreExecute() {
			// The view lookups run here so that background work never calls findViewById.
			uc_collect_tip 		= findViewById(R.id.uc_collect_tip);
			uc_collect_loading 	= findViewById(R.id.uc_collect_loading);
			uc_collect_list 	= findViewById(R.id.uc_collect_list);
			
			uc_collect_tip.setVisibility(View.GONE);
			uc_collect_list.setVisibility(View.GONE);
			uc_collect_loading.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * 跳转到收藏详情
	 * @param item
	 */
	public void showCollectDetail(Collect item){
		
		// Same mapping as showHistoryDetail, but with the source tag "collect".
		ChannelVideo channelVideo= new ChannelVideo();
		channelVideo.setVideosetid(item.getContent_id());
		channelVideo.setContentTypeId(item.getContent_type_id());
		
		showVideoDetail(channelVideo, "collect");
	}
	
	/**
	 * 关注
	 */
	UCSubscibeDetailAdapter subscibeAdapter=null;
	private void subscibe(){
		
		ListView list = (ListView)findViewById(R.id.uc_subscibe_list);
		// A new adapter per visit, filled later by SubscibeLoader.
		subscibeAdapter=new UCSubscibeDetailAdapter(this);
		list.setAdapter(subscibeAdapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Subscibe item = subscibeAdapter.getItem(position);
				showSubscibeDetail(item);
			}
		});
		
		// The loader must start after subscibeAdapter is assigned.
		new SubscibeLoader().execute();
	}
	
	class SubscibeLoader extends AsyncTask<Void, Void, List<Subscibe>>{

		View uc_subscibe_tip;
		View uc_subscibe_loading;
		View uc_subscibe_list;
		
		@Override
		protected List<Subscibe> doInBackground(Void... params) {
			// Null here on failure falls into the empty-tip branch of onPostExecute.
			List<Subscibe> list=null;
			
			try{
				DBUtils db=new DBUtils(UCenterActivity.this);
				list = db.getAllSubscibe();
			}catch(Throwable e){
				e.printStackTrace();
			}
			
			return list;
		}
		
		@Override
		protected void onPostExecute(List<Subscibe> result) {
			if(result ==null || result.size()==0){
				uc_subscibe_loading.setVisibility(View.GONE);
				uc_subscibe_list.setVisibility(View.GONE);
				uc_subscibe_tip.setVisibility(View.VISIBLE);
				
				return;
			}
			
			uc_subscibe_tip.setVisibility(View.GONE);
			uc_subscibe_loading.setVisibility(View.GONE);
			uc_subscibe_list.setVisibility(View.VISIBLE);
			
			// Reached only with a non-empty list.
			subscibeAdapter.setmSubscibeDetailList(result);
		}

		@Override
		protected void onPreExecute() {
			uc_subscibe_tip 		= findViewById(R.id.uc_subscibe_tip);
			uc_subscibe_loading 	= findViewById(R.id.uc_subscibe_loading);
			uc_subscibe_list 	= findViewById(R.id.uc_subscibe_list);
			
			uc_subscibe_tip.setVisibility(View.GONE);
			uc_subscibe_list.setVisibility(View.GONE);
			uc_subscibe_loading.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * 跳转到关注详情
	 * @param item
	 */
	public void showSubscibeDetail(Subscibe item){
		// Copies content id and type id as the other detail methods do, tagged "subscibe".
		ChannelVideo channelVideo= new ChannelVideo();
		channelVideo.setVideosetid(item.getContent_id());
		channelVideo.setContentTypeId(item.getContent_type_id());
		
		showVideoDetail(channelVideo, "subscibe");
	}
	
	/**
	 * 追剧
	 */
	UCRemindDetailAdapter remindAdapter=null;
	/**
	 * Sets no item click listener, so remind rows react only to a long press and its delete or
	 * clear items.
	 */
	private void remind(){
		
		ListView list = (ListView)findViewById(R.id.uc_remind_list);
		remindAdapter=new UCRemindDetailAdapter(this);
		list.setAdapter(remindAdapter);
		
		// Started after remindAdapter is assigned, because onPostExecute fills it.
		new RemindLoader().execute();
	}
	
	class RemindLoader extends AsyncTask<Void, Void, List<Remind>>{

		View uc_remind_tip;
		View uc_remind_loading;
		View uc_remind_list;
		
		
		@Override
		protected List<Remind> doInBackground(Void... params) {
			// Remains null if getAllReminds throws, which shows the tip.
			List<Remind> list = null;
			
			try{
				DBUtils db=new DBUtils(UCenterActivity.this);
				list = db.getAllReminds();
			}catch(Throwable e){
				e.printStackTrace();
			}
			
			return list;
		}
		
		@Override
		protected void onPostExecute(List<Remind> result) {
			// Empty or failed loads show the tip; otherwise the list is shown and filled.
			if(result ==null || result.size()==0){
				uc_remind_loading.setVisibility(View.GONE);
				uc_remind_list.setVisibility(View.GONE);
				uc_remind_tip.setVisibility(View.VISIBLE);
				
				return;
			}
			
			uc_remind_tip.setVisibility(View.GONE);
			uc_remind_loading.setVisibility(View.GONE);
			uc_remind_list.setVisibility(View.VISIBLE);
			
			remindAdapter.setmRemindDetailList(result);
		}

		@Override
		protected void onPreExecute() {
			// Cached here on the UI thread for use in onPostExecute.
			uc_remind_tip 		= findViewById(R.id.uc_remind_tip);
			uc_remind_loading 	= findViewById(R.id.uc_remind_loading);
			uc_remind_list 	= findViewById(R.id.uc_remind_list);
			
			uc_remind_tip.setVisibility(View.GONE);
			uc_remind_list.setVisibility(View.GONE);
			uc_remind_loading.setVisibility(View.VISIBLE);
		}

	}
	
	private class HistoryMenuListener implements View.OnCreateContextMenuListener{
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			menu.setHeaderTitle(R.string.context_menu_title);
			// The fourth argument sets the display order: play, detail, delete, clear.
			menu.add(0, CONTEXT_MENU_HISTORY_PLAY, 0, R.string.context_menu_play);
			menu.add(0, CONTEXT_MENU_HISTORY_DETAIL, 1, R.string.context_menu_detail);
			menu.add(0, CONTEXT_MENU_HISTORY_DELETE, 2, R.string.context_menu_delete);
			menu.add(0, CONTEXT_MENU_HISTORY_CLEAR, 3, R.string.context_menu_clear);

		}
	}
	
	private class CollectMenuListener implements View.OnCreateContextMenuListener{
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			menu.setHeaderTitle(R.string.context_menu_title);
			// Same layout as the history menu, with the collect IDs, so the collect cases handle
			// the selection.
			menu.add(0, CONTEXT_MENU_COLLECT_PLAY, 0, R.string.context_menu_play);
			menu.add(0, CONTEXT_MENU_COLLECT_DETAIL, 1, R.string.context_menu_detail);
			menu.add(0, CONTEXT_MENU_COLLECT_DELETE, 2, R.string.context_menu_delete);
			menu.add(0, CONTEXT_MENU_COLLECT_CLEAR, 3, R.string.context_menu_clear);

		}
	}
	
	private class RemindMenuListener implements View.OnCreateContextMenuListener{
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			menu.setHeaderTitle(R.string.context_menu_title);
			// Only delete and clear are offered, in that order.
			menu.add(0, CONTEXT_MENU_REMIND_DELETE, 0, R.string.context_menu_delete);
			menu.add(0, CONTEXT_MENU_REMIND_CLEAR, 1, R.string.context_menu_clear);

		}
	}
	
	private class SubscibeMenuListener implements View.OnCreateContextMenuListener{
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
			menu.setHeaderTitle(R.string.context_menu_title);
			// Same four entries as the history menu, with the subscibe IDs.
			menu.add(0, CONTEXT_MENU_SUBSCIBE_PLAY, 0, R.string.context_menu_play);
			menu.add(0, CONTEXT_MENU_SUBSCIBE_DETAIL, 1, R.string.context_menu_detail);
			menu.add(0, CONTEXT_MENU_SUBSCIBE_DELETE, 2, R.string.context_menu_delete);
			menu.add(0, CONTEXT_MENU_SUBSCIBE_CLEAR, 3, R.string.context_menu_clear);

		}
	}
	
	
	/**
	 * 删除历史记录的异步任务
	 *
	 */
	private class DelHistory extends AsyncTask<Integer, Void, Boolean> {
		
		/**
		 * Any negative id is treated as delete-all; -1 is the value the clear menu items pass.
		 */
		public static final int DEL_ALL=-1;
		
		DBUtils db;
		List<History> list=null;
		
		/**
		 * Builds the DBUtils helper on the thread that creates the task, which is the UI thread in
		 * onContextItemSelected.
		 */
		public DelHistory(Context ctx){
			db=new DBUtils(ctx);
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			
			boolean result=false;
			
			try{
				
				// Only the first argument is used. A null Integer would fail the unboxing, be
				// caught below, and report failure.
				int id=params[0];
				
				if(id <0){//表示删除所有
					
					// The clear path does not reload, so list stays null and onPostExecute empties
					// the adapter and shows the tip.
					db.deleteAllHistory();
					
					result=true;
				}else{
					
					db.deleteOneHistory(id);
					
					// Re-reads all rows after a single delete so the adapter receives what is left
					// in the table.
					list=db.getAllHistory();
					
					result=true;
				}
				
			}catch(Throwable e){
				e.printStackTrace();
				
				// Any throwable turns into a failure toast and leaves the adapter unchanged.
				result=false;
			}
			
			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			if(result){
				
				historyAdapter.setmHistoryDetailList(list);
				// The list and tip are switched only when nothing is left. Otherwise the list is
				// left visible as the loader showed it, and the loading view is never touched
				// here.
				if(list==null||list.size()==0){
					findViewById(R.id.uc_history_list).setVisibility(View.GONE);
					findViewById(R.id.uc_history_tip).setVisibility(View.VISIBLE);
				}
				
				// The success toast is shown after both single deletes and clears.
				Toast.makeText(UCenterActivity.this, R.string.uc_history_tip_del_success, 800).show();
			}else{
				
				Toast.makeText(UCenterActivity.this, R.string.uc_history_tip_del_failed, 800).show();
			}
		}
		
	}
	
	/**
	 * 删除收藏的异步任务
	 *
	 */
	private class DelCollect extends AsyncTask<Integer, Void, Boolean> {
		
		/**
		 * Same convention as DelHistory: any id below zero clears every collect.
		 */
		public static final int DEL_ALL=-1;
		
		DBUtils db;
		List<Collect> list=null;
		
		public DelCollect(Context ctx){
			db=new DBUtils(ctx);
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			
			boolean result=false;
			
			try{
				
				// Unboxes the first argument; a null argument is caught and reported as failure.
				int id=params[0];
				
				if(id <0){//表示删除所有
					
					db.deleteAllCollects();
					
					result=true;
				}else{
					
					db.deleteOneCollect(id);
					
					// Reloaded only after a single delete; a clear leaves list null.
					list=db.getAllCollects();
					
					result=true;
				}
				
			}catch(Throwable e){
				e.printStackTrace();
				
				result=false;
			}
			
			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			if(result){
				
				collectAdapter.setmCollectDetailList(list);
				// With nothing left, the list is hidden and the empty tip is shown.
				if(list==null||list.size()==0){
					findViewById(R.id.uc_collect_list).setVisibility(View.GONE);
					findViewById(R.id.uc_collect_tip).setVisibility(View.VISIBLE);
				}
				
				Toast.makeText(UCenterActivity.this, R.string.uc_collect_tip_del_success, 800).show();
			}else{
				
				Toast.makeText(UCenterActivity.this, R.string.uc_collect_tip_del_failed, 800).show();
			}
		}
		
	}
	
	/**
	 * 删除订阅的异步任务
	 *
	 */
	private class DelSubscibe extends AsyncTask<Integer, Void, Boolean> {
		
		/**
		 * A negative id clears all subscibes; -1 is what the clear menu item sends.
		 */
		public static final int DEL_ALL=-1;
		
		DBUtils db;
		List<Subscibe> list=null;
		
		public DelSubscibe(Context ctx){
			db=new DBUtils(ctx);
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			
			boolean result=false;
			
			try{
				
				int id=params[0];
				
				if(id <0){//表示删除所有
					
					db.deleteAllSubscibe();
					
					result=true;
				}else{
					
					db.deleteOneSubscibe(id);
					
					// The remaining rows are fetched so the adapter matches the table after one
					// delete.
					list=db.getAllSubscibe();
					
					result=true;
				}
				
			}catch(Throwable e){
				e.printStackTrace();
				
				result=false;
			}
			
			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			if(result){
				
				subscibeAdapter.setmSubscibeDetailList(list);
				// A null list after a clear, or an empty reload, switches the page to its tip.
				if(list==null||list.size()==0){
					findViewById(R.id.uc_subscibe_list).setVisibility(View.GONE);
					findViewById(R.id.uc_subscibe_tip).setVisibility(View.VISIBLE);
				}
				
				Toast.makeText(UCenterActivity.this, R.string.uc_subscibe_tip_del_success, 800).show();
			}else{
				
				Toast.makeText(UCenterActivity.this, R.string.uc_subscibe_tip_del_failed, 800).show();
			}
		}
		
	}
	
	/**
	 * 删除追剧的异步任务
	 *
	 */
	private class DelRemind extends AsyncTask<Integer, Void, Boolean> {
		
		/**
		 * A negative id clears every remind; otherwise one row is deleted by id.
		 */
		public static final int DEL_ALL=-1;
		
		DBUtils db;
		List<Remind> list=null;
		
		public DelRemind(Context ctx){
			db=new DBUtils(ctx);
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			
			boolean result=false;
			
			try{
				
				int id=params[0];
				
				if(id <0){//表示删除所有
					
					db.deleteAllRemind();
					
					result=true;
				}else{
					
					db.deleteOneRemind(id);
					
					// The reload happens only after a single delete; the clear branch leaves list
					// null.
					list=db.getAllReminds();
					
					result=true;
				}
				
			}catch(Throwable e){
				e.printStackTrace();
				
				result=false;
			}
			
			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			if(result){
				
				// The adapter receives null after a clear and the reloaded rows after a single
				// delete.
				remindAdapter.setmRemindDetailList(list);
				// Once no rows remain, the list is hidden and the remind tip is shown; a failure
				// only shows the failure toast.
				if(list==null||list.size()==0){
					findViewById(R.id.uc_remind_list).setVisibility(View.GONE);
					findViewById(R.id.uc_remind_tip).setVisibility(View.VISIBLE);
				}
				
				Toast.makeText(UCenterActivity.this, R.string.uc_remind_tip_del_success, 800).show();
			}else{
				
				Toast.makeText(UCenterActivity.this, R.string.uc_remind_tip_del_failed, 800).show();
			}
		}
		
	}
	
}
