/*
 * Stores a text label with a current/total pair and their float ratio, computed once in the
 * constructor since no field changes afterwards.
 */
package com.cyvaza.browser;

/**
 * 功能：保存文本并计算 current/total 的比例
 */

public class ProgressRatio
{
    /**
     * 文本
     */
    private String text;
    /**
     * 分子
     */
    private int current;
    /**
     * 分母
     */
    private int total;
    /**
     * 比例 就是精确的current/total
     */
    private float ratio;

    /**
     * ProgressRatio 的构造函数
     */
    public ProgressRatio(String text, int current, int total)
    {
        this.text = text;
        this.current = current;
        this.total = total;
        computeRatio();
    }

    /**
     * 返回文本
     */
    public String getText()
    {
        return text;
    }

    /**
     * 返回比例 就是精确的current/total
     */
    public float getRatio()
    {
        return ratio;
    }

    /**
     * 计算出精确的current/total
     */
    private void computeRatio()
    {
        // Casting before dividing keeps the fraction: 1 and 4 give 0.25, not 0. A total of 0
        // yields Infinity, or NaN when current is also 0.
        this.ratio = (float) current / (float) total;
    }
}
