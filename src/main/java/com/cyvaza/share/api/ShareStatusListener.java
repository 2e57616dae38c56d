/*
 * Callbacks for one share attempt, each given the platform name. onStart comes first, and one of
 * the other four reports the outcome.
 */
package com.cyvaza.share.api;

public interface ShareStatusListener {

    void onStart(String platform);

    void onError(String platform, Throwable e);

    void onComplete(String platform);

    void onUnavailable(String platform);

    void onCancel(String platform);

}
