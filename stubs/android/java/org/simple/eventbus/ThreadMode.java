// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: where a subscriber is called.
package org.simple.eventbus;

public enum ThreadMode {
    /** on the main looper */
    MAIN,
    /** on the posting thread */
    POST
}
