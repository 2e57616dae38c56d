/*
 * Asks the server for an interception layer for a page and level type, then shows it. The activity
 * and fragment entry points each build a request bound to their page, look up the page id through
 * PageManager, and call sendRequest with a null callback. With that null callback, a server action
 * goes to handleResponse, which parses the layer through LayerManager and shows it. A failure is
 * wrapped in an exception and reported to errorListener, and a skip does nothing. parse() offers
 * the same LayerManager parsing to callers holding JSON already.
 */
package com.cyvaza.framework.interceptor.request;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import syvelio.mage.exceptions.MageCommonException;
import syvelio.mage.pages.PageManager;
import syvelio.mage.utils.PathUtils;

import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.interceptor.LayerManager;
import com.cyvaza.framework.interceptor.builder.BaseBuilder;
import com.cyvaza.framework.interceptor.listener.InterceptorCallback;
import com.cyvaza.framework.interceptor.response.InterceptorResponse;
import com.cyvaza.framework.network.ApiUrls;
import com.cyvaza.framework.network.JYRequest;
import com.cyvaza.framework.network.RequestFactory;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为拦截框架 请求
 */
public class InterceptRequest<T extends BaseBuilder> {

    /**
     * 拦截层接口
     */
    public static final String INTERCEPT_URL = ApiUrls.API_BASE + "level/interceptProductList.php?";
    /**
     * When null, parse and request errors are only printed.
     */
    private ErrorListener errorListener;

    /**
     * Holds the builder from the last parse or handleResponse; it is null after a failed parse.
     */
    private T layer;
    /**
     * Selects the branch in LayerManager.parseLayer: 150100 yields a parsed builder, while -999999
     * and any other code yield null.
     */
    private String code;

    /**
     * Being private and never called, this constructor leaves the code constructor as the only way
     * to create an instance.
     */
    private InterceptRequest() {
    }


    public InterceptRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * 解析构造者对象
     */
    public T parse(JSONObject json) {
        try {
            // The cast to T is erased at runtime, so a builder of the wrong subtype fails only
            // where a caller uses it as T.
            layer = (T) LayerManager.parseLayer(code, json);
        } catch (JSONException e) {
            layer = null;
            e.printStackTrace();
            if (null != errorListener) {
                errorListener.onError(e);
            }
        }
        // On JSONException layer is cleared and null is returned.
        return layer;
    }

    /**
     * 构建拦截层的请求
     *
     * @param activity 所在Activity
     * @param type     接口参数
     */
    public void requestFromActivity(Activity activity, String type) {

        // 构建请求
        JYRequest request = RequestFactory.createRequest().setUrl(INTERCEPT_URL).setRequestDesc("请求拦截层").bind(activity);

        // 页面ID
        String pageId = PageManager.getInstance().getPage(activity.getClass().getName()).getPageId();

        // 发送请求
        sendRequest(activity, request, type, pageId, null);
    }

    /**
     * 构建拦截层的请求
     *
     * @param fragment 所在Fragment
     * @param type     接口参数
     */
    public void requestFromFragment(Fragment fragment, String type) {

        // 构建请求
        JYRequest request = RequestFactory.createRequest().setUrl(INTERCEPT_URL).setRequestDesc("请求拦截层").bind(fragment);

        // 页面ID
        String pageId = PageManager.getInstance().getPage(fragment.getClass().getName()).getPageId();

        // 发送请求
        sendRequest(fragment.getContext(), request, type, pageId, null);
    }

    /**
     * 发送请求
     *
     * @param context  上下文
     * @param request  简单针对colorjoin request封装类
     * @param type     请求类型
     * @param pageId   页面ID
     * @param callback 接口回调，当外部需要进行数据处理时调用
     */
    private void sendRequest(final Context context, JYRequest request, final String type, final String pageId, final InterceptorCallback callback) {

        // After the optional uid and token, level_type and page_id are always added. page_id is
        // concatenated with the empty string, so a null pageId is sent as the text null.
        UserInfo userInfo = UserSession.getUserInfo();
        String token = AppPrefs.getToken();

        // 添加uid和token
        if (null != userInfo && !PathUtils.isEmpty(token)) {
            // Reached only when a user is cached and the token is non-empty. For example, a
            // logged-out session sends just level_type and page_id.
            request.addParam("uid", UserSession.getUserId())
                    .addParam("token", token);
        }

        // 添加拦截层特殊参数
        request.addParam("level_type", type)
                .addParam("page_id", "" + pageId);

        // 数据返回回调解析
        request.withHandler(new InterceptorResponse() {
            // Both request methods pass a null callback, so the default path runs. That path
            // parses the layer and shows it with the request's context.
            @Override
            public void onAction(String code, JSONObject json) {
                // 外部进行处理
                if (null != callback) {
                    // A non-null callback takes over all handling, so handleResponse and its
                    // parsing are bypassed.
                    callback.onAction(code, json);
                } else {
                    // 默认处理方式
                    InterceptRequest.this.handleResponse(context, code, json);
                }
            }

            @Override
            public void onError() {
                // 外部进行处理
                if (null != callback) {
                    callback.onError();
                } else {
                    // 默认处理方式
                    String errorMsg = "pageNum=" + pageId + " , type=" + type + " 的拦截层请求失败！";
                    MageCommonException e = null;
                    // The exception is thrown and caught at once, so it is printed with a stack
                    // trace and then passed to errorListener.
                    try {
                        e = new MageCommonException(errorMsg);
                        throw e;
                    } catch (MageCommonException ee) {
                        ee.printStackTrace();

                        if (null != errorListener) {
                            errorListener.onError(ee);
                        }
                    }
                }
            }

            @Override
            public void onSkip() {
                // Without a callback, a skip response is ignored.
                if (null != callback) {
                    callback.onSkip();
                }
            }
        });
    }

    /**
     * 处理数据返回的回调
     *
     * @param context 上下文
     * @param code    返回的retCode
     * @param json    完整的data数据
     */
    private void handleResponse(Context context, String code, JSONObject json) {

        try {
            // Assumes parseLayer returns a builder, which happens only for code 150100; only
            // JSONException is caught here.
            layer = (T) LayerManager.parseLayer(code, json);
            layer.show(context);
        } catch (JSONException e) {
            e.printStackTrace();

            if (null != errorListener) {
                errorListener.onError(e);
            }
        }

    }

    /**
     * Receives both JSON parse errors and failed-request exceptions.
     */
    public interface ErrorListener {
        void onError(Exception e);
    }
}
