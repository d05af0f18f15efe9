/*
 * Holds the list of news items returned by the server, next to the inherited result and
 * description.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.NewsItem;

public class NewsResponse extends MainResponse {
    private List<NewsItem> news;

    public List<NewsItem> getNews() {
        return news;
    }

    public void setNews(List<NewsItem> news) {
        this.news = news;
    }
}
