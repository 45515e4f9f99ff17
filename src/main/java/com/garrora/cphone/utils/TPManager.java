/*
 * Shows bitmaps in image views, taken from a memory cache, then from the SD card temp folder, then
 * from a background pool. addTask shows a cached bitmap at once, or shows the task's default and
 * passes the task to the pool with the main-thread handler and the image writer. The single
 * instance is built when the class loads. shutdownPool stops both workers and empties the cache,
 * after which addTask no longer queues tasks.
 */
package com.garrora.cphone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.SdCardNotAvailableException;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TPManager implements CBoxSetting {
	private static final String TAG = "TPManager";

	private static TPManager instance = new TPManager();

	/**
	 * Handler() binds to the looper of the thread that loads this class, so that thread must have
	 * a looper.
	 */
	private Handler mHandler = new Handler();

	private ThreadPoolExecutor mPool;

	private static final int MAX_SIZE = 3;

	private static final int SIZE = 2;

	public static ConcurrentHashMap<String, SoftReference<Bitmap>> mImageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

	private static ImageIOThread ioThread;

	private TPManager() {
		// Two core threads run tasks; any others wait in an unbounded queue and are kept in order.
		mPool = new ThreadPoolExecutor(SIZE, MAX_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

		try {
			ioThread = ImageIOThread.getInstance();
		} catch (SdCardNotAvailableException e) {
			e.printStackTrace();
		}
	}

	public static TPManager getInstance() {
		return instance;
	}

	public void shutdownPool() {
		if (mPool != null) {
			mPool.shutdown();
			mPool = null;
		}
		if (ioThread != null) {
			ioThread.stopImageIO();
			ioThread = null;
		}
		if (mImageCache != null) {
			mImageCache.clear();
		}
	}

	public void addTask(final CacheTask task) {
		Bitmap bitmap = null;
		// Memory is checked first, then the SD card, and only a double miss reaches the pool.
		if ((bitmap = getFromMemory(task.getCacheKey())) != null) {
			showBitmap(task, bitmap);
		} else if ((bitmap = getFromSdcard(task)) != null) {
			showBitmap(task, bitmap);
		} else {
			showBitmap(task, task.getDefaultBitmap());
			if (mPool != null) {
				task.setHandler(mHandler);
				task.setIOThread(ioThread);
				mPool.execute(task);
			}
		}
	}

	private Bitmap getFromMemory(String url) {
		SoftReference<Bitmap> sReference = mImageCache.get(url);
		// The soft reference may have been cleared by the garbage collector, which also returns
		// null.
		return sReference == null ? null : sReference.get();
	}

	public void cacheToMemory(String url, Bitmap bitmap) {
		mImageCache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	private Bitmap getFromSdcard(CacheTask cache) {
		if (CBoxApp.DEFAULT_SDCARD_PATH != null) {
			// This path must match the folder and name that ImageIOThread writes to.
			String filePath = CBoxApp.DEFAULT_SDCARD_PATH + "temp/" + cache.getImageName(cache.getCacheKey());
			File file = new File(filePath);
			if (file.exists()) {
				// decodeFile returns null for a file it cannot decode, and addTask then falls
				// through to the pool.
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);
				cacheToMemory(cache.getCacheKey(), bitmap);
				return bitmap;
			}
		}
		return null;
	}

	protected void showBitmap(final CacheTask cache, final Bitmap bitmap) {
		// setImageBitmap touches a view, so addTask must be called on the UI thread.
		cache.getImageView().setImageBitmap(bitmap);
	}
}
