package com.cyvaza.search;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cyvaza.framework.base.activity.BaseActivity;

/**
 * 搜索页，从发现页的标题栏进入，内容是SearchFragment
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_search_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_container, new SearchFragment())
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        SearchFragment fragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_container);
        if (fragment != null && fragment.closeDrawer()) {
            return;
        }
        super.onBackPressed();
    }
}
