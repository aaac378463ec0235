/*
 * Shows a horizontally paging image carousel with a dot or "n/total" indicator, which
 * auto-advances and wraps around when it holds two or more images. setDataAndStart builds one
 * ImageView per URL. For wrapping it also adds a copy of the last image in front and a copy of the
 * first image at the end, hands the list to the inner adapter and starts a delayed message loop.
 * Each message calls scrollToNext, which moves the pager on and posts the next message; touches
 * pause the loop and releasing restarts it. onPageScrolled jumps silently from either copy to the
 * matching real page, so the row looks endless.
 */
package com.dranevex.dongcaidi.ui.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * {
 * 当前页面只有一张图片, 设置成不可轮播、与标准ViewPager相同
 * 至少两张图片, 设置成可轮播
 * }
 */
public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView numIndicator;
    private BannerDotsView dotsView;

    private int interval; // 轮播间隔
    private boolean autoPlay; // 是否自动轮播
    private boolean looping; // 是否无限轮播
    private int indicatorMode; // 显示指示器的模式, 0 - 圆点模式; 1 - 数字模式
    private int selectedDotRes; // 圆点模式指示器选中状态的图片
    private int unselectedDotRes; //圆点模式指示器未选中状态的图片

    private int realCount; // 真实的轮播图片数量
    private int pageCount; // 实际的ViewPager滑动页面数量
    /**
     * Pager index last reported by onPageSelected; scrollToNext moves one page past it.
     */
    private int currentPosition;
    /**
     * WeakHandler that drives auto-scroll through messages with code 1.
     */
    private Handler handler;

    private List<String> imageUrls = new ArrayList<>();
    /**
     * Pages in pager order, including the two copies when wrapping; the adapter hands these out by
     * index, so their order must match pager positions.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private BannerPagerAdapter pagerAdapter;
    private OnItemClickListener itemClickListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Overwritten by setDataAndStart from the image count.
        looping = true;
        initView(attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void initView(AttributeSet attrs) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_banner, this);
        dotsView = rootView.findViewById(R.id.dotIndicators);
        numIndicator = rootView.findViewById(R.id.numIndicator);
        viewPager = rootView.findViewById(R.id.view_pager_banner);
        setupPager();
        handler = new WeakHandler(this);

        // Attributes are read by index into the BannerView styleable, so these indices must follow
        // the attribute order declared there; defaults are auto-play on, a 3000 ms interval and
        // indicator mode 1 (number).
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BannerView);
        // Auto-play is recomputed from the image count in setDataAndStart, so this value only
        // holds until data arrives.
        autoPlay = ta.getBoolean(0, true);
        selectedDotRes = ta.getResourceId(3, R.drawable.banner_dot_selected);
        unselectedDotRes = ta.getResourceId(4, R.drawable.banner_dot_unselected);
        interval = ta.getInt(1, 3000);
        indicatorMode = ta.getInt(2, 1);
        ta.recycle();

        pagerAdapter = new BannerPagerAdapter();
    }

    public void setDataAndStart(List<String> imageUrls) {
        // Pending messages are cleared first so two auto-scroll chains never run at once.
        stopAutoScroll();
        this.imageUrls = imageUrls;
        realCount = imageUrls.size();
        autoPlay = realCount > 1;
        if (realCount > 1) {
            // 无限轮播状态， BannerViewPager真实可滑动的页面数量要比实际的图片数量多两个
            pageCount = realCount + 2;
            looping = true;
        } else {
            pageCount = realCount;
            looping = false;
        }
        // Indicator and views are rebuilt before the adapter is attached, because the adapter
        // reads pageCount and imageViews as soon as it is set.
        updateIndicator();
        populateViews();
        viewPager.setAdapter(pagerAdapter);
        // When wrapping, page 1 is the first real image; e.g. 3 URLs give pages [img2, img0, img1,
        // img2, img0], so page 1 shows img0.
        viewPager.setCurrentItem(1, false);
        startAutoScroll();
    }

    private void setupPager() {
        viewPager.addOnPageChangeListener(this);
        replaceScroller();
    }

    // 通过反射替换 ViewPager 的滚动器，固定切换时长
    private void replaceScroller() {
        try {
            Class viewPagerClass = ViewPager.class;
            // Relies on the support ViewPager keeping its scroller in a private field named
            // mScroller; if reflection fails, the error is printed and the default scroller stays.
            Field scroller = viewPagerClass.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // 300 ms per page change, for swipes and auto-scroll alike.
            FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(getContext(), 300);
            scroller.set(viewPager, fixedSpeedScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each handler message: moves one page right and posts the next message, so the chain
     * continues until stopAutoScroll removes it. currentPosition can reach pageCount - 1, the copy
     * of the first image, from which onPageScrolled jumps back to page 1.
     */
    void scrollToNext() {
        currentPosition++;
        viewPager.setCurrentItem(currentPosition, true);
        handler.sendEmptyMessageDelayed(1, interval);
    }

    private void startAutoScroll() {
        // Posts only the first message; scrollToNext keeps the chain going.
        if (autoPlay && realCount > 0) {
            handler.sendEmptyMessageDelayed(1, interval);
        }
    }

    private void stopAutoScroll() {
        handler.removeMessages(1);
    }

    private void updateIndicator() {
        // Indicators appear only when wrapping, that is with two or more images; mode 0 shows dots
        // spaced by dp_4 per dot, and any other mode shows text starting at "1/realCount".
        if (looping) {
            if (indicatorMode == 0) {
                dotsView.setVisibility(VISIBLE);
                dotsView.setDots(selectedDotRes, unselectedDotRes, realCount, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4));
            } else {
                numIndicator.setVisibility(VISIBLE);
                numIndicator.setText("1/" + realCount);
            }
        } else {
            dotsView.setVisibility(GONE);
            numIndicator.setVisibility(GONE);
        }
    }

    private void setCurrentIndicatorPosition(int position) {
        if (looping) {
            if (indicatorMode == 0) {
                dotsView.setCurrentDotPosition(position);
            } else {
                // position is the 0-based real image index, shown 1-based, so index 2 of 3 reads
                // "3/3".
                numIndicator.setText(position + 1 + "/" + realCount);
            }
        }
    }

    private void populateViews() {
        imageViews.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imgView = new ImageView(getContext());
            CommonUtils.loadImage(getContext(), imageUrls.get(i), imgView);
            // Each real image reports its own index when clicked.
            imgView.setOnClickListener(new ItemClickListener(this, i));
            imageViews.add(imgView);
        }
        // 无限轮播模式,添加多一个起始和结束页面
        if (realCount > 1) {
            // The copies report the index of the image they copy (realCount - 1 for the front
            // copy, 0 for the end copy), so a click on a copy counts as a click on the original.
            ImageView lastImgView = new ImageView(getContext());
            CommonUtils.loadImage(getContext(), imageUrls.get(realCount - 1), lastImgView);
            lastImgView.setOnClickListener(new LastItemClickListener(this));
            imageViews.add(0, lastImgView);
            ImageView firstImgView = new ImageView(getContext());
            CommonUtils.loadImage(getContext(), imageUrls.get(0), firstImgView);
            firstImgView.setOnClickListener(new FirstItemClickListener(this));
            imageViews.add(firstImgView);
        }
    }

    final void onPageItemClick(int position, View itemView) {
        // Forwards the real image index to the registered listener, if any.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    final void onLastItemClick(View itemView) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(realCount - 1);
        }
    }

    final void onFirstItemClick(View itemView) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Acts only while wrapping; positionOffset == 0 means the scroll has settled on a page.
        // With 3 images (pageCount 5), settling on page 4 jumps to 1, settling on page 0 jumps to
        // 3, and settling on page 2 marks indicator index 1.
        if (realCount > 1 && autoPlay) {
            if (position == pageCount - 1 && positionOffset == 0) {
                // 滑动到所有页面的最后一个，设置切换到第二个页面，由于前面插入了一个起始页面，所以实际指向的是真实页面的第一个
                viewPager.setCurrentItem(1, false);
            } else if (position == 0 && positionOffset == 0) {
                // 滑动到第一个，也就是插入的起始页面，设置切换到导数第二页，可以让他接着往后滑动
                viewPager.setCurrentItem(pageCount - 2, false);
            } else if (positionOffset == 0) {
                // 真实切换到的页面
                setCurrentIndicatorPosition(position - 1);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so that scrollToNext advances from the page that the user or a jump last landed
        // on.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing on press and resuming on release stops auto-scroll from moving the page under a
        // finger: ACTION_DOWN removes the pending message, and ACTION_UP, ACTION_CANCEL and
        // ACTION_OUTSIDE post a fresh one. The event is always passed on.
        if (autoPlay || realCount > 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    startAutoScroll();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 自定义的Handler，防止内存泄漏
     */
    static class WeakHandler extends Handler {
        /**
         * Weak so a delayed message does not keep a detached banner reachable; once the view is
         * collected, messages are ignored.
         */
        WeakReference<BannerView> viewRef;

        WeakHandler(BannerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && viewRef.get() != null) {
                viewRef.get().scrollToNext();
            }
        }
    }

    /**
     * 点击某页的监听器
     */
    public interface OnItemClickListener {
        /**
         * position is a real image index from 0 to realCount - 1, never a pager page index.
         */
        void onItemClick(int position);
    }

    /**
     * 自定义的PagerAdapter
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Includes the two copies when wrapping.
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page objects are the ImageViews themselves, so an identity check matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the prebuilt view instead of creating one, so imageViews must hold pageCount
            // entries.
            ImageView imgView = imageViews.get(position);
            container.addView(imgView);
            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
