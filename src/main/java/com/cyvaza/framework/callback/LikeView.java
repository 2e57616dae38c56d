package com.cyvaza.framework.callback;

// 喜欢业务回调接口
public interface LikeView {

    // 可以显示进度
    void showProgress();

    // 隐藏进度
    void dismissProgress();

    // 喜欢成功了
    void onLikeSuccess(int likeInt);

}
