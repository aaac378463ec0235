/*
 * Binds a list of Article objects into rows of item_article_list on top of LoadMoreAdapter,
 * filling its getContentCount, createContentViewHolder and bindContentViewHolder hooks. setData
 * replaces the articles. addTopic and addTopics fill a topic lookup keyed by topic_id, which the
 * row header, the share and default click cases and openTopicDetail all read, so topics should be
 * added before rows bind or titles show blank. Every clickable view carries its Article as the
 * view tag, and toggleContent and handleItemAction read that tag back. Tapping a picture opens
 * ShowImageActivity and records the grid for initHelper.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.RecommendTopicGroup;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.ui.activity.ShowImageActivity;
import com.dranevex.dongcaidi.ui.activity.TopicDetailActivity;
import com.dranevex.dongcaidi.ui.callback.ArticleActionListener;
import com.dranevex.dongcaidi.ui.view.NineGridLayout;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DateUtils;
import com.dranevex.dongcaidi.util.DrawableCache;
import com.dranevex.dongcaidi.util.LoginUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 短文列表适配器
 */

public class ArticleListAdapter extends LoadMoreAdapter {
    /**
     * Holds only Article objects in practice: setData adds nothing else, and bindContentViewHolder
     * casts every item to Article.
     */
    private List<Object> items;
    /**
     * Topics keyed by topic_id. Adding a topic whose id is already present replaces the earlier
     * one, and an unknown id looks up as null.
     */
    private SparseArray<Topic> topicsById;
    private ArticleActionListener callback;
    /**
     * Passed to CommonUtils.appendClickableText for the show-all and show-part links under long
     * content.
     */
    private View.OnClickListener toggleListener;
    /**
     * One instance shared by the topic area, like, collect, share and whole-row views of every
     * row; handleItemAction tells them apart by view id.
     */
    private View.OnClickListener rowClickListener;
    /**
     * Shared by every image grid; it finds the article through the grid's tag, which
     * bindContentViewHolder sets.
     */
    private NineGridLayout.OnImageListener imageListener;

    /**
     * When true, taps on the topic info area are ignored instead of opening the topic page.
     */
    private boolean hideTopicLink;
    /**
     * The image grid tapped most recently; it is null until the first tap.
     */
    private ViewGroup parentGroup;

    /**
     * The listeners are built once here and reused for every row. context is the field inherited
     * from LoadMoreAdapter, and showLoadMore goes to setLoadMoreEnabled.
     */
    public ArticleListAdapter(Context context, ArticleActionListener callback, boolean hideTopicLink, boolean showLoadMore) {
        super(context);
        this.items = new ArrayList<>();
        this.topicsById = new SparseArray<>();

        toggleListener = new ContentToggleClickListener(this);
        rowClickListener = new ItemActionClickListener(this);
        imageListener = new NineGridLayout.OnImageListener() {
            @Override
            public void onLoadImage(ImageView imageView, String url) {
                CommonUtils.loadImage(ArticleListAdapter.this.context, url, imageView);
            }

            @Override
            public void onItemClick(NineGridLayout grid, View subView, int position) {
                // The tag is the Article bound to this grid. The tap does nothing if the tag,
                // content or picture list is missing, or if the position is outside the picture
                // list.
                Article refer = (Article) grid.getTag();
                if (refer != null && refer.content != null && refer.content.pics != null) {
                    if (position >= 0 && position < refer.content.pics.size()) {
                        // The cache is emptied, then filled with the drawables the grid already
                        // shows, keyed by each picture URL. Child i gets transition name
                        // "weibo_pic" + i, so the child at index 2 is "weibo_pic2"; the tapped
                        // view's name is handed to the scene transition. Each child is cast to
                        // ImageView and matched to pics by index.
                        DrawableCache.clear();
                        int childCount = grid.getChildCount();
                        for (int i = 0; i < childCount; ++i) {
                            final View child = grid.getChildAt(i);
                            ViewCompat.setTransitionName(child, "weibo_pic" + i);
                            DrawableCache.putDrawable(refer.content.pics.get(i).url, ((ImageView) child).getDrawable());
                        }
                        Intent intent = ShowImageActivity.createIntent(ArticleListAdapter.this.context, refer.content, position);
                        // startActivity with an options Bundle needs API 16. This path also casts
                        // context to BaseActivity, so the adapter must be created with one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ActivityOptionsCompat options =
                                    ActivityOptionsCompat.makeSceneTransitionAnimation((BaseActivity) ArticleListAdapter.this.context,
                                            subView, ViewCompat.getTransitionName(subView));
                            ArticleListAdapter.this.context.startActivity(intent, options.toBundle());
                        }
                        else {
                            ArticleListAdapter.this.context.startActivity(intent);
                        }
                        // Recorded after launching so that initHelper returns the grid the viewer
                        // was opened from.
                        parentGroup = grid;

                        if (ArticleListAdapter.this.context instanceof MainActivity) {
                            // 打开大图
                            UmengHelper.onEvent(ArticleListAdapter.this.context, "trace_click_image");
                            StatisticsUtil.trackEvent(ArticleListAdapter.this.context, "click", "trace", "trace_click_image", null);
                        }
                    }
                }
            }
        };

