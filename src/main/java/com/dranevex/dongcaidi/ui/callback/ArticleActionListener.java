/*
 * Callbacks an article list uses to report user actions on an article: tapping one of its topics,
 * sharing, and toggling the like and collect states.
 */
package com.dranevex.dongcaidi.ui.callback;

import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.Topic;

public interface ArticleActionListener {
    void onArticleTopicClick(Article article, Topic topic);

    void shareArticle(Article article, Topic articleSelectTopic);

    void likeArticle(Article article);

    void unlikeArticle(Article article);

    void collectArticle(Article article);

    void uncollectArticle(Article article);
}
