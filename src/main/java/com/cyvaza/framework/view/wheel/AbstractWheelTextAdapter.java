package com.cyvaza.framework.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮适配器: each item is the given layout with its text view set to getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    // 元素布局和其中文字控件的id，id为0时布局本身就是TextView
    protected int itemResourceId;
    protected int itemTextResourceId;

    private List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * 元素个数
     */
    public abstract int getItemsCount();

    /**
     * 某个位置的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public int getCount() {
        return getItemsCount();
    }

    @Override
    public Object getItem(int index) {
        // 文字适配器的元素就是它的文字
        return index >= 0 && index < getItemsCount() ? getItemText(index) : null;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
        getTextView(view).setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        return view;
    }

    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        // 空白元素，用来填充首尾
        View view = convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
        getTextView(view).setText("");
        return view;
    }

    private TextView getTextView(View view) {
        return (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
