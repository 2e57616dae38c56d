/*
 * A single static list, shared by every caller, that holds the images picked so far; ImageLoader
 * reads it to mark items as selected, and the camera flow appends to it.
 */
package com.syvelio.ui.image.manager;

import com.syvelio.ui.image.model.ImageItem;

import java.util.ArrayList;

/**
 * 已选中的图片列表
 */
public class SelectedItems {

    private static ArrayList<ImageItem> items = new ArrayList<ImageItem>();

    public static void addItem(ImageItem item) {
        items.add(item);
    }

    public static void removeItem(ImageItem item) {
        // Walking backwards keeps the indexes valid after each removal, and every entry with the
        // same path is removed, not just the first.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (item.getPath().equals(items.get(i).getPath())) {
                items.remove(i);
            }
        }
    }

    public static ArrayList<ImageItem> getItems() {
        // Returns the list itself, so callers see the shared state and can change it.
        return items;
    }

    public static int getCount() {
        return items.size();
    }

    public static void clear() {
        items.clear();
    }

    /**
     * Matches by path, as removeItem does, since
     * ImageItem does not override equals.
     */
    public static boolean containsItem(ImageItem item) {

        for (ImageItem i : items) {
            if (item.getPath().equals(i.getPath())) {
                return true;
            }
        }

        return false;
    }



}
