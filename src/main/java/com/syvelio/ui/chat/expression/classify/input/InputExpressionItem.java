package com.syvelio.ui.chat.expression.classify.input;

/**
 * 输入表情：映射文字和它的图片文件
 */
public class InputExpressionItem
{
    // 输入框中的文字，如[微笑]
    private String mapping;

    // 图片文件地址
    private String file;

    public InputExpressionItem(String mapping, String file)
    {
        this.mapping = mapping;
        this.file = file;
    }

    public String getMapping()
    {
        return mapping;
    }

    public String getFile()
    {
        return file;
    }
}
