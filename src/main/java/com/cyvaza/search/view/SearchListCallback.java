/*
 * Receives SearchPresenter's results and errors, plus separate refresh-end and request-finished
 * signals.
 */
package com.cyvaza.search.view;

import com.cyvaza.search.model.SearchItem;

import java.util.List;

public interface SearchListCallback {

    void onSearchResult(List<SearchItem> result);

    void onSearchError(String message);

    void onRefreshFinished();

    void onRequestFinished();
}
