/*
 * Holds a plist real as a single-precision Float parsed from trimmed text; unparsable text throws
 * NumberFormatException.
 */
package com.cyvaza.plist.domain;

public class Real extends PListObject {
  private static final long serialVersionUID = -4204214862534504729L;
  // real floating point value
  protected Float value;

  public Real() {
    this.setType(PListObjectType.REAL);
  }

  public void setValue(java.lang.String value) {
    this.value = new Float(Float.parseFloat(value.trim()));
  }
}
