/*
 * Shows the articles of one tag as a vertical list that pages itself. The host seeds it through
 * refreshArticles, and each load-more request asks getTagDetail for 20 more articles after the
 * last loaded id. The new articles are appended to the same list the adapter displays, so the
 * articles field is the state shared by the seeding call, the load-more callback and the adapter.
 * A batch of fewer than 20 marks the end. Item events coming back from the adapter become taglist
 * analytics events, and like/collect changes reported by the base class redraw the whole list.
 */
package com.dranevex.dongcaidi.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.StickyArticle;
import com.dranevex.dongcaidi.bean.Tag;
import com.dranevex.dongcaidi.bean.TagDetailBean;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.core.BaseArticleFragment;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.adapter.ArticleListAdapter2;
import com.dranevex.dongcaidi.ui.callback.ArticleActionListener;
import com.dranevex.dongcaidi.ui.decoration.SpaceItemDecoration;
import com.dranevex.dongcaidi.util.RecyclerViewUtils;
import com.dranevex.dongcaidi.util.StatisticsUtil;
import com.dranevex.dongcaidi.util.UmengHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.dranevex.dongcaidi.util.CommonUtils;

public class ArticleListFragment extends BaseArticleFragment implements ArticleActionListener {


    @BindView(R.id.recycler_view) RecyclerView mRecyclerView; //文章列表


    private ArticleListAdapter2 adapter;
    /**
     * Accumulated list shown by the adapter; refreshArticles replaces it and each load-more page
     * appends to it.
     */
    private List<Article> articles = new ArrayList<>();
    private int tagId;
    private Tag shownTag;

    /**
     * Puts the tag into the fragment's arguments; onViewCreated reads it back under the same "tag"
     * key.
     */
    public static ArticleListFragment newInstance(Tag tag) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putSerializable("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page name used by the onResume/onPause tracking calls below.
        tag = "taglist";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing tag falls back to tag id 0, and shownTag itself stays null.
        shownTag = (Tag) getArguments().getSerializable("tag");
        if (null == shownTag) {
            tagId = 0;
        } else {
            tagId = shownTag.tag_id;
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ArticleListAdapter2(host, this, false, true);
        RecyclerViewUtils.clearItemDecorations(mRecyclerView);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10)));

        // Each load-more asks for 20 articles of tagId after the current last article.
        adapter.setLoadMoreListener(() -> {
            // cursor: id of the last loaded article, -1 for the first page
            int lastId = articles.size() > 0 ? articles.get(articles.size() - 1).article_id:-1;
            request(getApi().getTagDetail(tagId, 20, lastId), new HttpCallback<TagDetailBean>() {
                @Override
                public void onSuccess(TagDetailBean response) {
                    // A null or empty response means the tag has no more articles, so load-more is
                    // switched off and nothing is appended.
                    if(null != response && null != response.tag_articles && response.tag_articles.size() > 0) {
                        articles.addAll(response.tag_articles);
                        adapter.cacheTopics(response.tag_topics);
                        // The adapter receives the whole accumulated list, not just the new page,
                        // plus this response's chosen articles as the sticky set.
                        adapter.setData(articles, response.chosen_articles);

                        // A short page ends paging: with 40 articles loaded, a reply of 7 shows 47
                        // and sends no further requests.
                        if(response.tag_articles.size() < 20) {
                            adapter.setNoMore(true);
                        }
                    } else {
                        adapter.setNoMore(true);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage){

                }

                @Override
                public void onException(Throwable e){

                }

                @Override
                public void onFinish(){
                    // Clears the adapter's in-progress load-more state once the request ends, so
                    // the next scroll can ask again; the error handlers above do nothing, so a
                    // failed page leaves the list as it was.
                    adapter.resetLoadMore();
                }
            });
        });

        // Turns adapter item events, keyed by their "event" entry, into taglist analytics carrying
        // the tag title; sticky-article clicks go to Umeng and StatisticsUtil but not to
        // GrowingIO.
        adapter.setItemListener(dataMap -> {
            String event = dataMap.get("event");

            if ("article_click".equals(event)) {
                Map<String, String> map = StatisticsUtil.paramsOf(
                        "article_id", dataMap.get("article_id"),
                        "tag_title", shownTag.title);
                UmengHelper.onEventWithParams(host, "taglist_article_click", map);
                StatisticsUtil.trackEvent(host, "click", "taglist", "taglist_article_click", map);
                CommonUtils.trackGrowingIO("taglist_article_click", map);
            } else if ("load_more_items".equals(event)) {
                Map<String, String> map = StatisticsUtil.paramsOf("tag_title", shownTag.title);
                UmengHelper.onEventWithParams(host, "taglist_article_loadmore", map);
                StatisticsUtil.trackEvent(host, "refresh", "taglist", "taglist_article_loadmore", map);
                CommonUtils.trackGrowingIO("taglist_article_loadmore", map);
            } else if ("sticky_article_click".equals(event)) {
                Map<String, String> map = StatisticsUtil.paramsOf("tag_title", shownTag.title, "article_id", dataMap.get("article_id"));
                UmengHelper.onEventWithParams(host, "taglist_toparticle_click", map);
                StatisticsUtil.trackEvent(host, "click", "taglist", "taglist_toparticle_click", map);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override public void onResume() {
        super.onResume();
        StatisticsUtil.trackEventSimple(host, tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.trackEventEnd(host, tag);
    }

    /**
     * Seeds the list with data fetched elsewhere and does nothing before onViewCreated has built
     * the adapter. The list passed in becomes the one that later load-more pages append to.
     */
    public void refreshArticles(List<Article> articles, List<Topic> topics, List<StickyArticle> stickyArticles) {
        if(null != adapter) {
            if(null != articles && articles.size() > 0) {
                this.articles = articles;
                adapter.cacheTopics(topics);
                adapter.setData(articles, stickyArticles);

                // Same 20-item page rule as load-more: a first batch under 20 means there is
                // nothing more to fetch.
                if(articles.size() < 20) {
                    adapter.setNoMore(true);
                }
            } else {
                adapter.setNoMore(true);
            }
        }
    }


    /**
     * The like/collect hooks from the base class redraw every row so that the changed article's
     * state shows.
     */
    @Override
    protected void onArticleLiked(Article article) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onArticleUnliked(Article article) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onArticleCollected(Article article) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onArticleUncollected(Article article) {
        adapter.notifyDataSetChanged();
    }
}
