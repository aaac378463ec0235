/*
 * Lists highlighted articles, each row showing a one-line title and a colored tag chosen by the
 * item's type. Clicks go through StickyArticleClickListener back to onArticleClick. That method
 * reports an event and opens the article with its topic, looked up in a cache filled by setTopics.
 * setArticles replaces the list and refreshes; setTopics only adds to the cache.
 */
package com.dranevex.dongcaidi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.StickyArticle;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.ui.callback.MapCallback;
import com.dranevex.dongcaidi.util.CommonUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class StickyArticleAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty so getItemCount works before setArticles is called.
     */
    private List<StickyArticle> articles = new ArrayList<>();
    /**
     * Keyed by topic_id, so onArticleClick can look up an article's topic directly.
     */
    private SparseArray<Topic> topics = new SparseArray<>();
    private MapCallback listener;

    public StickyArticleAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticky_article, parent, false);
        return new StickyArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickyArticle item = articles.get(position);
        // Such rows return early, so the holder keeps whatever title, tag and click listener it
        // was last bound with.
        if (item == null || item.article == null) {
            return;
        }
        Article article = item.article;
        int type = item.type;
        // Used only when both the title and the content text are empty.
        String title = "探索更多";
        // The title falls back to article.content.content, so article.content must be non-null
        // whenever the title is empty; either text is rendered through setHtmlText, and runs of
        // line breaks are then replaced by one space, so "a\r\n\nb" becomes "a b".
        if (!TextUtils.isEmpty(article.title)) {
            title = CommonUtils.setHtmlText(context,
                    ((StickyArticleViewHolder) holder).titleView,
                    article.title).toString();

        } else if (!TextUtils.isEmpty(article.content.content)) {
            title = CommonUtils.setHtmlText(context,
                    ((StickyArticleViewHolder) holder).titleView,
                    article.content.content).toString();
        }
        ((StickyArticleViewHolder) holder).titleView.setText(title.replaceAll("(\r?\n)+", " "));

        // Types 2 and 3 share one color and border, type 1 has its own, and any other value,
        // including 0, gets the default tag.
        if (type == 2) {
            ((StickyArticleViewHolder) holder).tagView.setText("热门");
            ((StickyArticleViewHolder) holder).tagView.setTextColor(context.getResources().getColor(R.color.color_F3B400));
            ((StickyArticleViewHolder) holder).tagView.setBackgroundResource(R.drawable.round_corner_f3b400_border);
        } else if (type == 1) {
            ((StickyArticleViewHolder) holder).tagView.setText("推荐");
            ((StickyArticleViewHolder) holder).tagView.setTextColor(context.getResources().getColor(R.color.color_ct5));
            ((StickyArticleViewHolder) holder).tagView.setBackgroundResource(R.drawable.round_corner_ct5_border);
        } else if (type == 3) {
            ((StickyArticleViewHolder) holder).tagView.setText("攻略");
            ((StickyArticleViewHolder) holder).tagView.setTextColor(context.getResources().getColor(R.color.color_F3B400));
            ((StickyArticleViewHolder) holder).tagView.setBackgroundResource(R.drawable.round_corner_f3b400_border);
        } else {
            ((StickyArticleViewHolder) holder).tagView.setText("置顶");
            ((StickyArticleViewHolder) holder).tagView.setTextColor(context.getResources().getColor(R.color.color_k4));
            ((StickyArticleViewHolder) holder).tagView.setBackgroundResource(R.drawable.round_corner_k4_border);
        }

        // A new listener per bind captures this row's article, so a recycled view opens the
        // article it now shows.
        holder.itemView.setOnClickListener(new StickyArticleClickListener(this, article));
    }

    final void onArticleClick(Article article, View view) {
        if (listener != null) {
            listener.onTrack(StatisticsUtil.paramsOf("event", "sticky_article_click", "article_id", String.valueOf(article.article_id)));
        }
        // The context is cast to Activity and to BaseActivity, so the adapter must be built with a
        // BaseActivity; the topic is null if setTopics never supplied article.topic_id, and the
        // last argument is a callback that calls CommonUtils.followTopic with the article's id.
        CommonUtils.openArticle(
                (Activity) context,
                article,
                topics.get(article.topic_id),
                () -> CommonUtils.followTopic(article.article_id, (BaseActivity) context));
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    public void setArticles(List<StickyArticle> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /**
     * Merges into the cache: an entry with the same topic_id is replaced, other entries stay, and
     * null topics are skipped; no refresh is needed, since topics are read only at click time.
     */
    public void setTopics(SparseArray<Topic> topics) {
        if (topics != null) {
            for (int i = 0; i < topics.size(); i++) {
                Topic topic = topics.valueAt(i);
                if (topic != null) {
                    this.topics.put(topic.topic_id, topic);
                }
            }
        }
    }

    public void setListener(MapCallback listener) {
        this.listener = listener;
    }

    class StickyArticleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView tagView;

        public StickyArticleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_sticky_title);
            tagView = (TextView) itemView.findViewById(R.id.tv_sticky_tag);
        }
    }

}
