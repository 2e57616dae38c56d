/*
 * Holds accumulated pages of items plus a page index, page size and has-more flag, all seeded from
 * a DisplayOptions that a subclass supplies by overriding setConfig. Mutators return this cast to
 * the type parameter B, so a subclass can chain calls and get its own type back. reset and release
 * clear the items and restore the three values from the same config object, which is kept for the
 * list's whole life.
 */
package syvelio.mage.cache;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import syvelio.mage.config.DisplayOptions;

/**
 * 用来缓存所有翻页列表数据类型的缓存工具
 */

public abstract class BasePagedList<T, B> {

    // ---------------------------------------------------------------------------------------------
    //
    // 缓存变量定义
    //
    // ---------------------------------------------------------------------------------------------

    protected int index;
    protected int pageSize;

    protected boolean hasMore;

    protected List<T> dataList = new ArrayList<>();

    // ---------------------------------------------------------------------------------------------
    //
    // 配置项
    //
    // ---------------------------------------------------------------------------------------------

    protected DisplayOptions config;

    // ---------------------------------------------------------------------------------------------
    //
    // 构造方法
    //
    // ---------------------------------------------------------------------------------------------

    public BasePagedList(){

        // 0. 进行默认配置
        this.config = setConfig();
        // Without an override, setConfig returns null and the default DisplayOptions values are
        // used.
        if (config == null)
            config = new DisplayOptions();

        // 1. 进行默认配置
        this.index = config.getIndex();
        this.pageSize = config.getSize();
        this.hasMore = config.isEnabled();
    }

    // ---------------------------------------------------------------------------------------------
    //
    // 方法定义
    //
    // ---------------------------------------------------------------------------------------------

    /**
     * 返回记录的PageSize
     * @return
     */
    public int getPageSize(){
        return pageSize;
    }

    /**
     * 返回累计数据的总数
     * @return
     */
    public int getDataSize(){
        return dataList.size();
    }

    /**
     * 获取记录的index
     * @return
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置index
     * @param index
     */
    public B setIndex(int index) {
        this.index = index;
        // The cast is unchecked; B must be a type this object actually has, or the caller's
        // assignment fails at runtime.
        return (B)this;
    }

    /**
     * 获取数据总集
     * @return
     */
    public List<T> getDataList() {
        // Returns the live list, so changes made through it alter this cache directly.
        return dataList;
    }

    /**
     * 是否还有更多
     * @return
     */
    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * 设置是否还有更多的数据
     * @param hasMore
     */
    public B setHasMore(boolean hasMore){
        this.hasMore = hasMore;
        return (B)this;
    }

    /**
     * 给列表追加内容
     * @param list
     */
    public B addAll(@NonNull List<T> list){

        // A null or empty list leaves the data unchanged.
        if ( list != null && list.size() > 0)
            dataList.addAll(list);
        return (B)this;
    }

    /**
     * 给列表添加item
     * @param item
     * @return
     */
    public B add(@NonNull T item){

        if ( item != null)
            dataList.add(item);
        return (B)this;
    }

    /**
     * 给列表添加item在指定位置
     * @param pos
     * @param item
     * @return
     */
    public B add(int pos, @NonNull T item){

        // Null items are skipped; pos must be from 0 to the current size, or ArrayList throws
        // IndexOutOfBoundsException.
        if ( item != null)
            dataList.add(pos, item);
        return (B)this;

    }

    /**
     * 删除列表指定位置的item
     * @param pos
     * @return
     */
    public B remove(int pos){
        // pos must be below the current size; the removed item is discarded and this object is
        // returned instead.
        dataList.remove(pos);
        return (B)this;
    }

    /**
     * 获取指定位置的item
     * @param pos
     * @return
     */
    public T get(int pos){
        return dataList.get(pos);
    }

    /**
     * 重置当前的结果集合，将配置复原
     */
    public B reset(){

        this.index = config.getIndex();
        this.pageSize = config.getSize();
        this.hasMore = config.isEnabled();

        dataList.clear();

        return (B)this;

    }

    /**
     * index自减
     */
    public B indexSubtract(){
        // No lower bound is enforced, so repeated calls can take index below the config's starting
        // value.
        index--;
        return (B)this;
    }

    /**
     * index自增
     */
    public B indexAdd(){
        index++;
        return (B)this;
    }

    /**
     * Release certain cache
     */
    public void release(){
        reset();
    }

    /**
     * Set up configurations for displaying data.
     */
    public DisplayOptions setConfig(){
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers and must not rely on them.
        return null;
    }
}
