/*
 * Receives TagPresenter's outcome: the parsed keyword list, or a failure message.
 */
package com.cyvaza.search.view;

import com.cyvaza.search.model.KeyWordList;

public interface KeyWordCallback {

    void onKeyWordsLoaded(KeyWordList keyWordList);

    void onKeyWordsFailed(String message);

}
