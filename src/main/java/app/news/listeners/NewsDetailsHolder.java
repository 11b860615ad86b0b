package app.news.listeners;

import com.brateria.news.NewsDetails;

import m.b.a.j_2;

/**
 * Wraps a NewsDetails instance behind the j_2 interface and holds nothing else.
 */
public final class NewsDetailsHolder implements j_2 {

    public final NewsDetails newsDetails;

    public NewsDetailsHolder(final NewsDetails newsDetails) {
        this.newsDetails = newsDetails;
    }
}
