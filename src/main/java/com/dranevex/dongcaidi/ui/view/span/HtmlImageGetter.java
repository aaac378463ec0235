package com.dranevex.dongcaidi.ui.view.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.dranevex.dongcaidi.ui.callback.BitmapLoadListener;
import com.dranevex.dongcaidi.util.ImageUtils;

/**
 * The pictures of an html text: each shows as soon as it has loaded, sized to the text's width at
 * most.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LoadedDrawable drawable = new LoadedDrawable();
        ImageUtils.loadBitmap(context, source, new BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                int width = Math.max(1, textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight());
                float scale = bitmap.getWidth() > width ? width * 1f / bitmap.getWidth() : 1f;
                drawable.picture = new BitmapDrawable(context.getResources(), bitmap);
                drawable.picture.setBounds(0, 0, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
                drawable.setBounds(drawable.picture.getBounds());
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadFailed() {
            }
        });
        return drawable;
    }

    private static class LoadedDrawable extends BitmapDrawable {
        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
