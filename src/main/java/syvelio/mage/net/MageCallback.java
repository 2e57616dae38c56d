package syvelio.mage.net;

import java.io.File;

import syvelio.mage.net.request.BaseRequest;

/**
 * 请求结果回调的基类，所有回调都在主线程中执行
 * <p>
 * 顺序：onStart/onRequestStart，然后
 * 成功时acceptResponse为true则onSuccess/onResponse/handleResponse/afterResponse，
 * 下载成功时onSuccess(File)/onFileDownloaded，
 * 失败时onError/handleError/onFailure/onRequestFailed，
 * 最后总是onFinish/onRequestFinished/onRequestEnd/onComplete
 */
public abstract class MageCallback<T extends BaseRequest> {

    /**
     * 错误来源：服务器返回了错误的HTTP状态码
     */
    public static final int ERROR_SERVER = -10000;

    /**
     * 错误来源：请求本身出错(网络不通、超时、文件无法写入等)
     */
    public static final int ERROR_REQUEST = -10002;

    /**
     * 错误来源：Token过期且未能刷新
     */
    public static final int ERROR_TOKEN_EXPIRED = -10001;

    private T request;

    private int statusCode;

    /**
     * 当前处理的请求
     */
    public T getRequest() {
        return request;
    }

    /**
     * 最近一次响应的HTTP状态码，请求没有得到响应时为0
     */
    public int getStatusCode() {
        return statusCode;
    }

    // ------------------------------------------------------------------------------------------
    // 由子类按需覆盖的回调
    // ------------------------------------------------------------------------------------------

    public void onStart(T request) {
    }

    public void onRequestStart(T request) {
    }

    /**
     * 是否接受服务器返回的内容，返回false时不再回调成功方法
     */
    public boolean acceptResponse(T request, String content) {
        return true;
    }

    public void onSuccess(T request, String content) {
    }

    public void onResponse(T request, String content) {
    }

    public void handleResponse(T request, String content) {
    }

    /**
     * 成功回调之后调用
     */
    public void afterResponse(T request, String content) {
    }

    /**
     * 下载完成
     */
    public void onSuccess(File file) {
    }

    public void onFileDownloaded(File file) {
    }

    /**
     * 上传进度
     *
     * @param totalLength   要上传的总字节数
     * @param writtenLength 已上传的字节数
     * @param progress      进度，0~1
     * @param speed         速度，字节/秒
     */
    public void onProgress(long totalLength, long writtenLength, float progress, long speed) {
    }

    /**
     * @param errorFrom 错误来源：ERROR_SERVER或ERROR_REQUEST
     * @param message   服务器返回的内容或错误描述
     */
    public void onError(int errorFrom, String message) {
    }

    public void onError(T request, String message) {
    }

    /**
     * @param statusCode HTTP状态码，请求没有得到响应时为0
     */
    public void handleError(int statusCode, String message) {
    }

    public void onFailure(String message) {
    }

    public void onRequestFailed(String message) {
    }

    public void onFinish() {
    }

    public void onRequestFinished() {
    }

    public void onRequestEnd() {
    }

    public void onComplete() {
    }

    // ------------------------------------------------------------------------------------------
    // 由BaseRequest在主线程中调用
    // ------------------------------------------------------------------------------------------

    public final void dispatchStart(T request) {
        this.request = request;
        onStart(request);
        onRequestStart(request);
    }

    public final void dispatchProgress(long totalLength, long writtenLength, float progress, long speed) {
        onProgress(totalLength, writtenLength, progress, speed);
    }

    public final void dispatchResponse(T request, int statusCode, String content) {
        this.request = request;
        this.statusCode = statusCode;
        if (acceptResponse(request, content)) {
            onSuccess(request, content);
            onResponse(request, content);
            handleResponse(request, content);
            afterResponse(request, content);
        }
        dispatchFinish();
    }

    public final void dispatchDownloaded(T request, int statusCode, File file) {
        this.request = request;
        this.statusCode = statusCode;
        onSuccess(file);
        onFileDownloaded(file);
        dispatchFinish();
    }

    public final void dispatchError(T request, int statusCode, String message) {
        this.request = request;
        this.statusCode = statusCode;
        onError(statusCode > 0 ? ERROR_SERVER : ERROR_REQUEST, message);
        onError(request, message);
        handleError(statusCode, message);
        onFailure(message);
        onRequestFailed(message);
        dispatchFinish();
    }

    public final void dispatchTokenExpired(T request, String message) {
        this.request = request;
        onError(ERROR_TOKEN_EXPIRED, message);
        dispatchFinish();
    }

    private void dispatchFinish() {
        onFinish();
        onRequestFinished();
        onRequestEnd();
        onComplete();
    }
}
