/*
 * Holds one queued upload: the file name, used in log lines, and the absolute path, which is
 * uploaded and then deleted.
 */
package com.cyvaza.framework.statistics;

/**
 * 上传项目
 */
public class UploadItem
{
    public String filePath = "";

    public String fileName = "";

    public UploadItem(String fileName, String filePath)
    {
        this.filePath = filePath;

        this.fileName = fileName;
    }
}
