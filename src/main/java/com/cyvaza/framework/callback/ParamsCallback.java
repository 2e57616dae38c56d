/*
 * LoadingView callback reporting a successful update with its message and a map of string
 * parameters.
 */
package com.cyvaza.framework.callback;

import com.cyvaza.framework.base.LoadingView;

import java.util.Map;

public interface ParamsCallback extends LoadingView {
    void onUpdateSuccess(String msg, Map<String, String> params);
}
