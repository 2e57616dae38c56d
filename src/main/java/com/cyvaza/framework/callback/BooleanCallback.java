/*
 * Receives one boolean through setPrevented; implementers decide what it governs.
 */
package com.cyvaza.framework.callback;

public interface BooleanCallback {
    void setPrevented(boolean prevented);
}
