/*
 * Bitmap helpers for scaling, size-bounded compression and Glide loading, plus launch image
 * caching. cacheLaunchImage fetches the server config. When the image URL differs from the one
 * saved under launch_cache_image, it starts LaunchImageCacheTask, which downloads the file through
 * Glide off the main thread and then saves the image and ad URLs in AppPrefs. The saved image URL
 * is cleared when the config has no image or the download yields no file.
 */
package com.dranevex.dongcaidi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.ConfigBean;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.callback.BitmapLoadListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImageUtils {
    /**
     * 缩放Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        // Each axis is scaled on its own, so the aspect ratio is not kept: scaling a 200x100
        // bitmap to 400x50 uses factors 2.0 and 0.5.
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    public static Bitmap scaleToScreenWidth(Context context, Bitmap origin) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The width sets the scale and the height follows it, keeping the aspect ratio: a 540x300
        // bitmap on a 1080-pixel-wide screen gets scale 2.0 and becomes 1080x600; the int cast
        // drops any fractional height.
        float scale = (float) screenWidth / width;
        int newHeight = (int) (scale * height);
        return scaleBitmap(origin, screenWidth, newHeight);
    }

    public static void loadBitmap(final Context ctx, String url, final BitmapLoadListener listener) {
        AppRequestManager requestManager = GlideUtils.getGlideRequests(ctx);
        // Loads as a Bitmap with the app logo as the error drawable; success and failure are both
        // passed to the listener, which may be null.
        requestManager.asBitmap().load(url).setErrorResId(R.drawable.app_logo).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onBitmapLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * Returns the PNG bytes if they already fit within targetKb kilobytes; otherwise it re-encodes
     * as JPEG at falling quality until one fits. bitmap must be non-null.
     */
    public static byte[] compressToSize(Bitmap bitmap, int targetKb) {
        final int maxQuality = 100;
        final int minQuality = 0;
        final int qualityGradient = 10;
        int quality = maxQuality;
        int targetSize = 1024 * targetKb;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        // The qualities tried are 100, 90, and so on down to 10, then 9 to 0 in steps of one.
        // After the quality 0 attempt the loop ends without checking the size, so the returned
        // bytes can still exceed the target.
        while (quality >= minQuality) {
            if (baos.toByteArray().length <= targetSize) {
                break;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            if (quality > qualityGradient) {
                quality -= qualityGradient;
            } else {
                quality -= 1;
            }
        }
        return baos.toByteArray();
    }

    /**
     * ctx must be a BaseActivity, since it is cast to one to send the config request. onError and
     * onException do nothing, so earlier cached values stay as they were.
     */
    public static void cacheLaunchImage(final Context ctx) {
        ((BaseActivity) ctx).executeRequest(((BaseActivity) ctx).getService().getConfig(), new HttpCallback<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean result) {
                //加载异常策略
                CommonUtils.loadInvalidStrategies(result);
                if (result != null && result.image_url != null) {
                    //如果本地已经缓存了同样图片，则不需要再下载
                    final String cacheImageUrl = AppPrefs.getString("launch_cache_image");
                    // The ad URL can change while the image stays the same, so it is still saved
                    // before returning.
                    if (cacheImageUrl.equals(result.image_url)) {
                        AppPrefs.setString("launch_cache_ad_url", result.ad_url);
                        return;
                    }
                    new LaunchImageCacheTask(result.image_url, result.ad_url).execute(ctx);
                } else {
                    AppPrefs.setString("launch_cache_image", "");
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onException(Throwable e) {

            }
        });
    }

    /**
     * The first Context param is used. doInBackground blocks on Glide's download away from the
     * main thread, and onPostExecute then records the outcome in AppPrefs on the main thread.
     */
    public static class LaunchImageCacheTask extends AsyncTask<Context, Integer, File> {
        private String imageUrl, adUrl;

        LaunchImageCacheTask(String imageUrl, String adUrl) {
            this.imageUrl = imageUrl;
            this.adUrl = adUrl;
        }

        @Override
        protected File doInBackground(Context... params) {
            return downloadImage(params);
        }

        @Override
        protected void onPostExecute(File file) {
            cacheImageFile(file);
        }

        protected File downloadImage(Context... params) {
            File file = null;
            if (params != null && params.length != 0) {
                Context self = params[0];
                try {
                    // SIZE_ORIGINAL asks for the file without resizing; get() waits for the
                    // download, and an interruption or load failure yields null.
                    file = GlideUtils.getGlideRequests(self).asFile().load(imageUrl).submit(
                            Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (InterruptedException | ExecutionException e) {
                    file = null;
                }
            }
            return file;
        }

        protected void cacheImageFile(File file) {
            // Only an existing file records the image and ad URLs; a null or missing file clears
            // launch_cache_image, so the next config response with an image downloads it again.
            if (file == null) {
                AppPrefs.setString("launch_cache_image", "");
            } else if (file.exists()) {
                AppPrefs.setString("launch_cache_image", imageUrl);
                AppPrefs.setString("launch_cache_ad_url", adUrl);
            } else {
                AppPrefs.setString("launch_cache_image", "");
            }
        }
    }
}
