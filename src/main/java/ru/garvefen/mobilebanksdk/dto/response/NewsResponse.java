/*
 * Response holder adding one list of News to MainResponse, exposed through a plain getter and
 * setter pair.
 */
package ru.garvefen.mobilebanksdk.dto.response;

import com.garratro.android.pdk.presenter.dto.MainResponse;

import java.util.List;

import ru.garvefen.mobilebanksdk.dto.item.News;

/**
 * The bank's news items.
 */
public class NewsResponse extends MainResponse {
    private List<News> news;

    public List<News> getNews() {
        return news;
    }

    public void setNews(List<News> news) {
        this.news = news;
    }
}
