/*
 * Opens with the transition animation turned off and closes itself about 200 ms later: a one-item
 * Observable is delayed, switched to the main thread and then calls finish().
 */
package com.cyvaza.pay.entry;

import android.os.Bundle;
import android.support.annotation.Nullable;

import syvelio.framework.activity.MageActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>
 * Title:支付回调中转类
 * <p>
 * Description:无转场动画打开，延迟200毫秒后自行关闭
 */

public class JY_PayEntryActivity extends MageActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 将转场动画置空
        overridePendingTransition(0, 0);
        // The emitted string is ignored; the stream only schedules finish() after the delay
        // without holding up onCreate.
        Observable.just("delay")
                .subscribeOn(Schedulers.io())
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        finish();
                    }
                });
    }
}