        this.callback = callback;
        this.hideTopicLink = hideTopicLink;
        setLoadMoreEnabled(showLoadMore);
    }

    /**
     * Flips the expanded flag on the tagged article, then calls notifyDataSetChanged(). A view without an article tag
     * does nothing.
     */
    final void toggleContent(View sender) {
        Article entry = (Article) sender.getTag();
        if (entry != null) {
            entry.showWeiboAllContent = !entry.showWeiboAllContent;
            // Rebinding every row lets setContentText pick up the new flag.
            notifyDataSetChanged();
        }
    }

    /**
     * Routes a click by the clicked view's id, using the Article in its tag; with no callback or
     * no tag nothing happens. Collect and like send logged-out users to login. Otherwise they pick
     * the undo or do action from the article's current state, so tapping a liked article calls
     * unlikeArticle. Share and the default case pass the topic found by topic_id, which is null if
     * that topic was never added.
     */
    final void handleItemAction(View sender) {
        Article entry = (Article) sender.getTag();
        if (callback != null && entry != null) {

            switch (sender.getId()) {
                case R.id.iv_collect: {
                    if (!App.getInstance().isLoggedIn()) {
                        LoginUtils.startLogin(context);
                    }
                    else if (entry.isCollected()) {
                        callback.uncollectArticle(entry);
                    }
                    else {
                        callback.collectArticle(entry);
                    }
                    break;
                }
                case R.id.iv_share: {
                    Topic topic = topicsById.get(entry.topic_id);
                    callback.shareArticle(entry, topic);
                    break;
                }
                case R.id.tv_like: {
                    if (!App.getInstance().isLoggedIn()) {
                        LoginUtils.startLogin(context);
                    }
                    else if (entry.isLiked()) {
                        callback.unlikeArticle(entry);
                    }
                    else {
                        callback.likeArticle(entry);
                    }
                    break;
                }
                case R.id.rl_topic_info: {
                    if (!hideTopicLink) {
                        openTopicDetail(entry);
                    }
                    break;
                }
                default: {
                    Topic topic = topicsById.get(entry.topic_id);
                    callback.onArticleTopicClick(entry, topic);
                    break;
                }
            }
        }
    }

    public void addTopic(Topic topic) {
        if (topic != null) {
            topicsById.put(topic.topic_id, topic);
        }
    }

    public void addTopics(List<Topic> topics) {
        // A null list is ignored. Its elements must be non-null, because each topic_id is read
        // directly.
        if (topics != null) {
            for (Topic e : topics) {
                topicsById.put(e.topic_id, e);
            }
        }
    }

    public void setData(List<Article> entries, List<RecommendTopicGroup> groups) {
        // Old rows are dropped first, so a null or empty list leaves no articles. The elements are
        // copied into items, so later changes to entries do not show.
        items.clear();
        if (entries != null && entries.size() > 0) {
            items.addAll(entries);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getContentViewType(int position) {
        return 0;
    }


    @Override
    protected int getContentCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_article_list, parent, false);
        return new ArticleViewHolder(rootView);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder contentHolder, int position) {
        // hasTitle picks the content style below. A titled article shows a short preview of its
        // content, and an untitled one shows the full text.
        boolean hasTitle = false;

        Article entry = (Article) items.get(position);

        ArticleViewHolder holder = (ArticleViewHolder) contentHolder;
        bindTopicHeader(holder, entry);

        // Each branch sets visibility both ways because holders are recycled and may still show a
        // previous article.
        if (!TextUtils.isEmpty(entry.title)) {
            hasTitle = true;
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(entry.title);
        }
        else {
            holder.titleText.setVisibility(View.GONE);
        }

        if (entry.content == null) {
            holder.imageGrid.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
        }
        else {
            if (!TextUtils.isEmpty(entry.content.content)) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(entry.content.content);
                // With a title, the content is a two-line ellipsized preview at font_15 with dp_3
                // extra spacing. The HTML-converted text replaces the plain text set just above.
                if (hasTitle) {
                    holder.contentText.setMaxLines(2);
                    float lineSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_3);
                    holder.contentText.setLineSpacing(lineSpacing, 1f);
                    holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
                    CommonUtils.setTextSizeRes(context, holder.contentText, R.dimen.font_15);
                    holder.contentText.setTextColor(CommonUtils.getColor(context, R.color.color_ct6));
                    holder.contentText.setText(CommonUtils.setHtmlText(context, holder.contentText, entry.content.content));
                }
                else {
                    // Max lines are reset because a recycled view may still carry the two-line
                    // limit from a titled article. setContentText folds text longer than 140
                    // characters.
                    holder.contentText.setMaxLines(Integer.MAX_VALUE);
                    float lineSpacing = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
                    holder.contentText.setLineSpacing(lineSpacing, 1f);
                    CommonUtils.setTextSizeRes(context, holder.contentText, R.dimen.font_16);
                    holder.contentText.setTextColor(CommonUtils.getColor(context, R.color.color_ct6));
                    Spanned contentHtml = CommonUtils.setHtmlText(context, holder.contentText, entry.content.content);
                    setContentText(holder.contentText, contentHtml, entry);
                }
            }
            else {
                holder.contentText.setVisibility(View.GONE);
            }

            if (entry.content.pics != null && !entry.content.pics.isEmpty()) {
                holder.imageGrid.setVisibility(View.VISIBLE);
                // The tag lets imageListener find this article when a picture is tapped.
                holder.imageGrid.setTag(entry);
                holder.imageGrid.setSingleImageWidth(context.getResources().getDimensionPixelOffset(R.dimen.dp_200));
                holder.imageGrid.setOnImageListener(imageListener);
                // 设置图片
                holder.imageGrid.setImageUrls(getPicUrls(entry));
            }
            else {
                holder.imageGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies each picture's url in order. Returns an empty list when the article, its content or
     * its picture list is null.
     */
    private List<String> getPicUrls(Article entry) {
        List<String> urls = new ArrayList<>();
        if (entry != null && entry.content != null && entry.content.pics != null) {
            for (int i = 0; i < entry.content.pics.size(); ++i) {
                urls.add(entry.content.pics.get(i).url);
            }
        }
        return urls;
    }

    /**
     * Binds the part of the row shared by both holder types. Does nothing when holder or article
     * is null.
     */
    private void bindTopicHeader(HeaderViewHolder holder, Article entry) {
        if (holder != null && entry != null) {
            Topic topic = topicsById.get(entry.topic_id);

            if (topic != null) {
                holder.topicTitleText.setText(
                        String.format(
                                context.getResources().getString(R.string.pound_decorated_string_left), topic.title
                        )
                );
                // The topic title is also written back onto the article. When the topic is
                // unknown, the header is blank and topicTitle keeps its old value.
                entry.topicTitle = topic.title;
            } else {
                holder.topicTitleText.setText("");
            }

            holder.topicInfoView.setTag(entry);
            holder.topicInfoView.setOnClickListener(rowClickListener);

            String dateSection = String.format("%s  %s",
                    DateUtils.formatMonthDay(entry.updated_at),
                    DateUtils.formatRelativeTime(entry.updated_at)
            );
            holder.updateTimeText.setText(dateSection);


            if (!TextUtils.isEmpty(entry.header_image)) {
                holder.headerImageView.setVisibility(View.VISIBLE);
                CommonUtils.loadRoundedImage(context, entry.header_image, holder.headerImageView);
            } else {
                holder.headerImageView.setVisibility(View.GONE);
            }

            // The like, collect and share icons and tags are reset on every bind, because the
            // holder may have shown another article.
            if (entry.isLiked()) {
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_h, 0, 0, 0);
            }
            else {
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
            }

            // A count of zero or less shows only the icon.
            if (entry.like_num > 0) {
                holder.likeText.setText(String.valueOf(entry.like_num));
            }
            else {
                holder.likeText.setText("");
            }

            holder.likeText.setTag(entry);
            holder.likeText.setOnClickListener(rowClickListener);

            if (entry.isCollected()) {
                holder.collectView.setImageResource(R.drawable.collect_h);
            }
            else {
                holder.collectView.setImageResource(R.drawable.collect);
            }
            holder.collectView.setTag(entry);
            holder.collectView.setOnClickListener(rowClickListener);

            holder.shareView.setImageResource(R.drawable.share);
            holder.shareView.setTag(entry);
            holder.shareView.setOnClickListener(rowClickListener);

            // The whole row also gets the article tag and rowClickListener, so a tap outside the
            // buttons still reaches handleItemAction.
            holder.itemView.setTag(entry);
            holder.itemView.setOnClickListener(rowClickListener);
        }
    }

    /**
     * Does nothing if any argument is null. The 140 limit counts characters of the HTML-converted
     * text, not of the raw markup.
     */
    private void setContentText(TextView contentText, Spanned contentHtml, Article entry) {
        if (contentText != null && entry != null && contentHtml != null) {
            if (contentHtml.length() <= 140) {
                contentText.setText(contentHtml);
                // The movement method is cleared since a recycled view may have held long text
                // before.
                contentText.setMovementMethod(null);
            }
            else {
                // The tag is the Article that toggleContent reads from its sender view.
                contentText.setTag(entry);

                if (!entry.showWeiboAllContent) {
                    // Collapsed: characters 0 to 139 plus "...", then the show-all link; a
                    // 300-character text loses its last 160. Expanded: the full text with a
                    // trailing space, then the show-part link.
                    Spanned contentPart = CommonUtils.setHtmlText(context, contentText, entry.content.content);
                    SpannableStringBuilder partBuilder = new SpannableStringBuilder(contentPart.subSequence(0, 140));
                    partBuilder.append("...");
                    CommonUtils.appendClickableText(contentText, partBuilder, context.getString(R.string.show_all_weibo_content), toggleListener);
                }
                else {
                    CommonUtils.appendClickableText(contentText,
                            CommonUtils.setHtmlText(context, contentText, entry.content.content + " "),
                            context.getString(R.string.show_part_weibo_content), toggleListener);
                }
            }
        }
    }

    private void openTopicDetail(Article entry) {
        if (entry != null) {
            // Nothing opens when the article's topic was never added.
            Topic found = topicsById.get(entry.topic_id);

            if (found != null) {
                // 读短文 进入话题
                Intent targetIntent = TopicDetailActivity.newIntent(context, found, "trace");
                context.startActivity(targetIntent);
            }
        }
    }

    /**
     * Looks up the header and action-bar views once per holder. Each id must exist in the inflated
     * layout, and each cast must match the view type there.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        View topicInfoView;
        TextView topicTitleText;
        TextView updateTimeText;
        ImageView headerImageView;
        TextView likeText;
        ImageView collectView;
        ImageView shareView;

        HeaderViewHolder(View rootView) {
            super(rootView);
            topicInfoView = rootView.findViewById(R.id.rl_topic_info);
            topicTitleText = (TextView) rootView.findViewById(R.id.tv_topic_title);
            updateTimeText = (TextView) rootView.findViewById(R.id.tv_update_time);
            headerImageView = (ImageView) rootView.findViewById(R.id.iv_header_image);
            likeText = (TextView) rootView.findViewById(R.id.tv_like);
            collectView = (ImageView) rootView.findViewById(R.id.iv_collect);
            shareView = (ImageView) rootView.findViewById(R.id.iv_share);
        }
    }

    class ArticleViewHolder extends HeaderViewHolder {
        TextView titleText;
        TextView contentText;
        NineGridLayout imageGrid;

        ArticleViewHolder(View rootView) {
            super(rootView);
            titleText = (TextView) rootView.findViewById(R.id.tv_article_title);
            contentText = (TextView) rootView.findViewById(R.id.tv_article_content);
            imageGrid = (NineGridLayout) rootView.findViewById(R.id.view_weibo_image_group);
        }
    }

    /**
     * Returns the most recently tapped image grid, or null if no picture has been tapped.
     */
    public ViewGroup initHelper() {
        return parentGroup;
    }
}
