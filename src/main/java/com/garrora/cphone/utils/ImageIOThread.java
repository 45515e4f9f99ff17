/*
 * Writes bitmaps to a "temp/" folder under the SD card path on one background looper thread.
 * Callers get the shared handler from getInstance, which throws when no SD card path is set and
 * otherwise starts the thread only once. saveImage queues a CacheImage as a message, and
 * handleMessage on that thread calls saveBitmap, so files are written one at a time in send order.
 * stopImageIO drops queued saves, ends the thread and clears both static fields, so the next
 * getInstance builds a new thread and handler.
 */
package com.garrora.cphone.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.error.SdCardNotAvailableException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageIOThread extends Handler {

	/* Message */
	public static final int MSG_SAVE_BITMAP = 0;

	private static final String SUFFIX_JPEG = ".jpeg";

	private static final String SUFFIX_JPG = ".jpg";

	private static final String SUFFIX_PNG = ".png";

	private static final String THREAD_NAME = "ImageIOThread";

	/**
	 * TPManager.getFromSdcard reads from this same "temp/" folder, so cached files written here
	 * are found there.
	 */
	private String mImagePath = CBoxApp.DEFAULT_SDCARD_PATH + "temp/";

	private static HandlerThread mCacheThread = null;

	private static ImageIOThread mImageIOThread = null;

	private ImageIOThread(Looper looper) {
		super(looper);
	}

	public static ImageIOThread getInstance() throws SdCardNotAvailableException {
		if (CBoxApp.DEFAULT_SDCARD_PATH == null) {
			throw new SdCardNotAvailableException("SD card is not available!");
		}
		// The thread is started before getLooper is called, because getLooper only returns a
		// looper for a started thread.
		if (mCacheThread == null) {
			mCacheThread = new HandlerThread(THREAD_NAME);
			mCacheThread.start();
		}
		if (mImageIOThread == null) {
			mImageIOThread = new ImageIOThread(mCacheThread.getLooper());
		}
		return mImageIOThread;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast holds because saveImage is the only sender and always sets a CacheImage as obj.
		CacheImage cacheImage = (CacheImage) msg.obj;
		try {
			saveBitmap(cacheImage);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void stopImageIO() {
		// A null token removes every pending save, so queued images are dropped rather than
		// written.
		removeCallbacksAndMessages(null);
		try {
			if (mCacheThread != null) {
				// the looper must quit, otherwise join() never returns
				mCacheThread.quit();
				mCacheThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Clearing both statics lets getInstance start a fresh thread after a stop.
		mCacheThread = null;
		mImageIOThread = null;
	}

	public void saveImage(CacheImage cacheImage) {
		if (cacheImage == null) {
			return;
		}
		Message msg = this.obtainMessage(MSG_SAVE_BITMAP);
		msg.obj = cacheImage;
		this.sendMessage(msg);
	}

	/**
	 * Nothing is written for a null name, a missing or recycled bitmap, or a file that already
	 * exists. For example, "a.jpg" is written as JPEG at quality 80, while "a.gif" opens an empty
	 * file, leaves saved false and has that file deleted.
	 */
	private void saveBitmap(CacheImage cacheImage) throws IOException {
		String fileName = cacheImage.fileName;
		if (fileName == null) {
			return;
		}

		Bitmap imageBitmap = cacheImage.imageBitmap;
		if (imageBitmap == null || imageBitmap.isRecycled()) {
			return;
		}

		File dir = new File(mImagePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File imageFile = new File(mImagePath, fileName);
		// An existing file counts as already cached, so each name is written once and never
		// overwritten.
		if (imageFile.exists()) {
			return;
		}

		FileOutputStream bitmapWriter = null;
		boolean saved = false;
		try {
			bitmapWriter = new FileOutputStream(imageFile);
			// Only .jpg, .jpeg and .png are compressed; any other suffix writes nothing. PNG is
			// lossless and ignores the quality of 80.
			if (fileName.endsWith(SUFFIX_JPG) || fileName.endsWith(SUFFIX_JPEG)) {
				saved = imageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bitmapWriter);
			} else if (fileName.endsWith(SUFFIX_PNG)) {
				saved = imageBitmap.compress(Bitmap.CompressFormat.PNG, 80, bitmapWriter);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bitmapWriter != null) {
				bitmapWriter.flush();
				bitmapWriter.close();
			}
			// An empty or partly written file would block every later save of this name.
			if (!saved) {
				imageFile.delete();
			}
		}
	}

	/**
	 * saveBitmap reads these package-private fields directly; either one may be null, and that
	 * only causes the save to be skipped.
	 */
	public static class CacheImage {

		public CacheImage(Bitmap bitmap, String fileName) {
			this.imageBitmap = bitmap;
			this.fileName = fileName;
		}

		Bitmap imageBitmap = null;

		String fileName = null;
	}
}
