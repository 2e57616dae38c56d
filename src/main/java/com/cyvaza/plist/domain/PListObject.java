/*
 * Base for every plist value, carrying only a type tag that each subclass constructor sets;
 * getType returns null until setType is called.
 */
package com.cyvaza.plist.domain;

import java.io.Serializable;

/**
 * 
 * @ClassName: PListObject
 * @Description: Plist数据封装基类
 */
public class PListObject implements Serializable, Cloneable {
  private static final long serialVersionUID = -5258056855425643835L;
  private PListObjectType type;

  public PListObject() {

  }

  public PListObjectType getType() {
    return type;
  }

  public void setType(PListObjectType type) {
    this.type = type;
  }
}
