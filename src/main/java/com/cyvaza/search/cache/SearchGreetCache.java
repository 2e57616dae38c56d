/*
 * Holds search results in one shared paged list and hands out their uids from a private cursor, in
 * batches of at most 20, each batch as a JSON array string. The presenters clear the list when
 * they are created and set the cursor back to 0 before a fresh search. buildGreetArray then moves
 * the cursor forward until it reaches the list size. After that it returns an empty string until
 * clear or setGreetCursor moves the cursor back.
 */
package com.cyvaza.search.cache;

import syvelio.mage.cache.BasePagedList;
import syvelio.mage.config.DisplayOptions;
import syvelio.mage.log.MageLog;

import com.cyvaza.search.model.SearchItem;

import org.json.JSONArray;

public class SearchGreetCache extends BasePagedList<SearchItem, SearchGreetCache> {

    /**
     * Position of the next item buildGreetArray reads; it moves forward only, from 0 up to
     * getDataSize().
     */
    private int index = 0;

    @Override
    public DisplayOptions setConfig() {
        DisplayOptions options = new DisplayOptions();
        options.setIndex(1);
        return options;
    }

    private static SearchGreetCache instance;

    private SearchGreetCache() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object, so all
     * presenters share one list and cursor.
     */
    public static SearchGreetCache getInstance() {
        if (null == instance) {
            instance = new SearchGreetCache();
        }
        return instance;
    }

    // 清空所有数据
    public void clear() {
        this.reset();
        // The cursor goes back to 0 together with the base reset, so the next batch starts from
        // the first item.
        this.index = 0;
    }


    /**
     * No bounds check: any value at or above getDataSize() makes the next buildGreetArray return
     * "".
     */
    public void setGreetCursor(int index) {
        this.index = index;
    }

    // 从上次取到的位置起，每批最多取20个，已取完时返回空串
    public String buildGreetArray() {
        JSONArray arrayIds = new JSONArray();

        // Empty lists return "" at once. Example with 45 items: calls give items 0–19
        // (index 20), 20–39 (index 40), 40–44 (index 45), then "".
        if (index >= getDataSize()) {
            return "";
        }

        if (getDataSize() > 20) {
            if (index == 0) {
                for (int i = 0; i < 20; i++) {
                    SearchItem searchItem = get(i);
                    arrayIds.put(searchItem.getUid());
                }
                index = 20;
            } else {
                // Exactly 20 remaining falls to the else branch: with 40 items at index 20, it
                // takes items 20–39 and sets index to 40.
                if (getDataSize() - index > 20) {
                    for (int i = index; i < index + 20; i++) {
                        SearchItem searchItem = get(i);
                        arrayIds.put(searchItem.getUid());
                    }

                    index += 20;
                } else {
                    for (int i = index; i < getDataSize(); i++) {
                        SearchItem searchItem = get(i);
                        arrayIds.put(searchItem.getUid());
                    }

                    index = getDataSize();
                }
            }
        } else {
            // With 20 or fewer items, both branches take everything from the cursor to the end, so
            // one call empties what remains.
            if (index == 0) {
                for (int i = 0; i < getDataSize(); i++) {
                    SearchItem searchItem = get(i);
                    arrayIds.put(searchItem.getUid());
                }

                index = getDataSize();
            } else {
                for (int i = index; i < getDataSize(); i++) {
                    SearchItem searchItem = get(i);
                    arrayIds.put(searchItem.getUid());
                }
                index = getDataSize();
            }
        }

        MageLog.debugWithTag("Search", "greetUserIndex = " + index);
        return arrayIds.toString();
    }

}
