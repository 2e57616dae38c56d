/*
 * Launcher screen that immediately opens the welcome screen and finishes itself, so it does not
 * remain in the back stack behind the welcome screen.
 */
package com.cyvaza.baihejiayuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cyvaza.framework.base.activity.BaseActivity;
import com.cyvaza.launch.welcome.WelcomeActivity;

public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 跳到欢迎界面
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();

    }

}
