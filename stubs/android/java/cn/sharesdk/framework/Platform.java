// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: a share target. The WeChat platforms send a web
// page message through the WeChat open SDK and report WeChat's answer (or that it could not be sent) to the
// listener.
package cn.sharesdk.framework;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    /** The app's WeChat app id, the one its WeChat pay helper registers. */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /** The platform whose share waits for WeChat's answer. */
    private static Platform waiting;

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** The WeChat scene the message goes to. */
    protected abstract int getScene();

    public boolean isClientValid() {
        return api().isWXAppInstalled();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        IWXAPI api = api();
        api.registerApp(WECHAT_APP_ID);
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(params.getUrl()));
        message.title = params.getTitle();
        message.description = params.getText();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = getScene();
        if (api.sendReq(req)) {
            waiting = this;
        } else if (listener != null) {
            listener.onError(this, ACTION_SHARE, new Throwable("WechatClientNotExistException"));
        }
    }

    /** WeChat's answer to the last share, passed on by the WechatHandlerActivity. */
    public static void onWechatResp(BaseResp resp) {
        Platform platform = waiting;
        waiting = null;
        if (platform == null || platform.listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            platform.listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            platform.listener.onCancel(platform, ACTION_SHARE);
        } else {
            platform.listener.onError(platform, ACTION_SHARE, new Throwable(resp.errStr));
        }
    }

    private IWXAPI api() {
        return WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
