package com.cyvaza.plist.util;

import java.io.Serializable;

/**
 * 文本缓冲: collects the text of a plist element, which may arrive in several pieces.
 */
public class TextBuffer implements Serializable {

    private StringBuilder builder = new StringBuilder();

    public StringBuilder getBuilder() {
        return builder;
    }

    public CharSequence getContent() {
        return builder;
    }
}
