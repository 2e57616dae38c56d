/*
 * Wraps the keyword beans that TagPresenter parses from a tag response; getKeyWords returns the
 * same list reference the constructor stored.
 */
package com.cyvaza.search.model;

import com.cyvaza.framework.db.data.KeyWordBean;

import java.util.ArrayList;

public class KeyWordList {
    private ArrayList<KeyWordBean> keyWords = new ArrayList<>();

    public KeyWordList(ArrayList<KeyWordBean> keyWords) {
        this.keyWords = keyWords;
    }

    public ArrayList<KeyWordBean> getKeyWords() {
        return keyWords;
    }

}
