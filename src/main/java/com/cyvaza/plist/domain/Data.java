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
   * When trim is false the string is Base64-decoded. When true, its bytes are stored as-is in the
   * platform default charset.
   */
  public void setValue(java.lang.String bytes, boolean trim) {
    if (!trim) {
      this.bytes = Base64Codec.decode(bytes.getBytes(), false);
    } else {
      this.bytes = bytes.getBytes();
    }
  }
}
