/*
 * Downloads one image over HTTP on whatever thread runs it, resizes it, caches it and hands it to
 * the UI through a Handler. run calls getFromServer, which fetches and decodes the bytes, resizes
 * them to the stored width and height, and caches the result under a size-prefixed key. A non-null
 * bitmap is then posted to mHandler, which sets it on the ImageView only if the view's tag still
 * equals this task's URL. With the public constructor, setHandler must be called before run, since
 * showBitmap posts to mHandler. The cache is TPManager's static map of soft references, and when
 * an ImageIOThread is attached, a copy is also queued for saving.
 */
package com.garrora.cphone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.CBoxSetting;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @Title: CacheTask.java
 * @Package com.garrora.cphone.utils
 * @Description: task class
 * 
 */
public class CacheTask implements Runnable, CBoxSetting
{
    private static final String TAG = "CacheTask";
    private ImageView           mImageView;
    private Bitmap              mDefaultBitmap;
    private String              mUrl;
    private Handler             mHandler;
    private ImageIOThread       mIoThread;
    /**
     * Target size in pixels. The protected constructor leaves both at 0.
     */
    private int                 width;
    private int                 height;

    public CacheTask(String url, ImageView imageView, Bitmap defaultBitmap, int width, int height)
    {
        this.mUrl = url;
        this.mImageView = imageView;
        this.mDefaultBitmap = defaultBitmap;
        // The stored sizes are what AppUtils.dipToPx returns, not the raw arguments, and
        // getCacheKey and the resize use these stored values.
        this.width = AppUtils.dipToPx(width);
        this.height = AppUtils.dipToPx(height);
    }

    /**
     * Leaves width and height at 0, so getCacheKey yields "0_0_" followed by the URL.
     */
    protected CacheTask(String url, Handler handler, ImageView imageView, Bitmap defaultBitmap)
    {
        this.mUrl = url;
        this.mHandler = handler;
        this.mImageView = imageView;
        this.mDefaultBitmap = defaultBitmap;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(String mUrl)
    {
        this.mUrl = mUrl;
    }

    public Handler getHandler()
    {
        return mHandler;
    }

    public void setHandler(Handler mHandler)
    {
        this.mHandler = mHandler;
    }

    public ImageView getImageView()
    {
        return mImageView;
    }

    public void setImageView(ImageView mImageView)
    {
        this.mImageView = mImageView;
    }

    public Bitmap getDefaultBitmap()
    {
        return mDefaultBitmap;
    }

    public void setDefaultBitmap(Bitmap mDefaultBitmap)
    {
        this.mDefaultBitmap = mDefaultBitmap;
    }

    @Override
    public void run()
    {
        // When getFromServer returns null, nothing is posted, so the view keeps its current image.
        Bitmap bitmap = getFromServer();
        if (bitmap != null)
        {
            showBitmap(bitmap);
        }
    }

    public void setIOThread(ImageIOThread ioThread)
    {
        this.mIoThread = ioThread;
    }

    protected void showBitmap(final Bitmap bitmap)
    {
        // The Runnable executes on the Handler's thread, so the ImageView is only touched there.
        mHandler.post(new Runnable()
        {
            public void run()
            {
                // only set the image if the view still belongs to this url
                if (mImageView != null && !StringUtils.isBlank(mImageView.getTag().toString())
                    && mImageView.getTag().equals(mUrl))
                {
                        mImageView.setImageBitmap(bitmap);
                }
            // Cleared whether or not the image was set, dropping this task's reference to the
            // placeholder.
            mDefaultBitmap = null;
            }
        });
    }

    private Bitmap getFromServer()
    {
        Bitmap bm = null;
        try
        {
            // Going through URL then toURI surfaces bad addresses as the checked exceptions caught
            // below. Each caught exception is printed, and bm is returned as it stood, which is
            // null if the failure came before the decode.
            HttpGet httpRequest = new HttpGet(new URL(mUrl).toURI());
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpRequest);
            HttpEntity entity = response.getEntity();
            // BufferedHttpEntity buffers the response body so the decoder reads it from memory.
            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
            bm = BitmapFactory.decodeStream(bufHttpEntity.getContent());
        // cacheBitmap ignores a null bitmap, so a failed decode is never cached.
        bm = AppUtils.getResizeBitmap(bm, width, height);
        cacheBitmap(mUrl, bm);

        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bm;
    }

    protected void cacheBitmap(String url, Bitmap bitmap)
    {
        if (bitmap != null)
        {
            // The memory cache and the disk copy are both keyed by the size-prefixed name from
            // getCacheKey, the key TPManager looks up. The soft reference lets the bitmap be
            // reclaimed under memory pressure.
            TPManager.mImageCache.put(getCacheKey(), new SoftReference<Bitmap>(bitmap));
            // The disk copy needs both an ImageIOThread attached through setIOThread and a
            // non-null CBoxApp.DEFAULT_SDCARD_PATH; otherwise only the memory cache is filled.
            if (mIoThread != null && CBoxApp.DEFAULT_SDCARD_PATH != null)
            {
                // The file name is the cache key passed through Uri.encode, so slashes and colons
                // in the URL become %2F and %3A and the whole key fits in one path segment.
                mIoThread.saveImage(new ImageIOThread.CacheImage(bitmap, getImageName(getCacheKey())));
            }
        }
    }

    public String getCacheKey()
    {
        // For example, width 200, height 150 and URL U give "200_150_U", so one URL cached at two
        // sizes occupies two entries.
        return width + "_" + height + "_" +mUrl;
    }

    /**
     * Despite the parameter name, cacheBitmap passes the full cache key here, not the bare URL.
     */
    public String getImageName(String url)
    {
        return Uri.encode(url);
    }
}
