/*
 * Models a plist dictionary as string keys mapped to PListObject values, kept in a TreeMap so
 * iteration and toString follow sorted key order.
 */
package com.cyvaza.plist.domain;

import java.util.Map;
import java.util.TreeMap;

public class Dict extends PListObject {
  private static final long serialVersionUID = -556589348083152733L;

  // map entries with <key, object> format
  protected Map<java.lang.String, PListObject> entries;

  public Dict() {
    this.setType(PListObjectType.DICT);

    this.entries = new TreeMap<java.lang.String, PListObject>();
  }

  public void putEntry(java.lang.String key, PListObject nextObject) {
    // An existing key is overwritten; a null key makes TreeMap throw NullPointerException.
    this.entries.put(key, nextObject);
  }

  /**
   * Returns the live map, so callers' changes alter this dictionary.
   */
  public Map<java.lang.String, PListObject> getEntries() {
    return entries;
  }

  @Override
  public java.lang.String toString() {
    StringBuilder r = new StringBuilder();

    for (java.lang.String key : this.entries.keySet()) {
      r.append("key=").append(key).append(this.entries.get(key).toString());
    }
    return r.toString();
  }

}
