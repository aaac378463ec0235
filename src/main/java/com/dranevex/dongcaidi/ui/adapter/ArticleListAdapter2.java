/*
 * Feeds a RecyclerView of article cards, optionally preceded by one block of sticky articles shown
 * in a nested list. setData builds the item list. Topics must be cached beforehand through
 * cacheTopics or cacheTopic so that headers, sharing and topic navigation can resolve
 * article.topic_id. Binding tags each clickable view with its Article, and the click listeners
 * read that tag back and route into onActionClick or toggleWeiboContent; the picture grid routes
 * into imageListener. The getContentCount, getContentViewType, createContentViewHolder and
 * bindContentViewHolder overrides supply the content rows to LoadMoreAdapter.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dranevex.dongcaidi.bean.StickyArticle;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.ui.activity.ShowImageActivity;
import com.dranevex.dongcaidi.ui.activity.TopicDetailActivity;
import com.dranevex.dongcaidi.ui.callback.ArticleActionListener;
import com.dranevex.dongcaidi.ui.callback.EventMapCallback;
import com.dranevex.dongcaidi.ui.decoration.DividerItemDecoration;
import com.dranevex.dongcaidi.ui.view.NineGridLayout;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DateUtils;
import com.dranevex.dongcaidi.util.DrawableCache;
import com.dranevex.dongcaidi.util.LoginUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArticleListAdapter2 extends LoadMoreAdapter {

    /**
     * Optional sink for event maps; only the plain row click reports through it.
     */
    private EventMapCallback tracker;
    private ArticleActionListener actionListener;
    /**
     * When true, clicks on the topic header are ignored instead of opening TopicDetailActivity.
     */
    private boolean fromTopicPage;
    /**
     * Mixed content: each entry is either an Article or, at index 0 only, the whole
     * List<StickyArticle>; getContentViewType tells them apart by instanceof.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Remembered after each picture click and returned by initHelper; null until the first click.
     */
    private ViewGroup lastImageGroup;
    /**
     * Maps topic_id to Topic, filled by cacheTopic and cacheTopics; a later topic with the same id
     * replaces the earlier one. It is also handed to each nested StickyArticleAdapter.
     */
    private SparseArray<Topic> topicsById = new SparseArray<>();

    /**
     * Single listener instances are reused for every row, because they read the Article from the
     * clicked view's tag.
     */
    private View.OnClickListener weiboToggleListener = new ArticleWeiboToggleClickListener(this);
    private View.OnClickListener actionClickListener = new ArticleActionClickListener(this);

    // 图片九宫格事件
    private NineGridLayout.OnImageListener imageListener = new NineGridLayout.OnImageListener() {
        @Override
        public void onLoadImage(ImageView target, String url) {
            // load images
            CommonUtils.loadImage(context, url, target);
        }

        @Override
        public void onItemClick(NineGridLayout group, View clickedView, int position) {
            // The grid was tagged with its Article at bind time, and the bounds check keeps
            // position inside pics.
            Article article = (Article) group.getTag();
            if (article == null || article.content == null || article.content.pics == null
                    || position < 0 || position >= article.content.pics.size()) {
                return;
            }
            // The cache is emptied and then refilled with this grid's current drawables, keyed by
            // picture url, before the viewer starts.
            DrawableCache.clear();
            int imageCount = group.getChildCount();
            // Child i is matched to pics[i] and named weibo_pic plus its index; for example, the
            // third picture gets weibo_pic2.
            for (int i = 0; i < imageCount; i++) {
                // 设置图片转场的名称
                ViewCompat.setTransitionName(group.getChildAt(i), "weibo_pic" + i);
                // 缓存图片的drawable
                DrawableCache.putDrawable(article.content.pics.get(i).url, ((ImageView) group.getChildAt(i)).getDrawable());
            }
            Intent intent = ShowImageActivity.createIntent(context, article.content, position);
            // 检测是否支持动画转场
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.
                        makeSceneTransitionAnimation((BaseActivity) context,
                                clickedView,
                                ViewCompat.getTransitionName(clickedView));
                context.startActivity(intent, activityOptionsCompat.toBundle());
            } else {
                context.startActivity(intent);
            }
            lastImageGroup = group;

            // Picture-click tracking is sent only when the list is hosted by MainActivity.
            if (context instanceof MainActivity) {
                UmengHelper.onEvent(context, "trace_click_image");
                StatisticsUtil.trackEvent(context, "click", "trace", "trace_click_image", null);
            }
        }
    };

    /**
     * enableLoadMore goes straight to setLoadMoreEnabled; l receives the like, collect, share and
     * article-click actions.
     */
    public ArticleListAdapter2(Context context, ArticleActionListener l, boolean fromTopicPage, boolean enableLoadMore) {
        super(context);
        actionListener = l;
        this.fromTopicPage = fromTopicPage;
        setLoadMoreEnabled(enableLoadMore);
    }

    public void setTracker(EventMapCallback tracker) {
        this.tracker = tracker;
    }

    // All topics for the list
    public void cacheTopics(List<Topic> topics) {
        if (topics != null) {
            for (Topic topic : topics) {
                topicsById.put(topic.topic_id, topic);
            }
        }
    }

    public void cacheTopic(Topic topic) {
        if (topic != null)
            topicsById.put(topic.topic_id, topic);
    }

    /**
     * Rebuilds items from scratch and refreshes the whole list. Invalid stickies are stripped from
     * the caller's own list, and the remaining ones become a single item at position 0. Example: 3
     * stickies, one of them with no article, plus 10 articles gives 11 items, the first being a
     * 2-element list. Null or empty arguments add nothing.
     */
    public void setData(List<Article> articles, List<StickyArticle> stickies) {
        items.clear();
        removeInvalidStickies(stickies);
        if (stickies != null && !stickies.isEmpty()) {
            items.add(stickies);
        }
        if (articles != null && articles.size() > 0) {
            items.addAll(articles);
        }
        notifyDataSetChanged();
    }

    /**
     * Iterator.remove lets entries be dropped while walking the list; a null sticky, or one with
     * no article, is removed.
     */
    private void removeInvalidStickies(List<StickyArticle> stickies) {
        if (stickies != null) {
            Iterator<StickyArticle> iter = stickies.iterator();
            while (iter.hasNext()) {
                StickyArticle sticky = iter.next();
                if (sticky == null || sticky.article == null) {
                    iter.remove();
                }
            }
        }
    }

    private boolean isArticleAt(int position) {
        return items.get(position) instanceof Article;
    }

    private List<String> collectImageUrls(Article article) {
        List<String> imageUrls = new ArrayList<>();
        if (article != null && article.content != null && article.content.pics != null) {
            for (int i = 0; i < article.content.pics.size(); i++) {
                imageUrls.add(article.content.pics.get(i).url);
            }
        }
        return imageUrls;
    }

    @Override
    protected int getContentViewType(int position) {
        // 0 selects ArticleViewHolder and 1 the nested sticky list; createContentViewHolder relies
        // on the same numbers.
        return isArticleAt(position) ? 0 : 1;
    }

    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so each branch sets visibility and style in both directions rather
        // than relying on layout defaults.
        if (holder instanceof ArticleViewHolder) {
            Article article = (Article) items.get(position);
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            bindArticleHeader(articleViewHolder, article);

            // Whether a title shows decides how the body below it is laid out.
            boolean hasTitleView;
            if (!TextUtils.isEmpty(article.title)) {
                articleViewHolder.titleView.setVisibility(View.VISIBLE);
                articleViewHolder.titleView.setText(article.title);
                hasTitleView = true;
            } else {
                articleViewHolder.titleView.setVisibility(View.GONE);
                hasTitleView = false;
            }

            // Without content, both the body and the pictures are hidden and binding stops here.
            if (article.content == null) {
                articleViewHolder.imageGroup.setVisibility(View.GONE);
                articleViewHolder.contentView.setVisibility(View.GONE);
                return;
            }

            if (!TextUtils.isEmpty(article.content.content)) {
                articleViewHolder.contentView.setVisibility(View.VISIBLE);
                articleViewHolder.contentView.setText(article.content.content);
                // With a title, the body is clipped to two ellipsized lines at font_15 with dp_3
                // extra spacing. Without one, it may grow fully at font_16 with dp_4 spacing and
                // goes through bindCollapsibleText. In both cases the HTML-rendered text replaces
                // the plain text set just above.
                if (hasTitleView) {
                    articleViewHolder.contentView.setMaxLines(2);
                    float spacingAdd = context.getResources().getDimensionPixelOffset(R.dimen.dp_3);
                    articleViewHolder.contentView.setLineSpacing(spacingAdd, 1);
                    articleViewHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);
                    CommonUtils.setTextSizeRes(context, articleViewHolder.contentView, R.dimen.font_15);
                    articleViewHolder.contentView.setTextColor(CommonUtils.getColor(context, R.color.color_ct6));
                    Spanned spanned = CommonUtils.setHtmlText(context, articleViewHolder.contentView, article.content.content);
                    articleViewHolder.contentView.setText(spanned);
                } else {
                    articleViewHolder.contentView.setMaxLines(Integer.MAX_VALUE);
                    float spacingAdd = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
                    articleViewHolder.contentView.setLineSpacing(spacingAdd, 1);
                    CommonUtils.setTextSizeRes(context, articleViewHolder.contentView, R.dimen.font_16);
                    articleViewHolder.contentView.setTextColor(CommonUtils.getColor(context, R.color.color_ct6));
                    Spanned spanned = CommonUtils.setHtmlText(context, articleViewHolder.contentView, article.content.content);
                    bindCollapsibleText(articleViewHolder.contentView, spanned, article);
                }
            } else {
                articleViewHolder.contentView.setVisibility(View.GONE);
            }

            if (article.content.pics != null && !article.content.pics.isEmpty()) {
                articleViewHolder.imageGroup.setVisibility(View.VISIBLE);
                // The tag lets imageListener.onItemClick recover the Article; dp_200 is passed as
                // the single-image width.
                articleViewHolder.imageGroup.setTag(article);
                articleViewHolder.imageGroup.setSingleImageWidth(context.getResources()
                        .getDimensionPixelOffset(R.dimen.dp_200));
                articleViewHolder.imageGroup.setOnImageListener(imageListener);
                articleViewHolder.imageGroup.setImageUrls(collectImageUrls(article));
            } else {
                articleViewHolder.imageGroup.setVisibility(View.GONE);
            }
        }else if (holder instanceof TopicListViewHolder) {
            // Only position 0 can hold the sticky list, as built by setData.
            List<StickyArticle> hotTopics = (List<StickyArticle>) items.get(position);
            RecyclerView recyclerView = ((TopicListViewHolder)holder).topicRecycler;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setFocusableInTouchMode(false);
            // This check keeps a rebind of the same holder from stacking another divider.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new DividerItemDecoration(context.getResources().getDrawable(R.drawable.item_divider_1dp)));
            }
            // The nested adapter is created once per holder and wired to the topic map and the
            // tracking callback; later binds only replace its articles.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(new StickyArticleAdapter(context));
                ((StickyArticleAdapter) recyclerView.getAdapter()).setListener(map -> listener.onTrack(map));
                ((StickyArticleAdapter) recyclerView.getAdapter()).setTopics(topicsById);
            }
            ((StickyArticleAdapter)((TopicListViewHolder)holder).topicRecycler.getAdapter()).setArticles(hotTopics);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return (viewType == 0) ? new ArticleViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_article_list, parent, false)) :
                new TopicListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_view, parent, false));
    }

    @Override
    protected int getContentCount() {
        return items.size();
    }

    /**
     * Fills the header part of a row and wires every clickable part to actionClickListener.
     */
    private void bindArticleHeader(ArticleHeaderViewHolder holder, Article article) {
        if (holder == null || article == null) {
            return;
        }

        // Topic info
        Topic topic = topicsById.get(article.topic_id);
        // Uses the cached topic for a decorated title and also writes that title into
        // article.topicTitle. An uncached topic clears the text, so a recycled row keeps no old
        // title.
        if (topic != null) {
            holder.topicTitleView.setText(String.format(context.getResources()
                    .getString(R.string.pound_decorated_string_left), topic.title));
            article.topicTitle = topic.title;
        } else {
            holder.topicTitleView.setText("");
        }
        holder.topicInfoLayout.setTag(article);
        holder.topicInfoLayout.setOnClickListener(actionClickListener);

        // Shows the month-day form and the relative form of updated_at, separated by two spaces.
        String timeString = String.format("%s  %s", DateUtils.formatMonthDay(article.updated_at), DateUtils
                .formatRelativeTime(article.updated_at));
        holder.updateTimeView.setText(timeString);

        if (!TextUtils.isEmpty(article.header_image)) {
            holder.headerImage.setVisibility(View.VISIBLE);
            CommonUtils.loadRoundedImage(context, article.header_image, holder.headerImage);
        } else {
            holder.headerImage.setVisibility(View.GONE);
        }

        // like
        if (article.isLiked()) {
            holder.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_h, 0, 0, 0);
        } else {
            holder.likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
        }
        // A count of zero or less shows only the icon, with no number.
        if (article.like_num > 0) {
            holder.likeView.setText(String.valueOf(article.like_num));
        } else {
            holder.likeView.setText("");
        }
        holder.likeView.setTag(article);
        holder.likeView.setOnClickListener(actionClickListener);

        // collect
        if (article.isCollected()) {
            holder.collectView.setImageResource(R.drawable.collect_h);
        } else {
            holder.collectView.setImageResource(R.drawable.collect);
        }
        holder.collectView.setTag(article);
        holder.collectView.setOnClickListener(actionClickListener);

        // share
        holder.shareView.setImageResource(R.drawable.share);
        holder.shareView.setTag(article);
        holder.shareView.setOnClickListener(actionClickListener);

        // The whole row also carries the Article. Its click matches none of the ids and falls into
        // the default branch of onActionClick.
        holder.itemView.setTag(article);
        holder.itemView.setOnClickListener(actionClickListener);
    }

    /**
     * Rendered text of at most 140 characters is shown as it is. Longer text is clipped or
     * expanded according to article.showWeiboAllContent, with a link appended that calls
     * toggleWeiboContent. Example: a 300-character body, when collapsed, shows characters 0 to
     * 139, then "...", then the show-all link; when expanded, it shows all 300 characters plus a
     * space and the show-part link.
     */
    private void bindCollapsibleText(TextView textView, Spanned contentHtml, Article article) {
        if (textView == null || article == null || contentHtml == null) {
            return;
        }

        if (contentHtml.length() <= 140) {
            textView.setText(contentHtml);
            // Clears any link handling left over from an earlier bind of a long text.
            textView.setMovementMethod(null);
        } else {
            // The toggle listener reads the Article back from this tag.
            textView.setTag(article);
            if (!article.showWeiboAllContent) {
                Spanned wbText = (Spanned) CommonUtils.setHtmlText(context, textView, article.content.content).subSequence(0, 140);
                SpannableStringBuilder builder = new SpannableStringBuilder(wbText);
                builder.append("...");
                CommonUtils.appendClickableText(textView, builder, context.getString(R.string.show_all_weibo_content),
                        weiboToggleListener);
            } else {
                CommonUtils.appendClickableText(textView, CommonUtils.setHtmlText(context, textView, article.content.content + " "),
                        context.getString(R.string.show_part_weibo_content), weiboToggleListener);
            }
        }
    }

    /**
     * The expanded flag lives on the Article, so it survives view recycling; the full refresh
     * rebinds every row with the new state.
     */
    final void toggleWeiboContent(View view) {
        Article weibo = (Article) view.getTag();
        if (weibo != null) {
            weibo.showWeiboAllContent = !weibo.showWeiboAllContent;
            notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on the clicked view's id. Without an action listener or a tagged Article, nothing
     * happens.
     */
    final void onActionClick(View view) {
        Article article = (Article) view.getTag();
        if (actionListener == null || article == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_like:
                // Liking and collecting need a logged-in user; otherwise the login screen starts
                // and the action is dropped.
                if (!App.getInstance().isLoggedIn()) {
                    LoginUtils.startLogin(context);
                    return;
                }
                // The current state picks the opposite action, so a liked article gets unliked.
                if (article.isLiked()) {
                    actionListener.unlikeArticle(article);
                } else {
                    actionListener.likeArticle(article);
                }
                break;
            case R.id.iv_collect:
                if (!App.getInstance().isLoggedIn()) {
                    LoginUtils.startLogin(context);
                    return;
                }
                if (article.isCollected()) {
                    actionListener.uncollectArticle(article);
                } else {
                    actionListener.collectArticle(article);
                }
                break;
            case R.id.iv_share:
                // The topic is null when it was never cached.
                Topic topic = topicsById.get(article.topic_id);
                actionListener.shareArticle(article, topic);
                break;
            case R.id.rl_topic_info:
                // On a topic page, the header click does nothing.
                if (!fromTopicPage) {
                    openTopicDetail(article);
                }
                break;
            // Reached by a click on the row itself. It reports the click to actionListener and,
            // where each is set, to both tracking sinks with the article id.
            default:
                Topic topic2 = topicsById.get(article.topic_id);
                actionListener.onArticleTopicClick(article, topic2);

                Map<String, String> map = new HashMap<>();
                if (tracker != null) {
                    map.put("article_id", String.valueOf(article.article_id));
                    tracker.onTrackEvent("topic_article_click", map);
                }
                if (listener != null) {
                    listener.onTrack(StatisticsUtil.paramsOf("event", "article_click",
                            "article_id", String.valueOf(article.article_id)));
                }
                break;
        }
    }

    /**
     * Does nothing when the article's topic is not in topicsById, so cacheTopic or cacheTopics
     * must run before the header can navigate.
     */
    private void openTopicDetail(Article article) {
        if (article == null) {
            return;
        }
        Topic topic = topicsById.get(article.topic_id);
        if (topic == null) {
            return;
        }
        Intent intent = TopicDetailActivity.newIntent(context, topic, "trace");
        context.startActivity(intent);
    }

    // Image group whose picture was clicked last
    public ViewGroup initHelper() {
        return lastImageGroup;
    }

    /**
     * Holds the nested list that shows the sticky articles.
     */
    class TopicListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView topicRecycler;
        TopicListViewHolder(View itemView) {
            super(itemView);
            topicRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * Views shared by article rows, filled in by bindArticleHeader.
     */
    class ArticleHeaderViewHolder extends RecyclerView.ViewHolder {
        View topicInfoLayout;
        TextView topicTitleView;
        TextView updateTimeView;
        ImageView headerImage;
        TextView likeView;
        ImageView collectView;
        ImageView shareView;

        ArticleHeaderViewHolder(View itemView) {
            super(itemView);
            topicInfoLayout = itemView.findViewById(R.id.rl_topic_info);
            topicTitleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            updateTimeView = (TextView) itemView.findViewById(R.id.tv_update_time);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_header_image);
            likeView = (TextView) itemView.findViewById(R.id.tv_like);
            collectView = (ImageView) itemView.findViewById(R.id.iv_collect);
            shareView = (ImageView) itemView.findViewById(R.id.iv_share);
        }
    }

    /**
     * Adds the title, body and picture grid to the header views.
     */
    class ArticleViewHolder extends ArticleHeaderViewHolder {
        TextView titleView;
        TextView contentView;
        NineGridLayout imageGroup;

        ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_article_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_article_content);
            imageGroup = (NineGridLayout) itemView.findViewById(R.id.view_weibo_image_group);
        }
    }
}
