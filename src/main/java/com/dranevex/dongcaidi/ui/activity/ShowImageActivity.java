/*
 * Displays an article's pictures in a full-screen pager that opens at a given index, with a
 * shared-element transition from the calling screen. onCreate builds one view per picture up front
 * and, on Lollipop and later, postpones the enter transition; the pager adapter resumes it just
 * before the start page first draws. Each page shows a cached drawable while Glide loads the large
 * image, which is then capped at 8192 pixels per side and scaled against the screen size. Back,
 * home and a photo tap all exit through the return transition, which reports the current index and
 * remaps the shared element if the user paged away.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.ui.view.photoview.PhotoView;
import com.dranevex.dongcaidi.ui.view.photoview.PhotoViewPager;
import com.dranevex.dongcaidi.util.DrawableCache;
import com.dranevex.dongcaidi.util.GlideUtils;
import com.dranevex.dongcaidi.util.ImageUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;
import java.util.Map;
import com.bumptech.glide.request.RequestOptions;

public class ShowImageActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    public PhotoViewPager mViewPager;

    @BindView(R.id.tv_img_index)
    public TextView mTvImageIndex;

    private Article.ArticleContent mArticleContent;
    private int mStartPosition;
    /**
     * One pre-built view per picture, indexed like pics; the adapter attaches and detaches these
     * same instances instead of inflating new ones.
     */
    private View[] mImageViews;
    /**
     * True from postponing the enter transition until the start page schedules its start, so it is
     * scheduled once.
     */
    private boolean mTransitionPending;

    public static Intent createIntent(Context context, Article.ArticleContent article_content, int start_position) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("article_content", article_content);
        // Read back in onCreate with a default of 0.
        intent.putExtra("weibo_pic_position", start_position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        makeStatusBarTransparent();
        mArticleContent = (Article.ArticleContent) getIntent().getSerializableExtra("article_content");
        mStartPosition = getIntent().getIntExtra("weibo_pic_position", 0);
        // With no pictures the viewer leaves immediately, and the return skips all pager setup.
        if (mArticleContent == null || mArticleContent.pics == null || mArticleContent.pics.isEmpty()) {
            exitViewer();
            return;
        }

        // The postponed transition waits for startPostponedEnterTransition; below Lollipop the
        // flag stays false, so the adapter never schedules it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            mTransitionPending = true;
        }
        createImageViews();
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(imagePagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shown 1-based, e.g. position 2 of 5 pictures fills the image_index format with 3
                // and 5.
                mTvImageIndex.setText(String.format(getString(R.string.image_index), position + 1,
                        mArticleContent.pics.size()));
            }
        });
        mViewPager.setCurrentItem(mStartPosition);
        // The label for the start page is set directly rather than relying on the page listener.
        mTvImageIndex.setText(String.format(getString(R.string.image_index), mStartPosition + 1, mArticleContent.pics
                .size()));
    }

    private void waitForLayoutThenStartTransition(final View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onPreDraw() {
                // The listener removes itself so the transition starts once, just before the
                // view's first frame; returning true lets that frame draw.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return true;
            }
        });
    }

    @Override
    public void finishAfterTransition() {
        Intent data = new Intent();
        // The index goes back to the caller under "image_current_position".
        int currentPosition = mViewPager.getCurrentItem();
        data.putExtra("image_current_position", currentPosition);
        // After paging, the return animation targets the current page's view; e.g. opened at 1 and
        // closed at 3, it maps the view named "weibo_pic3".
        if (mStartPosition != currentPosition) {
            setSharedElement(getImageView(currentPosition));
        }
        setResult(RESULT_OK, data);
        super.finishAfterTransition();
    }

    /**
     * Leaves with the return transition onto the picture shown last.
     */
    private void exitViewer() {
        supportFinishAfterTransition();
    }

    private void setSharedElement(View targetView) {
        // Replaces whatever the framework mapped with just targetView under its own transition
        // name.
        setEnterSharedElementCallback(new SharedElementCallback() {

            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                names.clear();
                sharedElements.clear();

                String transitionName = ViewCompat.getTransitionName(targetView);
                names.add(transitionName);
                sharedElements.put(transitionName, targetView);
            }
        });
    }

    private View getImageView(int position) {
        // Position must lie within the pics size, since the array has exactly one slot per
        // picture.
        return mImageViews[position];
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The VdsAgent calls report the menu click and its outcome to the GrowingIO SDK; the
        // handled value is returned unchanged.
        VdsAgent.onOptionsItemSelected(this, item);
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                exitViewer();
                handled = true;
                VdsAgent.handleClickResult(new Boolean(true));
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                VdsAgent.handleClickResult(new Boolean(handled));
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that it exits through the return transition instead of the default
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitViewer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void createImageViews() {
        mImageViews = new View[mArticleContent.pics.size()];
        for (int i = 0; i < mArticleContent.pics.size(); i++) {
            // Inflated without a parent because the pager adapter attaches it; each transition
            // name is "weibo_pic" plus the index, which setSharedElement maps on exit.
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_image_pager, null);
            ViewCompat.setTransitionName(itemView, "weibo_pic" + i);
            mImageViews[i] = itemView;
            PhotoView imageView = (PhotoView) itemView.findViewById(R.id.image);
            imageView.setOnPhotoTapListener((view, x, y) -> exitViewer());

            Article.WeiboPic weiboPic = mArticleContent.pics.get(i);
            // The drawable looked up by the picture's url acts as the placeholder while the large
            // url loads.
            Drawable animationDrawable = DrawableCache.getDrawable(weiboPic.url);
            // Posting defers each load to the view's message queue, after onCreate has finished.
            itemView.post(() -> loadImage(imageView, animationDrawable, weiboPic.large.url));
        }
    }

    private void loadImage(final PhotoView imageView, Drawable animationDrawable, String picUrl) {
        // dontAnimate and dontTransform make Glide deliver the bitmap without a fade or fitting,
        // so the manual scaling below decides its size.
        GlideUtils.getGlideRequests(this).asBitmap().apply(new RequestOptions().dontAnimate().dontTransform()).setPriority(Priority
                .HIGH).setPlaceholder(animationDrawable).load(picUrl).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                int phoneScreenWidth = getResources().getDisplayMetrics().widthPixels;
                int phoneScreenHeight = getResources().getDisplayMetrics().heightPixels;
                int width = resource.getWidth();
                int height = resource.getHeight();
                // 位图的宽和高都限制在8192像素以内
                if (height > 8192.0) {
                    double ratio = 8192.0 / height;
                    resource = ImageUtils.scaleBitmap(resource, (int) (width * ratio), (int) (ratio * height));
                    width = resource.getWidth();
                    height = resource.getHeight();
                }
                if (width > 8192.0) {
                    // E.g. 16384x500 gives a ratio of 0.5 and becomes 8192x250.
                    double ratio = 8192.0 / width;
                    resource = ImageUtils.scaleBitmap(resource, (int) (width * ratio), (int) (ratio * height));
                }
                // 横向如果超出屏幕宽度，则缩放至屏幕宽度
                if (resource.getWidth() > phoneScreenWidth) {
                    resource = ImageUtils.scaleToScreenWidth(ShowImageActivity.this, resource);
                }
                // 横向小于屏幕宽度且高也小于屏幕高度，则也缩放至屏幕宽度
                if (resource.getWidth() < phoneScreenWidth && resource.getHeight() < phoneScreenHeight) {
                    resource = ImageUtils.scaleToScreenWidth(ShowImageActivity.this, resource);
                }
                imageView.setImageBitmap(resource);
                // 纵向大于屏幕高度的，以屏幕宽度为基准添加缩放动画
                if (resource.getHeight() > phoneScreenHeight) {
                    int bitmapWidth = resource.getWidth();
                    // The zoom makes the bitmap's width fill the screen over 200 ms; e.g. a bitmap
                    // 540 wide on a 1080 screen gets a scale of 2.0.
                    float normalScale = phoneScreenWidth * 1f / bitmapWidth;
                    imageView.setScale(normalScale, 200L);
                }
            }
        });
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    /**
     * ViewPager的适配器
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Count is 0 until createImageViews has filled the array.
            return (mImageViews == null) ? 0 : mImageViews.length;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key is the view itself, since instantiateItem returns the attached view.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mImageViews[position]);

            // 首次加载起始位置的图片时，在其绘制之前启动转场动画
            if (position == mStartPosition && mTransitionPending) {
                final View startView = mImageViews[position];
                waitForLayoutThenStartTransition(startView);
                // Clearing the flag stops later re-creation of the start page from adding another
                // pre-draw listener.
                mTransitionPending = false;
            }

            return mImageViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the page; the view and its loaded bitmap stay in mImageViews for
            // when the page comes back.
            container.removeView(mImageViews[position]);
        }

    }
}
