/*
 * Contract for a sharer: an optional status listener plus one share action per supported target,
 * implemented through ShareBase.
 */
package com.cyvaza.share.api;

public interface ShareController {

    void setListener(ShareStatusListener listener);

    void shareToWechat();

    void shareToMoments();

}
