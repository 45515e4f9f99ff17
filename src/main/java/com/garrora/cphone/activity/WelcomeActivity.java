/*
 * Runs the app's welcome screen: it starts a background service, reports startup on a worker
 * thread, then looks up version information and either prompts for an update or starts
 * initialization. Initialization runs on its own thread: it syncs local subscriptions with the
 * server, stores channel and focus-image data in CBoxApp, and opens CBoxMainActivity with the
 * subject list. The update path downloads the package to external storage, or to app-private
 * storage if that lacks room, and then hands it to the system installer. Worker threads reach the
 * UI only by posting to mHandler, and downLoadSDCard carries the chosen storage location from the
 * download thread to installApk.
 */
package com.garrora.cphone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.widget.Toast;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.R;
import com.garrora.cphone.dao.ChannelInfoDAO;
import com.garrora.cphone.dao.FocusImageInfoDAO;
import com.garrora.cphone.dao.StartupInfoDAO;
import com.garrora.cphone.dao.SubjectDAO;
import com.garrora.cphone.dao.SubscibeDAO;
import com.garrora.cphone.dao.VersionInfoDAO;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.service.CBoxService;
import com.garrora.cphone.type.ChannelInfo;
import com.garrora.cphone.type.HomeSubjectList;
import com.garrora.cphone.type.Subscibe;
import com.garrora.cphone.type.VersionInfo;
import com.garrora.cphone.utils.CBoxUtils;
import com.garrora.cphone.utils.DBUtils;
import com.garrora.cphone.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @类说明  欢迎页面
 */
public class WelcomeActivity extends Activity {

	public static String VER;
	
 	public static boolean Prepared = true;//程序所需初始化资源转备状态
 	
	/**
	 * Dialog id passed to showDialog in onCreate and matched in onCreateDialog.
	 */
	private static final int NETWORK_ERROR = 0;
	
 	/**
 	 * Compared against VersionInfo.getType(); any other type value goes straight to startInit.
 	 */
 	private static final int VERSION_NEEDUPDATE = 1;
	private static final int VERSION_FORCEUPDATE = 2;
	
	protected static final int GUI_STOP_NOTIFIER = 0x108;
	protected static final int GUI_THREADING_NOTIFIER = 0x109;
	
	volatile boolean mAbort = false;
	
	private String TAG = getClass().getSimpleName();
	/**弹出的对话框*/
	protected static final int GUI_NET_ERROR = 0x110;
	protected static final int GUI_UPDATE_DAILOG = 0x111;
	protected static final int GUI_PAUSESERVICE_DAILOG = 0x112;
	
	/**
	 * Created during construction on the main thread, so runnables posted from worker threads run
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**版本更新信息*/
	String updateUrl;
	/**进度条对话框*/
	public ProgressDialog progressBar;
	
