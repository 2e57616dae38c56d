/*
 * Carries one command for CmdProcessor: the host activity, fragment or context, the command code
 * and its parameter string. These are set through the setters before processCmd reads them. Any of
 * the three hosts may be null; CmdProcessor checks them in the order activity, fragment, context.
 * toString joins all five values for logging.
 */
package com.cyvaza.framework.cmd;

import android.content.Context;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

/**
 * CmdProcessor 参数
 */
public class CmdParams {
    // activity 对象
    private MageActivity activity;
    // fragment 对象
    private MageFragment fragment;
    // context 对象
    private Context context;
    // cmd 命令
    private String cmd;
    // cmd 参数
    private String params;

    public MageActivity getActivity() {
        return activity;
    }

    public void setActivity(MageActivity activity) {
        this.activity = activity;
    }

    public MageFragment getFragment() {
        return fragment;
    }

    public void setFragment(MageFragment fragment) {
        this.fragment = fragment;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        String t = "activity = " + activity + "\n";
        String q = "fragment = " + fragment + "\n";
        String w = "appContext = " + context + "\n";
        String e = "cmd = " + cmd + "\n";
        String r = "params = " + params + "\n";
        // The header string is followed directly by the first field, with no newline between them.
        return "-------JY_CmdParams---------" + t + q + w + e + r;
    }
}
