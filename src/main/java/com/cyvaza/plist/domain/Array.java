/*
 * Adapts a plist array to java.util.List by wrapping an ArrayList of PListObject and forwarding
 * almost every List call to it, so an Array can be indexed, iterated and passed wherever a raw
 * List is expected. The typed methods insertAt, appendItem, getAt, removeAt and replaceAt do the
 * work, and the Object-typed List overrides cast into or out of them. The constructor tags the
 * instance as ARRAY before any element is stored.
 */
package com.cyvaza.plist.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 
 * @ClassName: Array
 * @Description: Plist数组对象封装类
 */
public class Array extends PListObject implements List {
  private static final long serialVersionUID = -2673110114913406413L;
  // Plist数组
  private ArrayList<PListObject> items;

  @Override
  public void add(int index, Object object) {
    // The cast means an element that is not a PListObject fails with ClassCastException before the
    // list is touched.
    insertAt(index, (PListObject) object);
  }

  @Override
  public boolean add(Object object) {
    return appendItem((PListObject) object);
  }

  @Override
  public Object get(int index) {
    return getAt(index);
  }

  @Override
  public Object remove(int index) {

    return removeAt(index);
  }

  @Override
  public Object set(int index, Object object) {
    return replaceAt(index, (PListObject) object);
  }

  public Array() {
    this.setType(PListObjectType.ARRAY);
    this.items = new ArrayList<>();
  }

  public void insertAt(int index, PListObject item) {
    this.items.add(index, item);
  }

  public boolean appendItem(PListObject object) {
    return items.add(object);
  }

  @Override
  public boolean addAll(Collection collection) {
    return items.addAll(collection);
  }

  @Override
  public boolean addAll(int index, Collection collection) {
    return items.addAll(index, collection);
  }

  @Override
  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public int lastIndexOf(Object object) {
    return items.lastIndexOf(object);
  }

  @Override
  public ListIterator<PListObject> listIterator() {
    return items.listIterator();
  }

  @Override
  public ListIterator<PListObject> listIterator(int index) {
    return items.listIterator(index);
  }

  public PListObject removeAt(int index) {
    return items.remove(index);
  }

  @Override
  public boolean remove(Object object) {
    return items.remove(object);
  }

  @Override
  public boolean removeAll(Collection collection) {
    return items.removeAll(collection);
  }

  @Override
  public boolean retainAll(Collection collection) {
    return items.retainAll(collection);
  }

  public PListObject replaceAt(int index, PListObject item) {
    return items.set(index, item);
  }

  @Override
  public List<PListObject> subList(int start, int end) {
    // Returns a view backed by items, not a copy; e.g. subList(1, 3) on five elements covers
    // indices 1 and 2 and writes through to this array.
    return items.subList(start, end);
  }

  @Override
  public Object[] toArray() {
    return items.toArray();
  }

  @Override
  public Object[] toArray(Object[] array) {
    return items.toArray(array);
  }

  @Override
  public void clear() {
    items.clear();
  }

  @Override
  public Object clone() {
    // Building a fresh Array gives the copy the ARRAY tag; addAll copies element references, so
    // both arrays share the same PListObject children.
    Array copy = new Array();
    copy.items.addAll(items);
    return copy;
  }

  @Override
  public boolean contains(Object object) {
    return items.contains(object);
  }

  @Override
  public boolean containsAll(Collection collection) {
    return items.containsAll(collection);
  }

  @Override
  public boolean equals(Object object) {
    // Equality follows ArrayList rules against the argument: same size and equal elements in the
    // same order, whichever List implementation the argument is.
    return items.equals(object);
  }

  public PListObject getAt(int index) {
    return items.get(index);
  }

  @Override
  public int indexOf(Object object) {
    return items.indexOf(object);
  }

  @Override
  public Iterator<PListObject> iterator() {
    return items.iterator();
  }

  @Override
  public int size() {
    return items.size();
  }
}
