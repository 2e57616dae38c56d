/*
 * Holds plist string text in a TextBuffer: appendValue adds each piece unchanged to the buffer's
 * builder, and getValue returns the buffer content as a java.lang.String.
 */
package com.cyvaza.plist.domain;

import com.cyvaza.plist.util.TextBuffer;

public class String extends PListObject {
  private static final long serialVersionUID = -8134261357175236382L;
  protected TextBuffer buffer;

  public String() {
    this.setType(PListObjectType.STRING);

    this.buffer = new TextBuffer();
  }

  public java.lang.String getValue() {
    return buffer.getContent().toString();
  }

  public void appendValue(java.lang.String value) {
    buffer.getBuilder().append(value);
  }
}
