/*
 * Represents a plist true value, identified only by its TRUE type tag.
 */
package com.cyvaza.plist.domain;

public class True extends PListObject {
  private static final long serialVersionUID = -3560354198720649001L;

  public True() {
    super();

    this.setType(PListObjectType.TRUE);
  }
}