	/**
	 * Set only by the download thread when the file goes to external storage; installApk reads it
	 * to rebuild the same path, and it stays false for the private file.
	 */
	private boolean downLoadSDCard;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_welcome);
		// Started before any network check, so the service runs even when no network is available.
		startRemindService();//启动提醒服务
		
		NetworkInfo netInfo = CBoxUtils.getAvailableNetWorkInfo(this);
		//获取启动信息
		new Thread(new Runnable() {
			
			public void run() {
				try {
					StartupInfoDAO mStartupInfoDAO = new StartupInfoDAO();
					mStartupInfoDAO.reportStartup(WelcomeActivity.this);
				} catch (EmptyResultDataAccessException e) {
					e.printStackTrace();
				} catch (UnknownException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		// Called synchronously on the UI thread; any of the three exceptions leaves mVersionInfo
		// null, which leads to startInit when a network exists.
		VersionInfoDAO mVersionInfoDAO = new VersionInfoDAO();
		VersionInfo mVersionInfo = null;
		try {
			mVersionInfo = mVersionInfoDAO.getVersionInfo();
		} catch (EmptyResultDataAccessException e) {
			e.printStackTrace();
		} catch (UnknownException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Without a network, only the error dialog is shown; this method then neither calls
		// startInit nor offers an update.
		if (netInfo == null) {
				showDialog(NETWORK_ERROR); 
		}else{
			if (mVersionInfo != null) {
				if (mVersionInfo.getType() == VERSION_NEEDUPDATE) {
					String msg = getString(R.string.msg_update_info)+"\n"+
					getString(R.string.msg_update_changes)+"\n"+
					mVersionInfo.getFeatures();
					// Kept in a field so the button listener can read it later.
					updateUrl = mVersionInfo.getUrl();
					new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_point)
					.setMessage(msg)
					.setPositiveButton(R.string.dialog_button_update,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									downloadApk(WelcomeActivity.this, updateUrl);
								}
							})
							.setNegativeButton(R.string.dialog_button_dontupdate,
									new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									startInit();
								
								}
							}).create().show();
				}else if(mVersionInfo.getType() == VERSION_FORCEUPDATE){
					String msg = getString(R.string.msg_force_update_info)+"\n"+
					getString(R.string.msg_update_changes)+"\n"+
					mVersionInfo.getFeatures();
					updateUrl = mVersionInfo.getUrl();
					// The forced-update dialog has only the update button, so none of its buttons
					// leads to startInit.
					new AlertDialog.Builder(this)
					.setTitle(R.string.dialog_point)
					.setMessage(msg)
					.setPositiveButton(R.string.dialog_button_update,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									downloadApk(WelcomeActivity.this, updateUrl);
								}
							}).create().show();
				}else{
					startInit();
				}
			}else{
				startInit();
			}
		}
	}
	/**
	 * The order matters: subscriptions are synced first, then the channel list is stored, subjects
	 * are fetched, and focus images are stored before the main screen opens. The finally block
	 * always calls finish(), so on failure a toast is posted and the welcome screen still closes.
	 * For example, an IOException from getSubjectList leaves the channel list already set, skips
	 * the focus images, and shows msg_neterror.
	 */
	protected void startInit() {
		new Thread(){
			public void run() {
			//取出服务器所有频道信息，并保存
			try {
				initSubscibe();
				ChannelInfoDAO mChannelInfoDAO = new ChannelInfoDAO();
				List<ChannelInfo> list = mChannelInfoDAO.getChannelInfos();
				CBoxApp.setChannelInfoList(list);

				SubjectDAO mSubjectDAO = new SubjectDAO();
				
				HomeSubjectList mHomeSubjectList = mSubjectDAO.getSubjectList();
				
				//初始化焦点图信息
				FocusImageInfoDAO infoDAO = new FocusImageInfoDAO();
				CBoxApp.mFocusImageList = infoDAO.getFocusImageInfos();	
				
				Intent mIntent = new Intent(WelcomeActivity.this,CBoxMainActivity.class);
				// putExtra accepts this object, so HomeSubjectList must be Serializable or
				// Parcelable.
				mIntent.putExtra("mHomeSubjectList", mHomeSubjectList);
				startActivity(mIntent);
			} catch (EmptyResultDataAccessException e) {
				e.printStackTrace();
				notifyByHandler(R.string.msg_server_error);
			} catch (UnknownException e) {
				e.printStackTrace();
				notifyByHandler(R.string.msg_server_error);
			} catch (IOException e) {
				e.printStackTrace();
				notifyByHandler(R.string.msg_neterror);
			}finally{
				finish();
			}
		}
		}.start();
	}
	/**
	 * @说明  开启提醒服务
	 */
	private void startRemindService() {
		Intent i = new Intent(this, CBoxService.class);
		startService(i);
	}
	/**
	 * 初始化订阅状态
	 */
	private void initSubscibe() {
		// Entries with a blank content id or part 0 are skipped, and the trailing comma is cut off
		// each list. For example, local entries (A,3), (B,0) and (C,5) send "A,C" and "3,5". Each
		// subscription the server returns is then updated locally with "3" and 1. Because
		// Throwable is caught, any failure here leaves startInit free to continue.
		try {
			DBUtils db = new DBUtils(WelcomeActivity.this);
			List<Subscibe> localSubscibeList = db.getAllSubscibe();
			if (localSubscibeList == null || localSubscibeList.size() == 0) {
				return;
			}
			StringBuilder videosetids = new StringBuilder();
			StringBuilder partnumbers = new StringBuilder();
			for (Subscibe subscibe : localSubscibeList) {
				String contentId = subscibe.getContent_id();
				int part = subscibe.getPart();
				if(StringUtils.isBlank(contentId)||part==0){continue;}
				videosetids.append(contentId).append(",");
				partnumbers.append(part).append(",");
			}
			String videosetidsStr = videosetids.toString();
			String partnumbersStr = partnumbers.toString();
			SubscibeDAO mSubscibeDAO = new SubscibeDAO();
			List<Subscibe> remoteSubscibeList = mSubscibeDAO.getSubscibes(
					videosetidsStr.substring(0, videosetidsStr.length()-1)
					,partnumbersStr.substring(0, partnumbersStr.length()-1)
					);
			for (int i = 0; i < remoteSubscibeList.size(); i++) {
				Subscibe mSubscibe = remoteSubscibeList.get(i);
				db.updateSubscibe(mSubscibe.getPart(),mSubscibe.getContent_id(),"3",1);
			}
		} catch (EmptyResultDataAccessException e) { 
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 获取SD卡可用空间
	 * @return	返回SD卡可用空间大小
	 */
	private long getSDCardSpareQuantity(){
		String state = Environment.getExternalStorageState();  
		long spareBytes;
         // Returns -1 when external storage is not mounted, so any known file length fails the
         // size check in downloadApk.
         if (Environment.MEDIA_MOUNTED.equals(state)) {  
             File sdcardDir = Environment.getExternalStorageDirectory();  
             StatFs sf = new StatFs(sdcardDir.getPath());  
             long blockSize = sf.getBlockSize();  
             long blockCount = sf.getBlockCount();  
             long availCount = sf.getAvailableBlocks();  
            // A 2 MiB reserve is subtracted. For example, 4096-byte blocks with 1000 available
            // give 4,096,000 - 2,097,152 = 1,998,848 bytes. The result can be negative when less
            // than 2 MiB is free.
            spareBytes = blockSize*availCount - 1024*1024*2;
         }else{
        	 spareBytes = -1;
         }
		return spareBytes;
	}
	
	/**
	 * 获取手机存储卡可用空间
	 * @return	返回 手机存储卡可用空间 大小
	 */
	private long getDataSpareQuantity(){
		File dataDir = Environment.getDataDirectory();  
		StatFs stat = new StatFs(dataDir.getAbsolutePath());  
        long blockSize = stat.getBlockSize();  
        long blockCount = stat.getBlockCount();  
        long availableBlocks = stat.getAvailableBlocks();  
		// Uses the same 2 MiB reserve as the external-storage check, but for the internal data
		// partition and without a mount check.
		return availableBlocks*blockSize - (1024*1024*2);
	}
	/**
	 * 弹出Toast提示信息
	 * @param resId
	 */
	private void notifyByToast(int resId){
		Toast.makeText(this, resId,Toast.LENGTH_LONG).show();
	}
	/** notifyByToast from any thread. */
	private void notifyByHandler(final int resId){
		// Toasts must be shown on the main thread, so the call is posted to mHandler rather than
		// made directly.
		mHandler.post(new Runnable() {
			public void run() {
				notifyByToast(resId);
			}
		});
	}
	/**对话框*/
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case NETWORK_ERROR:
			dialog = CBoxUtils.showMessageDialog(this, R.string.msg_neterror, true);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	/**下载apk文件*/
	public void downloadApk(Activity activity, final String url){
		// This is a local dialog, not the public field of the same name; a spinner is used because
		// no progress is reported.
		final ProgressDialog progressBar = new ProgressDialog(activity);
		progressBar.setTitle(R.string.dialog_downloading);
		progressBar.setMessage(activity.getText(R.string.dialog_wait_text));
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.show();
		
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// HttpEntity returns -1 when the length is unknown, and -1 passes any
					// comparison against a positive free-space value.
					final long fileSize = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if(is != null) {
						// External storage is tried first, then private storage; if neither has
						// room, a toast is shown, the dialog is dismissed, and the thread returns.
						if (fileSize < getSDCardSpareQuantity()) {
							File file = new File(Environment.getExternalStorageDirectory(),"Cbox.apk");
							if (!file.exists()) {file.createNewFile();}
							fileOutputStream = new FileOutputStream(file);
							downLoadSDCard = true;
						}else if(fileSize < getDataSpareQuantity()){
							// MODE_PRIVATE writes under getFilesDir(), the same directory
							// installApk reads from.
							fileOutputStream = WelcomeActivity.this.openFileOutput("Cbox.apk", Context.MODE_PRIVATE);
						}else{
							mHandler.post(new Runnable() {
								public void run() {
								CBoxUtils.showToast(WelcomeActivity.this, R.string.upgrade_downLoad_no_storage);
								progressBar.cancel();
								}
							});
							return;
						}
						byte[] buf = new byte[1024];
						int bytesRead = -1;
						int count = 0;
						// Copies the body in 1 KB chunks until read returns -1 at end of stream.
						while((bytesRead = is.read(buf))!= -1) {
							fileOutputStream.write(buf, 0, bytesRead);
							count += bytesRead;						}
					}
					if(fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					onDownloadFinished(progressBar);
				} catch (IOException e) {
					// An IOException from the request or from writing the file shows a
					// network-error toast and dismisses the dialog on the UI thread.
					mHandler.post(new Runnable() {
						public void run() {
						CBoxUtils.showToast(WelcomeActivity.this, R.string.upgrade_downLoad_error_network);
						progressBar.cancel();
						}
					});
						e.printStackTrace();
				}
			}
		}.start();
	}
	void onDownloadFinished(final ProgressDialog progressBar) {
		// Posted so that dismissing the dialog and starting the installer run on the main thread.
		mHandler.post(new Runnable() {
			public void run() {
				progressBar.cancel();
				installApk();
			}
		});
	}
	void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = null;
		if(downLoadSDCard){
			file = new File(Environment.getExternalStorageDirectory(),"Cbox.apk");
		}else{
			file = new File(WelcomeActivity.this.getFilesDir(),"Cbox.apk");
		}
		try {
			// The private file is made world-readable with chmod 644 so the package installer,
			// running as another user, can open it; the file on external storage skips this.
			if(!downLoadSDCard){
				//android 系统权限
				String command = "chmod 644 " + file.getAbsolutePath();
				Runtime runtime =Runtime.getRuntime();
				runtime.exec(command);
			}
			// This MIME type routes the intent to the system package installer, and the welcome
			// screen then finishes.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				startActivity(intent);
				finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
