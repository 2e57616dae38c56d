package com.cyvaza.browser.error;

import android.webkit.WebView;

import java.util.HashMap;

public class JsExceptionHelper {

    private static HashMap<Integer,String> messageMap;

    private static void initMessages(){
        if(messageMap==null){
            messageMap=new HashMap<>();
            messageMap.put(-1,"不可能发生的异常");
            messageMap.put(1000,"录音时间过短");
            messageMap.put(1001,"录音失败");
            messageMap.put(1002,"文件上传失败");
            messageMap.put(1003,"获取图片失败");
            messageMap.put(1004,"图片预览失败");
            messageMap.put(1005,"语音权限被拒绝");
            messageMap.put(1006,"相册操作被拒绝");
            messageMap.put(1007,"相机操作被拒绝");
            messageMap.put(1008,"用户取消录音");
            messageMap.put(1009,"用户取消选取图片");
        }
    }

    public static String getMessage(int code){
        initMessages();
        if(messageMap.containsKey(code)){
            return messageMap.get(code);
        }else{
            return "";
        }
    }

    public static JsException createException(int code){
        initMessages();
        return new JsException(code);
    }

    public static void reportError(final WebView webView, int code){
        final JsException exception=createException(code);
        if(webView!=null&&exception!=null){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:onJYException('"+exception.getCode()+"','"+exception.getMessage()+"')");
                }
            });
        }
    }


}
