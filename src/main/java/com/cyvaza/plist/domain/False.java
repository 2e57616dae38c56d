/*
 * Represents a plist false value; the FALSE type tag alone carries its meaning.
 */
package com.cyvaza.plist.domain;

/**
 * 
 * @ClassName: False
 * @Description: Plist False数据类型封装类
 */
public class False extends PListObject {
  private static final long serialVersionUID = -8533886020773567552L;

  public False() {
    this.setType(PListObjectType.FALSE);
  }
}
