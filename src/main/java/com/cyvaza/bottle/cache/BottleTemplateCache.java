/*
 * Holds sample message lines read from a bundled asset and hands them out in fixed-size batches
 * through one shared instance. loadTemplates must run first to fill the list. nextBatch then moves
 * a cursor through it, restarts from the beginning when fewer than count items remain, and returns
 * fresh copies, so callers can change their selection without touching the cached entries.
 */
package com.cyvaza.bottle.cache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import syvelio.mage.Mage;

import com.cyvaza.bottle.bean.SelectableMessage;

/**
 * 示例语句缓存模块
 */
public class BottleTemplateCache {

    // 类自身
    private static BottleTemplateCache instance = new BottleTemplateCache();

    // 取下一条的游标
    private int cursor = 0;

    // 缓存
    private ArrayList<SelectableMessage> templates = new ArrayList<>();

    /**
     * 获取类自身
     */
    public static BottleTemplateCache getInstance() {
        return instance;
    }

    /***
     * 加载示例模板
     */
    public void loadTemplates() {

        // A non-empty list means a load already happened; if an earlier load failed before reading
        // any line, the list is still empty and this call tries again.
        if (templates.size() > 0) {
            // 已经加载过了，直接返回
            return;
        }

        BufferedReader reader = null;
        try {
            // 读取本地的jymailtemplate作为模板数据
            InputStream in = Mage.getInstance().getApplication().getAssets().open("jymailtemplate");
            reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String lineTxt;
            while ((lineTxt = reader.readLine()) != null) {
                // Each line, empty ones included, becomes one message that starts out selected.
                templates.add(new SelectableMessage(lineTxt, true));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取下一批
     */
    public List<SelectableMessage> nextBatch(int count) {

        List<SelectableMessage> msgList = new ArrayList<>();

        // Example: with 10 templates, cursor 5 and count 5, 10 <= 10, so items 5 to 9 are returned
        // and cursor becomes 10; the next call with count 5 takes the wrap branch and returns
        // items 0 to 4.
        if (cursor + count <= templates.size()) {
            // 缓存数据足够,取cursor后面count长度的数据
            List<SelectableMessage> msgs = templates.subList(cursor, cursor + count);
            for (int i = 0; i < msgs.size(); i++) {
                msgList.add(new SelectableMessage(msgs.get(i).text, msgs.get(i).selected));
            }
            cursor = cursor + count;
            return msgList;
        } else {
            // 缓存数据不足,从头开始取
            cursor = 0;
            List<SelectableMessage> msgs = templates.subList(cursor, cursor + count);
            for (int i = 0; i < msgs.size(); i++) {
                msgList.add(new SelectableMessage(msgs.get(i).text, msgs.get(i).selected));
            }
            cursor = cursor + count;
            return msgList;
        }
    }

}
