/*
 * Shows a grid of images, one per URL. setImageUrls copies the list, and refreshViews rebuilds one
 * rounded ImageView per URL, asks the listener to load each one, attaches click listeners and sets
 * the row and column counts. onMeasure takes the cell width as one third of the width left after
 * two gaps, then sizes either a single image by width and aspect rate or a grid of square cells;
 * onLayout places the children row by row. The listener must be set before setImageUrls, because
 * image loading is requested only during refreshViews.
 */
package com.dranevex.dongcaidi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranevex.dongcaidi.R;

import java.util.ArrayList;
import java.util.List;

public class NineGridLayout extends ViewGroup {
    /**
     * 显示的图片链接
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * 单张图片宽度
     */
    private int itemWidth;
    /**
     * 间距
     */
    private float spacing;
    /**
     * 单张图片时宽度大小
     */
    private int singleImageWidth;
    /**
     * 单张图片时高宽比率
     */
    private float singleImageRate;
    /**
     * 页面加载图片监听器
     */
    private OnImageListener imageListener;
    /**
     * 行数
     */
    private int rowCount;
    /**
     * 列数
     */
    private int columnCount;

    /**
     * 图片加载及点击事件监听
     */
    public interface OnImageListener {
        /**
         * Called once for each child every time refreshViews runs, with the URL at the same index.
         */
        void onLoadImage(ImageView imageView, String url);
        /**
         * position is the child's index in imageUrls.
         */
        void onItemClick(NineGridLayout nineGridLayout, View view, int position);
    }

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The list is always empty at construction, so the view starts GONE until URLs are set.
        if (imageUrls.isEmpty()) {
            setVisibility(GONE);
        }
        //初始化图片间距
        spacing = getResources().getDimensionPixelSize(R.dimen.dp_12);
        //单张图片的高宽比
        setSingleImageRate(0.75f);
    }

    /**
     * 重写 onMeasure 方法计算 NineGridLayout 的大小
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //计算单张图片的宽度
        itemWidth = (int) ((MeasureSpec.getSize(widthMeasureSpec) - spacing * 2) / 3);
        // Example: width 360 and spacing 12 give itemWidth (360 - 24) / 3 = 112.
        measureChildren();
    }

    /**
     * 重写onLayout方法，对NineGridLayout中的子View进行布局
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * 测量子View的大小 根据子view的数目不同，做不同规则的排列
     */
    private void measureChildren() {
        int childCount = getChildCount();
        int newWidthMeasureSpec;
        int newHeightMeasureSpec;
        // For a single image, the width is raised to at least itemWidth and the rate is clamped to
        // 0.5..1; these changes are written back to the fields. Example: width 0 becomes 112, and
        // rate 0.75 gives height 84.
        if (childCount == 1) {
            //仅显示1张图片的情况
            if (singleImageWidth < itemWidth) {
                singleImageWidth = itemWidth;
            }
            if (singleImageRate > 1) {
                singleImageRate = 1;
            }
            if (singleImageRate < 0.5f) {
                singleImageRate = 0.5f;
            }
            int singleImageHeight = (int) (singleImageWidth * singleImageRate);
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(singleImageWidth, MeasureSpec.EXACTLY);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(singleImageHeight, MeasureSpec.EXACTLY);
            View child = getChildAt(0);
            child.measure(newWidthMeasureSpec, newHeightMeasureSpec);
            setMeasuredDimension(singleImageWidth, singleImageHeight);
        } else if (childCount > 1) {
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.measure(newWidthMeasureSpec, newHeightMeasureSpec);
            }
            setMeasuredDimension((int) (itemWidth * columnCount + spacing * (columnCount - 1)),
                    (int) (itemWidth * rowCount + spacing * (rowCount - 1)));
        }
    }

    /**
     * 对NineGridLayout中的子View进行布局
     */
    private void layoutChildren() {
        int childCount = getChildCount();
        int right;
        int bottom;
        int nLeft = 0;
        int nTop = 0;
        // A row wraps when the width left is less than the next child's width. Example: at 236
        // wide, after the first child 112 remains, which is not less than 112, so the second child
        // fits; after the second child -12 remains, so the next row starts. Padding is not
        // applied.
        int remainWidth = getMeasuredWidth();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            right = nLeft + child.getMeasuredWidth();
            bottom = nTop + child.getMeasuredHeight();
            //对子View进行布局
            child.layout(nLeft, nTop, right, bottom);
            remainWidth = (int) (remainWidth - child.getMeasuredWidth() - spacing);
            nLeft = (int) (right + spacing);
            if (remainWidth < child.getMeasuredWidth()) {
                nLeft = 0;
                nTop = (int) (nTop + child.getMeasuredHeight() + spacing);
                remainWidth = getMeasuredWidth();
            }
        }
    }

    /**
     * 设置图片加载器
     *
     * @param listener
     */
    public void setOnImageListener(OnImageListener listener) {
        imageListener = listener;
    }

    /**
     * 设置显示图片链接
     *
     * @param imageUrls
     */
    public void setImageUrls(List<String> imageUrls) {
        // Clearing first means a null or empty list leaves no URLs, which hides the view.
        this.imageUrls.clear();
        if (imageUrls != null && imageUrls.size() > 0) {
            this.imageUrls.addAll(imageUrls);
        }
        refreshViews();
    }

    /**
     * 刷新界面
     */
    public void refreshViews() {
        //先移除所有的子view
        removeAllViews();
        // All children are rebuilt on each refresh, so earlier ImageViews and their click
        // listeners are dropped.
        int len = imageUrls.size();
        //添加子View
        for (int i = 0; i < len; i++) {
            addView(createImageView());
        }
        if (len > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        //为子view设置监听
        for (int i = 0; i < len; i++) {
            String url = imageUrls.get(i);
            ImageView imageView = (ImageView) getChildAt(i);
            displayImage(imageView, url);
            // Each child gets a NineGridClickListener built with this layout and the child's
            // index.
            imageView.setOnClickListener(new NineGridClickListener(this, i));
        }
        // Counts must be set before requestLayout so the next measure uses them.
        updateLayoutCounts(len);
        requestLayout();
    }

    /**
     * 每个单独的 ImageView 的点击事件逻辑处理
     *
     * @param position
     * @param v
     */
    final void dispatchItemClick(int position, View v) {
        // Does nothing when no listener is set.
        if (imageListener != null) {
            imageListener.onItemClick(this, v, position);
        }
    }

    /**
     * Created a view to be added
     *
     * @return
     */
    private ImageView createImageView() {
        // Each cell is a RoundImageView with a dp_4 corner radius, scaled with centre crop to fill
        // its square.
        RoundImageView imageView = new RoundImageView(getContext());
        imageView.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dp_4));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * 为imageview设置图片
     *
     * @param imageView
     * @param url
     */
    private void displayImage(ImageView imageView, String url) {
        if (imageListener != null) {
            imageListener.onLoadImage(imageView, url);
        }
    }

    /**
     * 设置行数、列数初始值
     *
     * @param len
     */
    private void updateLayoutCounts(int len) {
        // Examples: 2 images give 1x2, 4 give 2x2, 5 give 2x3, and 7 or more give 3x3; 0 gives 1
        // row and 0 columns.
        if (len <= 3) {
            rowCount = 1;
            columnCount = len;
        } else if (len <= 6) {
            rowCount = 2;
            columnCount = 3;
            if (len == 4) {
                columnCount = 2;
            }
        } else {
            rowCount = 3;
            columnCount = 3;
        }
    }

    /**
     * 设置单图时尺寸（会根据实际的尺寸作调整）
     *
     * @param singleImageWidth
     */
    public void setSingleImageWidth(int singleImageWidth) {
        // Used at the next measure, and raised to itemWidth if smaller; no relayout is requested
        // here.
        this.singleImageWidth = singleImageWidth;
    }

    /**
     * 当单图时，强制作个比率调整
     *
     * @param singleImageRate 高宽比
     */
    public void setSingleImageRate(float singleImageRate) {
        // Clamped to 0.5..1 when measured, not when set.
        this.singleImageRate = singleImageRate;
    }
}
