/*
 * Generic RecyclerView adapter base that holds items in an ArrayList, with helpers to replace,
 * append, clear and read them by position.
 */
package syvelio.framework.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 数据适配器基类
 *
 * @param <T> 单个数据的类型
 */
public abstract class BaseDataAdapter<T> extends RecyclerView.Adapter {

    /**
     * 数据集合
     */
    protected ArrayList<T> dataList = new ArrayList<>();

    public BaseDataAdapter() {

    }

    public BaseDataAdapter(final @NonNull ArrayList<T> data) {

        setDataList(data);

    }

    public void addData(ArrayList<T> dataList) {
        this.dataList.addAll(dataList);
    }

    public void setDataList(ArrayList<T> dataList) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show in
        // the adapter; no notify call is made here.
        this.dataList = dataList;
    }

    /**
     * 根据索引去获取对应位置的数据
     */
    public T getItem(int position) {
        return dataList.get(position);
    }

    public void clearData() {
        dataList.clear();
    }

    /**
     * 获取数据数目
     */
    public int getDataSize() {

        // A null list counts as empty and gives 0 instead of throwing.
        if (dataList != null && dataList.size() > 0) {

            return dataList.size();

        } else {

            return 0;

        }

    }


}
