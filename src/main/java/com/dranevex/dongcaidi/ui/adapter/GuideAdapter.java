/*
 * Binds guide topics, each row showing the topic's title, description, icon, a "new" marker, a
 * subscribe button and up to three of its top articles. The list comes from the GuideBean given to
 * the constructor, and the adapter only changes it by clearing isNew. Taps reach the adapter
 * through three listener classes that carry the topic and an index. A row tap or the more link
 * opens the topic detail screen, and an article tap opens that article. Each of these actions is
 * also reported as a "guide" analytics event.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.GuideBean;
import com.dranevex.dongcaidi.bean.GuideTopic;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.ui.activity.TopicDetailActivity;
import com.dranevex.dongcaidi.ui.view.SubscribeButton;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, load images, send analytics and start activities.
     */
    private BaseActivity context;
    /**
     * The constructor replaces this empty list with bean.topics; getItemCount treats a null list
     * as empty.
     */
    private List<GuideTopic> topics = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGuideHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createGuideHolder is the only holder factory.
        bindGuideHolder((GuideViewHolder) holder, position);
    }

    public GuideAdapter(BaseActivity context, GuideBean bean) {
        this.context = context;
        // The bean's own list is held, so clearing isNew in the click handlers changes its
        // entries.
        this.topics = bean.topics;
    }


    public GuideViewHolder createGuideHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide, parent, false);
        return new GuideViewHolder(view);
    }

    public void bindGuideHolder(GuideViewHolder holder, int pos) {
        GuideTopic topic = topics.get(pos);
        if (topic != null) {
            holder.topicTitle.setText(topic.title);
            holder.topicDesc.setText(topic.description);
            CommonUtils.loadAvatar(context, topic.icon, holder.topicImg);

            // onMoreClick and onTopicClick clear isNew, so the marker disappears the next time the
            // row is bound.
            if (topic.isNew) {
                holder.topicIcon.setVisibility(View.VISIBLE);
            } else {
                holder.topicIcon.setVisibility(View.GONE);
            }

            // All three article slots are hidden first because holders are recycled.
            holder.content1.setVisibility(View.GONE);
            holder.content2.setVisibility(View.GONE);
            holder.content3.setVisibility(View.GONE);
            // The loop runs min(3, size) times: 5 articles fill all three slots and 1 article
            // fills only the first. top_articles must not be null.
            for (int i = 0; i < 3 && i < topic.top_articles.size(); i++) {
                String summary = CommonUtils.getArticleSummary(topic.top_articles.get(i));
                if (i == 0) {
                    holder.content1.setVisibility(View.VISIBLE);
                    holder.feedContent1.setText(summary);
                    loadTopicImage(topic.top_articles.get(i).header_image, holder.articleImg1);
                    // The article index i is passed here, not the row position.
                    setTopicClickListener(topic, holder.content1, i);
                }
                if (i == 1) {
                    holder.content2.setVisibility(View.VISIBLE);
                    holder.feedContent2.setText(summary);
                    loadTopicImage(topic.top_articles.get(i).header_image, holder.articleImg2);
                    setTopicClickListener(topic, holder.content2, i);
                }
                if (i == 2) {
                    holder.content3.setVisibility(View.VISIBLE);
                    holder.feedContent3.setText(summary);
                    loadTopicImage(topic.top_articles.get(i).header_image, holder.articleImg3);
                    setTopicClickListener(topic, holder.content3, i);
                }
            }

            // The more link shows whenever the topic has at least one article.
            if (topic.top_articles.size() > 0) {
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.moreButton.setOnClickListener(new GuideMoreClickListener(this, topic, pos));
            } else {
                holder.moreButton.setVisibility(View.GONE);
            }
            holder.subscribeBtn.bindTopic(topic);
            // The status is "0" when is_traced equals STATE_TRACED at the press and "1" otherwise;
            // the title is read from the list using the row position captured at bind.
            holder.subscribeBtn.setOnButtonClickListener((Topic t) -> {
                if (t.is_traced == Topic.STATE_TRACED) {
                    CommonUtils.trackEvent(context, "guide", "guide_subscribe_click",
                            StatisticsUtil.paramsOf("topic_title", topics.get(pos).title, "status", "0"));
                } else {
                    CommonUtils.trackEvent(context, "guide", "guide_subscribe_click",
                            StatisticsUtil.paramsOf("topic_title", topics.get(pos).title, "status", "1"));
                }
            });
            holder.itemView.setOnClickListener(new GuideTopicClickListener(this, topic, pos));
        }
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView topicTitle;
        TextView topicDesc;
        ImageView topicImg;
        TextView topicIcon;
        RelativeLayout content1, content2, content3;
        TextView feedContent1, feedContent2, feedContent3;
        ImageView articleImg1, articleImg2, articleImg3;
        SubscribeButton subscribeBtn;
        TextView moreButton;

        GuideViewHolder(View itemView) {
            super(itemView);
            topicTitle = (TextView) itemView.findViewById(R.id.topic_title);
            topicDesc = (TextView) itemView.findViewById(R.id.topic_desc);
            topicImg = (ImageView) itemView.findViewById(R.id.topic_img);
            topicIcon = (TextView) itemView.findViewById(R.id.topic_icon);
            content1 = (RelativeLayout) itemView.findViewById(R.id.ll_content_1);
            content2 = (RelativeLayout) itemView.findViewById(R.id.ll_content_2);
            content3 = (RelativeLayout) itemView.findViewById(R.id.ll_content_3);
            feedContent1 = (TextView) itemView.findViewById(R.id.tv_feed_content_1);
            feedContent2 = (TextView) itemView.findViewById(R.id.tv_feed_content_2);
            feedContent3 = (TextView) itemView.findViewById(R.id.tv_feed_content_3);
            articleImg1 = (ImageView) itemView.findViewById(R.id.article_img_1);
            articleImg2 = (ImageView) itemView.findViewById(R.id.article_img_2);
            articleImg3 = (ImageView) itemView.findViewById(R.id.article_img_3);
            subscribeBtn = (SubscribeButton) itemView.findViewById(R.id.subscribe_btn);
            moreButton = (TextView) itemView.findViewById(R.id.more);
        }
    }

    /**
     * The click is reported first. The detail screen then opens with a minimal Topic holding only
     * the id and traced state, using the source "guide". Finally the row's isNew is cleared
     * without a notify, so the marker changes on the next bind.
     */
    final void onMoreClick(GuideTopic topic, int pos, View v) {
        CommonUtils.trackEvent(context, "guide", "guide_more_click",
                StatisticsUtil.paramsOf("topic_title", topic.title));
        Topic t = new Topic();
        t.topic_id = topic.topic_id;
        t.is_traced = topic.is_traced;
        context.startActivity(TopicDetailActivity.newIntent(context, t, "guide"));
        topics.get(pos).isNew = false;
    }

    /**
     * Same flow as onMoreClick, under a different event name.
     */
    final void onTopicClick(GuideTopic topic, int pos, View v) {
        CommonUtils.trackEvent(context, "guide", "guide_topic_click",
                StatisticsUtil.paramsOf("topic_title", topic.title));
        Topic t = new Topic();
        t.topic_id = topic.topic_id;
        t.is_traced = topic.is_traced;
        context.startActivity(TopicDetailActivity.newIntent(context, t, "guide"));
        topics.get(pos).isNew = false;
    }

    /**
     * Here pos is the article index 0 to 2. The Topic built here also carries the title and
     * subscriber count, and onArticleClick later passes it to openArticle.
     */
    private void setTopicClickListener(GuideTopic topic, View view, int pos) {
        final Topic t = new Topic();
        t.topic_id = topic.topic_id;
        t.title = topic.title;
        t.is_traced = topic.is_traced;
        t.subscription_num = topic.subscription_num;
        view.setOnClickListener(new GuideArticleClickListener(this, topic, pos, t));
    }

    /**
     * pos indexes top_articles. The callback given to openArticle calls followTopic with that
     * article's id.
     */
    final void onArticleClick(GuideTopic topic, int pos, Topic t, View v) {
        CommonUtils.trackEvent(context, "guide", "guide_article_click",
                StatisticsUtil.paramsOf("article_id", topic.top_articles.get(pos).article_id + ""));
        CommonUtils.openArticle(context, topic.top_articles.get(pos), t,
                () -> CommonUtils.followTopic(topic.top_articles.get(pos).article_id, context));
    }

    private void loadTopicImage(String url, ImageView img) {
        // A null or empty URL falls back to the app logo.
        if (TextUtils.isEmpty(url)) {
            CommonUtils.loadRoundedResImage(context, R.drawable.app_logo, img);
        } else {
            CommonUtils.loadCroppedRoundedImage(context, url, img);
        }
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }

}
