/*
 * A LitePal-persisted record that holds one search history string, read and written through its
 * getter and setter.
 */
package com.garvolix.ebook.model;

import org.litepal.crud.DataSupport;

public class SearchHistoryModel extends DataSupport {
    String searchHistory;

    public String getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(String searchHistory) {
        this.searchHistory = searchHistory;
    }
}
