package com.dranevex.dongcaidi.model;

import com.dranevex.dongcaidi.bean.Article;

/**
 * The public field can be reassigned later, and a null Article is accepted.
 */
public class ArticleHolder {
        public Article article;

        public ArticleHolder(Article article) {
                this.article = article;
        }
}
