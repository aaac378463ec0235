package com.dranevex.dongcaidi.model;

import com.dranevex.dongcaidi.bean.Article;

/**
 * Posted when the user likes or collects an article, or takes that back; carries the article.
 */
public class ArticleStateEvent {
        public Article article;

        public ArticleStateEvent(Article article) {
                this.article = article;
        }
}
