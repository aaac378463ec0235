/*
 * Builds the home feed list: an optional top recommendation block (four tags, a daily-learn
 * article and a banner), an optional two-card hot topic block, then article cards, with load-more
 * switched on in the base class. updateData rebuilds the single items list, and
 * getContentViewType, the holders and the bind methods all read that list by position, so the two
 * blocks, when present, come before the articles. Clicks on cards, tags, banners and images are
 * routed to adapter methods that track an event and then open a detail screen or call the
 * ArticleActionListener. The hot block keeps its own state across calls to updateData: the visible
 * pair, an offset, the shown ids and a pending-refresh flag. The daily-learn state is kept in
 * AppPrefs.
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.HotRecommendBean;
import com.dranevex.dongcaidi.bean.TopRecommendBean;
import com.dranevex.dongcaidi.bean.TopRecommendTag;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.ui.activity.ShowImageActivity;
import com.dranevex.dongcaidi.ui.activity.TagDetailActivity;
import com.dranevex.dongcaidi.ui.activity.TopicDetailActivity;
import com.dranevex.dongcaidi.ui.activity.WebActivity;
import com.dranevex.dongcaidi.ui.callback.ArticleActionListener;
import com.dranevex.dongcaidi.ui.view.NineGridLayout;
import com.dranevex.dongcaidi.ui.view.SectionHeaderView;
import com.dranevex.dongcaidi.ui.view.banner.BannerView;
import com.dranevex.dongcaidi.util.AppPrefs;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.DateUtils;
import com.dranevex.dongcaidi.util.DrawableCache;
import com.dranevex.dongcaidi.util.LoginUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFeedAdapter extends LoadMoreAdapter {

    /**
     * Receives collect, like, share and topic clicks from article cards; when it is null,
     * onArticleAction returns without doing anything.
     */
    private ArticleActionListener actionCallback;
    /**
     * Mixed rows in display order: at most one TopRecommendBean, at most one HotRecommendBean,
     * then Article objects. The view type and the binder are both chosen by the class of each
     * entry.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Topics keyed by topic_id, filled only by cacheTopics and never cleared here; used for card
     * header titles, sharing and opening a topic.
     */
    private SparseArray<Topic> topicsById = new SparseArray<>();

    /**
     * The two topics currently shown in the hot block; bindHotRecommend reads index 0 and 1, so it
     * must hold two entries whenever that block is visible.
     */
    private List<Topic> hotTopics = new ArrayList<>();
    /**
     * Ids of the full topic list last used to reset the hot block, compared by hasSameTopics to
     * decide whether a new bean needs a reset.
     */
    private List<Integer> shownTopicIds = new ArrayList<>();

    private OnChangeListener changeListener;
    /**
     * Set by markTopicTraced when a shown hot topic becomes traced; the next change tap then asks
     * changeListener for new data instead of rotating, and clears the flag.
     */
    private boolean refreshPending;

    /**
     * Index, in the bean's topic list, of the first topic in hotTopics; it starts at 0 and is
     * moved only by rotateHotTopics.
     */
    private int rotateOffset;

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Called from the hot block's change tap when a refresh is pending, so the owner can reload
     * the feed.
     */
    public interface OnChangeListener {
        void onChange();
    }

    /**
     * Load-more is enabled for every instance, right after the base class is set up with the
     * context.
     */
    public HomeFeedAdapter(Context context, ArticleActionListener callback) {
        super(context);
        this.actionCallback = callback;
        setLoadMoreEnabled(true);
    }

    // 跳转到话题详情界面时使用缓存
    public void cacheTopics(List<Topic> topics) {
        // A later topic with the same topic_id replaces the earlier entry; a null list is ignored.
        if (topics != null) {
            for (Topic topic : topics) {
                topicsById.put(topic.topic_id, topic);
            }
        }
    }

    /**
     * Rebuilds items in a fixed order and redraws everything. Example: a top bean with only
     * banners, a hot bean with 3 topics and 10 articles gives 12 rows, with the hot block at index
     * 1 and the first article at index 2.
     */
    public void updateData(List<Article> articleList, TopRecommendBean topRecommendBean, HotRecommendBean hotRecommendBean) {
        items.clear();
        // 第一行 >>>
       if(topRecommendBean != null && (topRecommendBean.daily_learn != null
               || topRecommendBean.banners != null || topRecommendBean.tags != null)) {

           // The top block is kept if any one of its three parts is present; bindTopRecommend then
           // hides each part that is missing.
           items.add(topRecommendBean);
       }
       // <<<

        // 第二行 >>>
        if(hotRecommendBean != null && hotRecommendBean.topics != null && hotRecommendBean.topics.size() > 1) {
            // The hot block needs at least two topics, since it always shows a pair.
            items.add(hotRecommendBean);
            // The pair and offset are reset only on first use or when the set of topic ids
            // changes, so the user's rotation survives a refresh that returns the same topics.
            if(shownTopicIds.size() == 0 || !hasSameTopics(hotRecommendBean)) {
               initHotTopics(hotRecommendBean);
            }
        }
        // <<<

        if (articleList != null && articleList.size() > 0) {
            items.addAll(articleList);
        }

        notifyDataSetChanged();
    }

    /**
     * Shows the first two topics, remembers every id of this list and restarts the rotation at
     * offset 0.
     */
    private void initHotTopics(HotRecommendBean hotRecommendBean) {
        hotTopics.clear();
        hotTopics.add(hotRecommendBean.topics.get(0));
        hotTopics.add(hotRecommendBean.topics.get(1));

        shownTopicIds.clear();
        for(Topic topic : hotRecommendBean.topics) {
            shownTopicIds.add(topic.topic_id);
        }
        rotateOffset = 0;
    }

    /**
     * True only when the bean has as many topics as shownTopicIds and each of its ids is found
     * there; the order of the ids does not matter.
     */
    private boolean hasSameTopics(HotRecommendBean hotRecommendBean) {
        if (hotRecommendBean.topics.size() == shownTopicIds.size()) {
            for (Topic topic : hotRecommendBean.topics) {
                if (!shownTopicIds.contains(topic.topic_id)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Articles map to 0, the hot bean to 2, and anything else (the top bean) to 1;
     * createContentViewHolder must use the same numbers.
     */
    @Override
    public int getContentViewType(int position) {
        return items.get(position) instanceof Article ? 0 :
                (items.get(position) instanceof  HotRecommendBean ? 2 : 1);
    }

    @Override
    protected int getContentCount() {
        // Counts only the content rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Layout per type: 2 inflates the hot block, 0 an article card, and any other type the top
     * block.
     */
    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {

        return viewType == 2 ?
                new HotRecommendHolder(LayoutInflater.from(context).inflate(R.layout.item_subscribe_hot_recommend, parent, false)) :
                (viewType == 0 ? new ArticleImageHolder(LayoutInflater.from(context).inflate(R.layout.item_article_list, parent, false)) :
                new TopRecommendHolder(LayoutInflater.from(context).inflate(R.layout.item_subscribe_top_recommend, parent, false)));
    }

    /**
     * The holder class, not the view type, picks the binder, and the entry at this position is
     * cast to the bean that binder needs.
     */
    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopRecommendHolder) {
            bindTopRecommend((TopRecommendHolder)holder, (TopRecommendBean)items.get(position));
        } else if (holder instanceof HotRecommendHolder) {
            bindHotRecommend((HotRecommendHolder)holder, (HotRecommendBean)items.get(position));
        } else {
            bindArticle((ArticleImageHolder)holder, position);
        }
    }

    /**
     * Binds one article card. Each branch below sets its views fully, because the holder may have
     * been bound to a different article before.
     */
    private void bindArticle(ArticleImageHolder aholder, int position) {
        Article article = (Article)items.get(position);
        // The section header is shown only on the first article: at position 0 when no block
        // precedes it, or at position 1 or 2 right after a block. Example: top and hot blocks at 0
        // and 1 put the header on position 2.
        if (position == 0 || (position < 3 && !(items.get(position-1) instanceof Article))) {
            aholder.sectionHeader.setVisibility(View.VISIBLE);
        } else {
            aholder.sectionHeader.setVisibility(View.GONE);
        }

        bindArticleHeader(aholder, article);

        boolean hasTitle = false;
        if (!TextUtils.isEmpty(article.title)) {
            aholder.articleTitle.setVisibility(View.VISIBLE);
            aholder.articleTitle.setText(article.title);
            hasTitle = true;
        } else {
            aholder.articleTitle.setVisibility(View.GONE);
        }

        // With no content object both the body text and the image grid are hidden, so only the
        // header row and the title remain.
        if (article.content == null) {
            aholder.imageGroup.setVisibility(View.GONE);
            aholder.articleContent.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(article.content.content)) {
                aholder.articleContent.setVisibility(View.VISIBLE);

                aholder.articleContent.setText(article.content.content);

              // With a title the body is a two-line preview ending in an ellipsis, using the
              // font_15 size and 3 dp extra spacing. Without a title it has no line limit, uses
              // font_16 and 4 dp spacing, and long text is folded by setExpandableText.
              if (hasTitle) {
                  aholder.articleContent.setMaxLines(2);
                  // 行间距
                  float lineSpacingExtra = context.getResources().getDimensionPixelOffset(R.dimen.dp_3);
                  // 行间距的倍数
                  float lineSpacingMultiplier = 1.0f;
                  aholder.articleContent.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
                  aholder.articleContent.setEllipsize(TextUtils.TruncateAt.END);

                  CommonUtils.setTextSizeRes(context, aholder.articleContent, R.dimen.font_15);
                  aholder.articleContent.setTextColor(CommonUtils.getColor(context, R.color.color_ct6));

                  // Replaces the plain text set above with the HTML-formatted version.
                  aholder.articleContent.setText(CommonUtils.setHtmlText(context, aholder.articleContent, article.content.content));
              } else {
                  aholder.articleContent.setMaxLines(Integer.MAX_VALUE);

                  float lineSpacingExtra = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
                  float lineSpacingMultiplier = 1.0f;
                  aholder.articleContent.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

                  CommonUtils.setTextSizeRes(context, aholder.articleContent, R.dimen.font_16);
                  aholder.articleContent.setTextColor(CommonUtils.getColor(context, R.color.color_ct6));

                  Spanned weiboSpanned = CommonUtils.setHtmlText(context, aholder.articleContent, article.content.content);
                  // setExpandableText sets the final text for this branch, replacing the text set
                  // at the top of the block.
                  setExpandableText(aholder.articleContent, weiboSpanned, article);
              }
            } else {
                aholder.articleContent.setVisibility(View.GONE);
            }
            if (article.content.pics == null || article.content.pics.isEmpty()) {
                aholder.imageGroup.setVisibility(View.GONE);
            } else {
                aholder.imageGroup.setVisibility(View.VISIBLE);
                // The article is stored as the grid's tag so imageListener can find the pictures
                // behind a tapped cell.
                aholder.imageGroup.setTag(article);
                aholder.imageGroup.setSingleImageWidth(context.getResources().getDimensionPixelOffset(R.dimen.dp_200));
                aholder.imageGroup.setOnImageListener(imageListener);
                aholder.imageGroup.setImageUrls(getPicUrls(article));
            }
        }
    }

    /**
     * Binds the top block: the tag row, daily-learn row and banner are each shown or hidden on
     * their own, then spacers are shown only between visible parts.
     */
    private void bindTopRecommend(TopRecommendHolder holder, TopRecommendBean topRecommend) {
        boolean bannerShown = false;
        boolean tagShown = false;
        boolean learnShown = false;

        // Both spacers start hidden because the holder may be reused; the last step of this method
        // decides which ones to show.
        holder.space1.setVisibility(View.GONE);
        holder.space2.setVisibility(View.GONE);

        // The tag row needs at least four tags and shows exactly the first four; with three or
        // fewer the whole row is hidden.
        if(topRecommend.tags != null && topRecommend.tags.size() >= 4) {
            holder.tagLayout.setVisibility(View.VISIBLE);

            TopRecommendTag tag1 = topRecommend.tags.get(0);
            holder.tagTitle1.setText(tag1.title);
            holder.tagDesc1.setText(tag1.description);
            CommonUtils.loadCroppedRoundedImage(context, tag1.bg_img_url, holder.tagBg1);
            setTagIcon(tag1, holder.tagIcon1);

            // Each slot gets its own listener carrying that slot's tag; all four slot handlers end
            // in openTag.
            holder.tagBg1.setOnClickListener(new TopTagFirstClickListener(this, tag1));

            TopRecommendTag tag2 = topRecommend.tags.get(1);
            holder.tagTitle2.setText(tag2.title);
            holder.tagDesc2.setText(tag2.description);
            CommonUtils.loadCroppedRoundedImage(context, tag2.bg_img_url, holder.tagBg2);
            setTagIcon(tag2, holder.tagIcon2);

            holder.tagBg2.setOnClickListener(new TopTagSecondClickListener(this, tag2));

            TopRecommendTag tag3 = topRecommend.tags.get(2);
            holder.tagTitle3.setText(tag3.title);
            holder.tagDesc3.setText(tag3.description);
            CommonUtils.loadCroppedRoundedImage(context, tag3.bg_img_url, holder.tagBg3);
            setTagIcon(tag3, holder.tagIcon3);

            holder.tagBg3.setOnClickListener(new TopTagThirdClickListener(this, tag3));

            TopRecommendTag tag4 = topRecommend.tags.get(3);
            holder.tagTitle4.setText(tag4.title);
            holder.tagDesc4.setText(tag4.description);
            CommonUtils.loadCroppedRoundedImage(context, tag4.bg_img_url, holder.tagBg4);
            setTagIcon(tag4, holder.tagIcon4);

            holder.tagBg4.setOnClickListener(new TopTagFourthClickListener(this, tag4));

            tagShown = true;
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }

        // The daily row needs both daily_learn and its article, since the article id drives the
        // learned state.
        if (topRecommend.daily_learn != null && topRecommend.daily_learn.article != null) {
            holder.dailyLayout.setVisibility(View.VISIBLE);
            holder.learnTitle.setText(CommonUtils.getArticleSummary(topRecommend.daily_learn.article));
            holder.learnNum.setText(topRecommend.daily_learn.learned_num);

            // The learned style is used only when the id saved in AppPrefs equals this article's
            // id; the two button styles also use different bottom padding.
            if (isDailyLearned(topRecommend.daily_learn.article.article_id)) {
                holder.learnButton.setBackgroundResource(R.drawable.bg_learned_btn); // 切换背景
                holder.learnButton.setPadding(0,0,0,0);

                holder.learnButton.setText(R.string.daily_learned);

            } else {
                holder.learnButton.setBackgroundResource(R.drawable.bg_daily_learn);
                holder.learnButton.setPadding(0,0,0,context.getResources().getDimensionPixelOffset(R.dimen.dp_5));

                holder.learnButton.setText(R.string.daily_learn);
            }

            // The button tap and the title tap both lead to onDailyLearn.
            holder.learnButton.setOnClickListener(new DailyLearnButtonClickListener(this, topRecommend, holder));
            holder.learnTitle.setOnClickListener(new DailyTitleClickListener(this, topRecommend, holder));

            learnShown = true;
        } else {
            holder.dailyLayout.setVisibility(View.GONE);

        }

        if (topRecommend.banners != null && topRecommend.banners.size() != 0) {
            holder.banner.setVisibility(View.VISIBLE);

            List<String> urls = new ArrayList<>();
            for(TopRecommendBean.BannerBean banner : topRecommend.banners) {
                urls.add(banner.bg_img_url);
            }

            // The handler reads topRecommend.banners by the clicked index: type 1 opens a topic by
            // topic_id, any other type opens link_url in WebActivity, and both track the click
            // under the same event name and key.
            holder.banner.setOnItemClickListener((i) -> {
                if (topRecommend.banners.get(i).type == 1) {
                    CommonUtils.trackEvent(context, "trace", "trace_banner_click",
                            StatisticsUtil.paramsOf("banner_url", topRecommend.banners.get(i).topic_id + ""));

                    context.startActivity(TopicDetailActivity.newIntent(context, topRecommend.banners.get(i).topic_id, "traceBanner"));
                } else {
                    CommonUtils.trackEvent(context, "trace", "trace_banner_click",
                            StatisticsUtil.paramsOf("banner_url", topRecommend.banners.get(i).link_url));

                    context.startActivity(WebActivity.createIntent(context, topRecommend.banners.get(i).link_url));
                }
            });

            holder.banner.setDataAndStart(urls);

            bannerShown = true;
        } else {
            holder.banner.setVisibility(View.GONE);
        }

        // With the banner shown, space1 follows the tag row and space2 the daily row; without the
        // banner only space1 is shown, and only when both the tag and daily rows are visible.
        // Example: banner and daily row but no tags shows space2 alone.
        if(bannerShown) {
            if (tagShown) {
                holder.space1.setVisibility(View.VISIBLE);
            }

            if (learnShown) {
                holder.space2.setVisibility(View.VISIBLE);
            }
        } else if (tagShown && learnShown) {
            holder.space1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the four slot handlers opens its tag the same way; they differ only in which slot's
     * listener calls them.
     */
    final void openTopTagFirst(TopRecommendTag topRecommendTag, View v) {
      openTag(topRecommendTag);
    }

    final void openTopTagSecond(TopRecommendTag topRecommendTag, View v) {
       openTag(topRecommendTag);
    }

    final void openTopTagThird(TopRecommendTag topRecommendTag, View v) {
        openTag(topRecommendTag);
    }

    final void openTopTagFourth(TopRecommendTag topRecommendTag, View v) {
        openTag(topRecommendTag);
    }

    /**
     * A title tap and a button tap on the daily row do the same thing.
     */
    final void onDailyTitleClick(TopRecommendBean topRecommendBean, TopRecommendHolder holder, View v) {
        onDailyLearn(topRecommendBean, holder);
    }

    final void onDailyLearnButtonClick(TopRecommendBean topRecommendBean, TopRecommendHolder holder, View v) {
        onDailyLearn(topRecommendBean, holder);
    }

    /**
     * Draws the pair held in hotTopics, not the first two topics of the bean; the block is hidden
     * unless both the bean and hotTopics have at least two topics.
     */
    private void bindHotRecommend(HotRecommendHolder holder, HotRecommendBean hotRecommend) {
        if(hotRecommend != null && hotRecommend.topics != null && hotRecommend.topics.size() >= 2 &&
                hotTopics.size() >= 2) {
            holder.itemView.setVisibility(View.VISIBLE);

            CommonUtils.loadCroppedRoundedImage(context, hotTopics.get(0).icon, holder.topicBg1);
            CommonUtils.loadCroppedRoundedImage(context, hotTopics.get(1).icon, holder.topicBg2);
            // Titles go through the pound_decorated_string format with the topic title as its only
            // argument.
            holder.topicTitle1.setText(String.format(context.getResources().getString(R.string.pound_decorated_string),hotTopics.get(0).title));
            holder.topicTitle2.setText(String.format(context.getResources().getString(R.string.pound_decorated_string),hotTopics.get(1).title));
            holder.topicDesc1.setText(hotTopics.get(0).description);
            holder.topicDesc2.setText(hotTopics.get(1).description);
            if(hotTopics.get(0).isGuidance()) {
                holder.guideIcon1.setVisibility(View.VISIBLE);
            } else {
                holder.guideIcon1.setVisibility(View.GONE);
            }

            if(hotTopics.get(1).isGuidance()) {
                holder.guideIcon2.setVisibility(View.VISIBLE);
            } else {
                holder.guideIcon2.setVisibility(View.GONE);
            }

            // The listeners read hotTopics at tap time, so after a rotation they open the newly
            // shown topics.
            holder.topicBg1.setOnClickListener(new PopularTopicFirstClickListener(this));
            holder.topicBg2.setOnClickListener(new PopularTopicSecondClickListener(this));
            holder.changeLayout.setOnClickListener(new HotChangeClickListener(this, hotRecommend, holder));
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Tracks the title of the topic at hotTopics index 0 as shown at tap time, then opens that
     * topic.
     */
    final void openPopularTopicFirst(View v) {
        CommonUtils.trackEvent(context, "trace", "trace_popular_click",
                StatisticsUtil.paramsOf("topic_title", hotTopics.get(0).title));

        context.startActivity(TopicDetailActivity.newIntent(context, hotTopics.get(0), "tracePopular"));
    }

    final void openPopularTopicSecond(View v) {
        CommonUtils.trackEvent(context, "trace", "trace_popular_click",
                StatisticsUtil.paramsOf("topic_title", hotTopics.get(1).title));

        context.startActivity(TopicDetailActivity.newIntent(context, hotTopics.get(1), "tracePopular"));
    }

    /**
     * Handles the change tap: with a refresh pending and a listener set, it hands off to the
     * listener and clears the flag; otherwise it advances the pair and spins the change icon once.
     */
    final void onHotChangeClick(HotRecommendBean hotRecommendBean, HotRecommendHolder holder, View v) {
        CommonUtils.trackEvent(context, "trace", "trace_popular_change_click", null);

        // Without a listener the flag stays set and the pair rotates as usual.
        if (refreshPending && changeListener != null) {
            changeListener.onChange();
            refreshPending = false;
        } else {
            rotateHotTopics(hotRecommendBean.topics);
            // One full turn about the icon's centre, lasting 600 ms.
            Animation animation = new RotateAnimation(
                    0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(600);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Rows are redrawn only when the spin ends; with the hot block at index 1 just
                    // that row is refreshed, and in any other layout the whole list is.
                    if (items.size() > 1 && items.get(1) instanceof HotRecommendBean) {
                        notifyItemChanged(1);
                    } else {
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            holder.changeIcon.startAnimation(animation);
        }
    }

    /**
     * Collects picture urls in order; returns an empty list, never null, when the article, its
     * content or its pics are missing.
     */
    private List<String> getPicUrls(Article data) {
        List<String> pics = new ArrayList<>();
        if (data != null && data.content != null && data.content.pics != null) {
            for (int i=0; i<data.content.pics.size(); i++) {
                pics.add(data.content.pics.get(i).url);
            }
        }

        return pics;
    }

    /**
     * Views of the top block, looked up once here so binding does not search the view tree.
     */
    class TopRecommendHolder extends RecyclerView.ViewHolder {
        TextView tagTitle1, tagTitle2, tagDesc1, tagDesc2, tagDesc3, tagDesc4;
        TextView tagTitle3, tagTitle4;

        ImageView tagIcon1, tagIcon2, tagIcon3, tagIcon4;
        ImageView tagBg1, tagBg2, tagBg3, tagBg4;

        LinearLayout tagLayout;

        BannerView banner;

        View space1, space2;

        TextView learnButton;

        TextView learnTitle;

        TextView learnNum;

        LinearLayout dailyLayout;

        public TopRecommendHolder(View v) {
            super(v);

            tagTitle1 = (TextView) v.findViewById(R.id.tag_title_1);
            tagTitle2 = (TextView) v.findViewById(R.id.tag_title_2);
            tagTitle3 = (TextView) v.findViewById(R.id.tag_title_3);
            tagTitle4 = (TextView) v.findViewById(R.id.tag_title_4);
            tagDesc1 = (TextView) v.findViewById(R.id.tag_desc_1);
            tagDesc2 = (TextView) v.findViewById(R.id.tag_desc_2);
            tagDesc3 = (TextView) v.findViewById(R.id.tag_desc_3);
            tagDesc4 = (TextView) v.findViewById(R.id.tag_desc_4);

            tagIcon1 = (ImageView) v.findViewById(R.id.tag_icon_1);
            tagIcon2 = (ImageView) v.findViewById(R.id.tag_icon_2);
            tagIcon3 = (ImageView) v.findViewById(R.id.tag_icon_3);
            tagIcon4 = (ImageView) v.findViewById(R.id.tag_icon_4);

            tagBg1 = (ImageView) v.findViewById(R.id.tag_bg_1);
            tagBg2 = (ImageView) v.findViewById(R.id.tag_bg_2);
            tagBg3 = (ImageView) v.findViewById(R.id.tag_bg_3);
            tagBg4 = (ImageView) v.findViewById(R.id.tag_bg_4);

            tagLayout = (LinearLayout) v.findViewById(R.id.tag_layout);

            banner = (BannerView) v.findViewById(R.id.banner);

            space1 = v.findViewById(R.id.space1);
            space2 = v.findViewById(R.id.space2);

            learnButton = (TextView) v.findViewById(R.id.btn_learn);

            learnTitle = (TextView) v.findViewById(R.id.learn_title);

            learnNum = (TextView) v.findViewById(R.id.learn_num);

            dailyLayout = (LinearLayout) v.findViewById(R.id.daily_layout);
        }
    }

    /**
     * Views of the hot block: two topic cards and the change button with its icon.
     */
    class HotRecommendHolder extends RecyclerView.ViewHolder {

        ImageView changeIcon;
        LinearLayout changeLayout;
        ImageView topicBg1, topicBg2;

        TextView topicDesc1, topicDesc2;

        TextView topicTitle1, topicTitle2;

        ImageView guideIcon1, guideIcon2;
        
        public HotRecommendHolder(View v) {
            super(v);

            changeIcon = (ImageView) v.findViewById(R.id.change_cycle);
            changeLayout = (LinearLayout) v.findViewById(R.id.change_layout);
            topicBg1 = (ImageView) v.findViewById(R.id.hot_topic_bg_1);
            topicBg2 = (ImageView) v.findViewById(R.id.hot_topic_bg_2);
            topicDesc1 = (TextView) v.findViewById(R.id.hot_topic_desc_1);
            topicDesc2 = (TextView) v.findViewById(R.id.hot_topic_desc_2);
            topicTitle1 = (TextView) v.findViewById(R.id.hot_topic_title_1);
            topicTitle2 = (TextView) v.findViewById(R.id.hot_topic_title_2);
            guideIcon1 = (ImageView) v.findViewById(R.id.hot_guide_icon_1);
            guideIcon2 = (ImageView) v.findViewById(R.id.hot_guide_icon_2);
        }
    }
    
    /**
     * Views shared by every article card: topic row, update time, header image, the like, collect
     * and share buttons, and the section header.
     */
    class ArticleHolder extends RecyclerView.ViewHolder {
        View topicInfo;
        ImageView topicIcon;
        TextView topicTitle;

        TextView updateTime;

        ImageView headerImage;

        TextView likeButton;
        ImageView collectButton;
        ImageView shareButton;

        SectionHeaderView sectionHeader;

        public ArticleHolder(View v) {
            super(v);
            topicInfo = (View) v.findViewById(R.id.rl_topic_info);
            topicIcon = (ImageView) v.findViewById(R.id.iv_topic);
            topicTitle = (TextView) v.findViewById(R.id.tv_topic_title);
            updateTime = (TextView) v.findViewById(R.id.tv_update_time);
            headerImage = (ImageView) v.findViewById(R.id.iv_header_image);
            likeButton = (TextView) v.findViewById(R.id.tv_like);
            collectButton = (ImageView) v.findViewById(R.id.iv_collect);
            shareButton = (ImageView) v.findViewById(R.id.iv_share);

            sectionHeader = (SectionHeaderView) v.findViewById(R.id.article_top_header);
        }
    }

    /**
     * Adds the title, body text and image grid of an article card.
     */
    class ArticleImageHolder extends ArticleHolder {
        TextView articleTitle;

        TextView articleContent;

        NineGridLayout imageGroup;

        public ArticleImageHolder(View v) {
            super(v);
            articleTitle = (TextView) v.findViewById(R.id.tv_article_title);
            articleContent = (TextView) v.findViewById(R.id.tv_article_content);

            imageGroup = (NineGridLayout) v.findViewById(R.id.view_weibo_image_group);
        }
    }

    /**
     * Flips the full/folded flag of the article stored in the clicked view's tag and redraws all
     * rows, which makes setExpandableText rebuild that text.
     */
    final void toggleWeiboContent(View view) {
        Article data = (Article)view.getTag();
        if (data != null) {
            data.showWeiboAllContent = !data.showWeiboAllContent;
            notifyDataSetChanged();
        }
    }

    /**
     * Shared by every show-all and show-less link appended in setExpandableText.
     */
    private View.OnClickListener toggleContentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleWeiboContent(v);
        }
    };

    /**
     * Routes a click by the view's id; the clicked view's tag must hold the Article, as set in
     * bindArticleHeader. Collect and like send a logged-out user to login first, and otherwise
     * toggle from the article's current state.
     */
    final void onArticleAction(View v) {
        Article data = (Article)v.getTag();
        if (actionCallback == null || data == null) {
            return;
        }
        switch(v.getId()) {
            case R.id.iv_collect:
                if (!App.getInstance().isLoggedIn()) {
                    LoginUtils.startLogin(context);
                } else if (data.isCollected()) {
                    actionCallback.uncollectArticle(data);
                } else {
                    actionCallback.collectArticle(data);
                }
                break;
            case R.id.iv_share:
                actionCallback.shareArticle(data, topicsById.get(data.topic_id));
                break;
            case R.id.tv_like:
                if (!App.getInstance().isLoggedIn()) {
                    LoginUtils.startLogin(context);
                } else if (data.isLiked()) {
                    actionCallback.unlikeArticle(data);
                } else {
                    actionCallback.likeArticle(data);
                }
                break;
            case R.id.rl_topic_info:
                openArticleTopic(data);
                break;
            // Covers the card root view, whose id matches no case here: it notifies the listener
            // with the cached topic and tracks the article id.
            default:
                actionCallback.onArticleTopicClick(data, topicsById.get(data.topic_id));
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("article_id", String.valueOf(data.article_id));
                CommonUtils.trackEvent(context, "trace", "topic_article_click", eventMap);
                break;
        }
    }

    /**
     * Loads grid cells and opens the full-screen viewer when a cell is tapped.
     */
    private NineGridLayout.OnImageListener imageListener = new NineGridLayout.OnImageListener() {

        @Override
        public void onLoadImage(ImageView img, String imageUrl) {
            CommonUtils.loadImage(context, imageUrl, img);
        }

        @Override
        public void onItemClick(NineGridLayout gridLayout, View imageView, int position) {
            Article article = (Article)gridLayout.getTag();
            // Ignores taps whose article or picture index cannot be resolved from the grid's tag.
            if (article == null || article.content == null || article.content.pics == null || position < 0 || position >= article.content.pics.size()) {
                return;
            }

            // The cache is emptied and then refilled with each cell's current drawable under its
            // picture url, and each cell gets the transition name weibo_pic plus its index, before
            // the viewer is started.
            DrawableCache.clear();

            int child = gridLayout.getChildCount();
            for (int i = 0; i < child; i++) {
                View view = gridLayout.getChildAt(i);
                ViewCompat.setTransitionName(view, "weibo_pic" + i);

                // Each child is cast to ImageView and paired with the picture at the same index,
                // so the grid must hold one image cell per picture.
                DrawableCache.putDrawable(article.content.pics.get(i).url, ((ImageView) view).getDrawable());
            }

            Intent intent = ShowImageActivity.createIntent(context, article.content, position);
            // The shared-element transition from the tapped cell needs the context to be a
            // BaseActivity; below Jelly Bean the viewer opens without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        (BaseActivity) context, imageView, ViewCompat.getTransitionName(imageView));
                context.startActivity(intent, options.toBundle());
            } else {
                context.startActivity(intent);
            }

            // Kept so initHelper can hand the tapped grid to the caller.
            lastImageGroup = gridLayout;

            // The image-click events are tracked only when the adapter is hosted in MainActivity.
            if (context instanceof MainActivity) {
                UmengHelper.onEvent(context, "trace_click_image");
                StatisticsUtil.trackEvent(context, "click", "trace", "trace_click_image", null);
            }
        }
    };

    /**
     * Grid whose image was tapped last, or null before any tap.
     */
    private ViewGroup lastImageGroup;
    public ViewGroup initHelper() {
        return lastImageGroup;
    }

    /**
     * Text of up to 140 characters is shown whole with the movement method cleared. Longer text,
     * when folded, shows its first 140 characters plus "..." and a show-all link; when expanded it
     * shows the full text plus a trailing space and a show-less link. Example: a 200-character
     * body folds to 140 characters, the dots and the link.
     */
    private void setExpandableText(TextView tv, Spanned text, Article article) {
        if (tv == null || article == null || text == null) {
            return;
        }

        int maxLength = 140;
        if (text.length() <= maxLength) {
            tv.setText(text);
            tv.setMovementMethod(null);
            return;
        }

        // The tag lets toggleWeiboContent find the article from this TextView.
        tv.setTag(article);

        if (!article.showWeiboAllContent) {
            // Re-formats the raw content rather than using the passed text; the result is the
            // source of the 140-character cut.
            text = CommonUtils.setHtmlText(context, tv, article.content.content);
            String collapse = context.getString(R.string.show_all_weibo_content);

            Spanned subSpanned = (Spanned) text.subSequence(0, 140);
            SpannableStringBuilder spannable = new SpannableStringBuilder(subSpanned);
            spannable.append("...");

            CommonUtils.appendClickableText(tv, spannable, collapse, toggleContentListener);
        } else {
            text = CommonUtils.setHtmlText(context, tv, article.content.content + " ");
            String expand = context.getString(R.string.show_part_weibo_content);

            CommonUtils.appendClickableText(tv, text, expand, toggleContentListener);
        }
    }

    /**
     * Fills the header and action row of a card and points every clickable part at
     * articleClickListener with the article as its tag, so onArticleAction can tell by view id
     * what was pressed.
     */
    private void bindArticleHeader(ArticleHolder aholder, Article article) {

        if (aholder == null || article == null) {
            return;
        }

        Topic topic = topicsById.get(article.topic_id);
        // Only a cached topic gives a title; its title is also copied onto article.topicTitle.
        if (topic != null) {
            aholder.topicTitle.setText(String.format(context.getResources().getString(R.string.pound_decorated_string_left), topic.title));

            article.topicTitle = topic.title;
        }

        aholder.topicInfo.setTag(article);
        aholder.topicInfo.setOnClickListener(articleClickListener);

        // The update time shows the month-day and the relative time separated by two spaces.
        String uptime = String.format("%s  %s", DateUtils.formatMonthDay(article.updated_at), DateUtils.formatRelativeTime(article.updated_at));
        aholder.updateTime.setText(uptime);

        if (!TextUtils.isEmpty(article.header_image)) {
            aholder.headerImage.setVisibility(View.VISIBLE);
            CommonUtils.loadRoundedImage(context, article.header_image, aholder.headerImage);
        } else {
            aholder.headerImage.setVisibility(View.GONE);
        }

        if (article.isLiked()) {
            aholder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like_h, 0, 0, 0);
        } else {
            aholder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
        }

        // A count of zero or below shows only the icon, with no number.
        if (article.like_num > 0) {
            aholder.likeButton.setText(String.valueOf(article.like_num));
        } else {
            aholder.likeButton.setText("");
        }

        aholder.likeButton.setTag(article);
        aholder.likeButton.setOnClickListener(articleClickListener);

        if (article.isCollected()) {
            aholder.collectButton.setImageResource(R.drawable.collect_h);
        } else {
            aholder.collectButton.setImageResource(R.drawable.collect);
        }

        aholder.collectButton.setTag(article);
        aholder.collectButton.setOnClickListener(articleClickListener);

        aholder.shareButton.setImageResource(R.drawable.share);
        aholder.shareButton.setTag(article);
        aholder.shareButton.setOnClickListener(articleClickListener);

        aholder.itemView.setTag(article);
        aholder.itemView.setOnClickListener(articleClickListener);
    }

    /**
     * Does nothing when the article's topic is not in topicsById.
     */
    private void openArticleTopic(Article article) {
        if (article != null) {
            Topic topic = topicsById.get(article.topic_id);
            if (topic != null) {
                Intent intent = TopicDetailActivity.newIntent(context, topic, "trace");
                context.startActivity(intent);
            }
        }
    }

    /**
     * One listener shared by all header and action views of every card.
     */
    private View.OnClickListener articleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onArticleAction(v);
        }
    };

    /**
     * Sets refreshPending when the given topic is traced and appears in the hot bean at index 1;
     * if the hot block sits at any other index or is absent, nothing happens. The flag is never
     * cleared here.
     */
    public void markTopicTraced(Topic topic) {
        if (items == null || items.size() < 2 || !(items.get(1) instanceof HotRecommendBean)) {
            return;
        }
        HotRecommendBean hotRecommendBean = (HotRecommendBean) items.get(1);
        for(Topic newTopic : hotRecommendBean.topics) {
            if (newTopic.topic_id == topic.topic_id && topic.is_traced == Topic.STATE_TRACED) {
                refreshPending = true;
            }
        }
    }

    /**
     * Tracks the tag title, then opens TagDetailActivity for the tag.
     */
    private void openTag(TopRecommendTag tag) {
        CommonUtils.trackEvent(context, "trace", "trace_tag_click",
                StatisticsUtil.paramsOf("tag_title", tag.title));

        context.startActivity(TagDetailActivity.newIntent(context, tag));
    }

    /**
     * Tracks status 1 or 0 depending on whether the article was already learned, checked before
     * saving, so it reflects the state before this tap. It then saves the id, switches the button
     * to the learned style after 1500 ms and opens the article with a callback that calls
     * CommonUtils.followTopic. The context must be a BaseActivity.
     */
    private void onDailyLearn(TopRecommendBean topRecommendBean, TopRecommendHolder holder) {
        final int articleId = topRecommendBean.daily_learn.article.article_id;

        if (isDailyLearned(articleId)) {
            CommonUtils.trackEvent(context, "trace", "trace_estudy_click",
                    StatisticsUtil.paramsOf("status", "1", "article_id", articleId + ""));
        } else {
            CommonUtils.trackEvent(context, "trace", "trace_estudy_click",
                    StatisticsUtil.paramsOf("status", "0", "article_id", articleId + ""));
        }

        saveDailyArticleId(articleId);

        holder.learnButton.postDelayed(() -> {
            holder.learnButton.setText(R.string.daily_learned);
            holder.learnButton.setBackgroundResource(R.drawable.bg_learned_btn);
            holder.learnButton.setPadding(0,0,0,0);
        }, 1500);

        BaseActivity activity = (BaseActivity) context;

        CommonUtils.openArticle(activity, topRecommendBean.daily_learn.article, topRecommendBean.daily_learn.topic,
                () -> CommonUtils.followTopic(articleId, activity));
    }

    private void saveDailyArticleId(int articleId) {
        // Only one id is stored, so a new daily article replaces the previous learned mark.
        AppPrefs.putInt("daily_article_id", articleId);
    }

    private boolean isDailyLearned(int dailyId) {
        // A stored 0 never counts as learned.
        int id = AppPrefs.getInt("daily_article_id");
        if(id != 0 && dailyId == id) {
            return true;
        } else {
            return false;
        }
    }

    // 每次换一批时向后轮换两个热门话题，越界时从头开始
    private void rotateHotTopics(List<Topic> topics) {
        // Picks indexes offset+2 and offset+3, each wrapped by subtracting size once, and stores
        // the first as the new offset. Example with 5 topics from offset 0: (2,3), then (4,0),
        // then (1,2), then (3,4); with 2 topics the pair stays (0,1).
        hotTopics.clear();
        int newRotateOffset;
        int r1, r2;
        int size = topics.size();
        r1 = rotateOffset + 2;
        r2 = r1 + 1;
        if(r1 > size - 1) {
            r1 = r1 - size;
        }

        if (r2 > size - 1) {
            r2 = r2 - size;
        }

        newRotateOffset = r1;

        rotateOffset = newRotateOffset;
        hotTopics.add(topics.get(r1));
        hotTopics.add(topics.get(r2));
    }

    private void setTagIcon(TopRecommendTag tag, ImageView icon) {
        // Type 2 shows the hot icon and type 1 the new icon; any other type hides the icon.
        if (tag.type == 2) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.icon_tag_hot);
        } else if (tag.type == 1) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.icon_tag_new);
        } else {
            icon.setVisibility(View.GONE);
        }
    }
}
