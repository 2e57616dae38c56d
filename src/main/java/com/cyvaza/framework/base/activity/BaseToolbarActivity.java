/*
 * Abstract BaseActivity subtype whose only member passes setContentView(View) straight to
 * BaseActivity.
 */
package com.cyvaza.framework.base.activity;

import android.view.View;

public abstract class BaseToolbarActivity extends BaseActivity {

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

}
