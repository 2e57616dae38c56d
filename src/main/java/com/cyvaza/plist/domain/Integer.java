/*
 * Holds a plist integer parsed from trimmed text; e.g. " 42 " becomes 42, while non-numeric or
 * out-of-range text throws NumberFormatException.
 */
package com.cyvaza.plist.domain;

public class Integer extends PListObject {
  private static final long serialVersionUID = -5952071046933925529L;
  protected java.lang.Integer value;

  public Integer() {
    this.setType(PListObjectType.INTEGER);
  }

  public void setValue(java.lang.String value) {
    this.value = new java.lang.Integer(java.lang.Integer.parseInt(value.trim()));
  }
}
