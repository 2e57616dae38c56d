package com.cyvaza.plist.domain;

import com.cyvaza.plist.codec.Base64Codec;
import com.cyvaza.plist.util.TextBuffer;

public class Data extends PListObject {
  private static final long serialVersionUID = -3101592260075687323L;
  // binary data, decoded unless given raw
  protected byte[] bytes;

  protected TextBuffer buffer;

  public Data() {
    this.setType(PListObjectType.DATA);

    this.buffer = new TextBuffer();
  }

  /**
   * When raw is false the string is Base64-decoded. When true, its bytes are stored as-is in the
   * platform default charset.
   */
  public void setValue(java.lang.String text, boolean raw) {
    if (!raw) {
      this.bytes = Base64Codec.decode(text.getBytes(), false);
    } else {
      this.bytes = text.getBytes();
    }
  }
}
