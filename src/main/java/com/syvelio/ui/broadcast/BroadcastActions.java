package com.syvelio.ui.broadcast;

/**
 * 图片选择流程中各页面之间的广播动作
 */
public class BroadcastActions {

    // 选取完成，所有选择页面关闭
    public static final String ACTION_PICK_DONE = "com.syvelio.ui.action.PICK_DONE";

    // 选取被关闭，所有选择页面关闭
    public static final String ACTION_PICK_CLOSE = "com.syvelio.ui.action.PICK_CLOSE";

}
