package com.cyvaza.framework.interceptor;

import android.content.Context;

import com.cyvaza.framework.interceptor.builder.BaseBuilder;
import com.cyvaza.framework.interceptor.builder.InterceptorBuilder;
import com.cyvaza.framework.interceptor.dialog.BaseDialog;
import com.cyvaza.framework.interceptor.dialog.InterceptorDialog;
import com.cyvaza.framework.interceptor.parser.InterceptorParser;

import java.util.ArrayList;

import syvelio.mage.log.MageLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为拦截框架 层级管理器
 */
public class LayerManager {

    // 当前要显示的浮层
    private static BaseDialog currentLayer;

    // 所有想要拦截的code码
    private static ArrayList<String> interceptCodes = new ArrayList<>();

    /**
     * 是否拦截指定code
     *
     * @param code 接口返回是retCode
     * @return true：拦截，false：不拦截
     */
    public static boolean isIntercepted(String code) {
        // An empty list is taken to mean it has not been filled yet, so initCodes runs on the
        // first call.
        if (interceptCodes.size() == 0) {
            initCodes();
        }

        for (String c : interceptCodes) {
            // code must be non-null. Matching is an exact string comparison on the retCode text.
            if (code.equals(c)) {
                return true;
            }
        }
        return false;
    }

    private static void initCodes() {
        interceptCodes.add("-999999");
        interceptCodes.add("150100");
    }

    /**
     * 根据解析拦截层的code码对应的对象
     *
     * @param code 接口返回的retCode
     * @param json json对象
     * @return 拦截层对象
     *
     * @throws JSONException 数据解析异常
     */
    public static BaseBuilder parseLayer(String code, JSONObject json) throws JSONException {

        // Only "150100" yields a builder. "-999999" counts as intercepted but parses to null, and
        // so does any unknown code.
        switch (code) {
            case "-999999":
                return null;
            case "150100":
                return InterceptorParser.parse(json);
            default:
                return null;
        }
    }

    /**
     * 创建对应的拦截层实例
     *
     * @param context 上下文
     * @param builder 拦截层构造者对象，对应一个拦截层的全部信息
     */
    public static void createLayer(Context context, BaseBuilder builder) {
        // Builders of any other type create no layer, so show() then finds none to display.
        if (builder instanceof InterceptorBuilder) {
            currentLayer = new InterceptorDialog(context, (InterceptorBuilder) builder);
        }
    }

    /**
     * 显示当前的拦截层
     */
    public static void show() {
        if (null == currentLayer) {
            MageLog.error("LayerManager.show(): 没有可以显示的拦截层! currentLayer == null");
            return;
        }

        BaseDialog layer = currentLayer;
        currentLayer = null;
        layer.show();
    }
}
