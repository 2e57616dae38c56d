package com.cyvaza.framework.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑轮的适配器类，类似于ListView的BaseAdapter数据适配器
 */
public interface WheelAdapter {

    /**
     * 获取元素总个数
     *
     * @return 返回列表元素个数
     */
    public int getCount();

    /**
     * 取出某个位置对应的元素
     *
     * @param index 元素位置
     * @return 该位置的元素
     */
    public Object getItem(int index);

    /**
     * 获取某个位置对应元素的视图，类似于ListView的getView方法
     *
     * @param index       位置
     * @param convertView 已经存在的View对象
     * @param parent      父容器
     * @return 视图
     */
    public View getView(int index, View convertView, ViewGroup parent);

    /**
     * 获取下拉列表项视图
     *
     * @param convertView 已经存在的View对象
     * @param parent      父容器
     * @return 视图
     */
    public View getDropDownView(View convertView, ViewGroup parent);

    /**
     * 注册数据源更变监听器
     *
     * @param observer 监听器
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销数据源更变监听器
     *
     * @param observer 监听器
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
