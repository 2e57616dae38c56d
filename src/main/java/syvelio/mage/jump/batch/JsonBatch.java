/*
 * Parses one JSON string into a JSONObject at construction, then copies its top-level entries into
 * either a DataFactory or an Intent's extras. mapTo and mapToIntent follow the same path: stop
 * with an error log if parsing failed, optionally store the whole JSON text under rootKey, then
 * walk each top-level key and pick the put call from the runtime class of its value. Values that
 * are not Integer, Long, Double, String or Boolean, such as nested objects or arrays, are stored
 * as their string form.
 */
package syvelio.mage.jump.batch;

import android.content.Intent;

import syvelio.mage.utils.PathUtils;
import syvelio.mage.jump.target.DataFactory;
import syvelio.mage.jump.target.MappingSource;
import syvelio.mage.log.MageLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：一个完整的Json对应KeyValue的数据存储单元
 */
public class JsonBatch implements MappingSource {

    // 要转换成实体类的Json对象
    private JSONObject json;

    // 这串json在目的地那边叫啥
    private String rootKey;

    /**
     * A malformed jsonString is not thrown to the caller; it leaves json null, which both mapping
     * methods check before doing anything.
     */
    public JsonBatch(String rootKey, String jsonString) {
        try {
            this.json = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        this.rootKey = rootKey;
    }

    // 转到DataFactory
    @Override
    public void mapTo(DataFactory dataFactory) {
        // Guards the failed-parse case from the constructor; nothing at all is put into the
        // factory then, not even the rootKey entry.
        if (json == null) {
            MageLog.error("JsonBatch.mappingToDataFactory(): jsonObj 为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
            return;
        }

        // 把rootKey那部分也put进去
        if (!PathUtils.isEmpty(rootKey)) {
            // The full JSON text is put first under rootKey, so the target receives both the whole
            // document and its individual fields.
            dataFactory.putString(rootKey, json.toString());
        }

        // 准备开始遍历这个json对象，把所有数据全都获取出来
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();

            // Dispatch compares the simple class name of the parsed value: for
            // {"id":5,"ok":true,"tags":[1]} this gives putInteger("id", 5) and putBoolean("ok",
            // true), while "tags" falls through to the else branch and is stored as the string
            // "[1]".
            if ("Integer".equals(json.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("JsonBatch", "mappingToDataFactory: Find Integer, key = " + key + " , value = " + json.optInt(key));
                dataFactory.putInteger(key, json.optInt(key));
            } else if ("Long".equals(json.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("JsonBatch", "mappingToDataFactory: Find Long, key = " + key + " , value = " + json.optLong(key));
                dataFactory.putLong(key, json.optLong(key));
            } else if ("Double".equals(json.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("JsonBatch", "mappingToDataFactory: Find Double, key = " + key + " , value = " + json.optDouble(key));
                dataFactory.putDouble(key, json.optDouble(key));
            } else if ("String".equals(json.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("JsonBatch", "mappingToDataFactory: Find String, key = " + key + " , value = " + json.optString(key));
                dataFactory.putString(key, json.optString(key));
            } else if ("Boolean".equals(json.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("JsonBatch", "mappingToDataFactory: Find Boolean, key = " + key + " , value = " + json.optBoolean(key));
                dataFactory.putBoolean(key, json.optBoolean(key));
            }
            // 其他都根据String类型处理
            else {
                MageLog.infoWithTag("JsonBatch", "其他类型都当String处理  key = " + key + " , 类型为 = " + json.opt(key).getClass().getSimpleName());
                dataFactory.putString(key, json.optString(key));
            }
        }
    }

    // 转到Intent
    public void mapToIntent(Intent intent) {
        if (json == null) {
            MageLog.error("JsonBatch.mappingToDataFactory(): jsonObj 为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
            return;
        }

        // 把rootKey那部分也put进去
        if (!PathUtils.isEmpty(rootKey)) {
            // An Intent extra put later under the same key replaces this one, so a top-level field
            // whose name equals rootKey overwrites the full JSON text.
            intent.putExtra(rootKey, json.toString());
        }

        // 准备开始遍历这个json对象，把所有数据全都获取出来
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();

            if ("Integer".equals(json.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("JsonBatch", "mappingToIntent: Find Integer, key = " + key + " , value = " + json.optInt(key));
                // optInt returns a primitive int, so the int overload of putExtra is chosen and
                // the receiver must read it with getIntExtra; the long, double and boolean
                // branches below work the same way.
                intent.putExtra(key, json.optInt(key));
            } else if ("Long".equals(json.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("JsonBatch", "mappingToIntent: Find Long, key = " + key + " , value = " + json.optLong(key));
                intent.putExtra(key, json.optLong(key));
            } else if ("Double".equals(json.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("JsonBatch", "mappingToIntent: Find Double, key = " + key + " , value = " + json.optDouble(key));
                intent.putExtra(key, json.optDouble(key));
            } else if ("String".equals(json.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("JsonBatch", "mappingToIntent: Find String, key = " + key + " , value = " + json.optString(key));
                intent.putExtra(key, json.optString(key));
            } else if ("Boolean".equals(json.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("JsonBatch", "mappingToIntent: Find Boolean, key = " + key + " , value = " + json.optBoolean(key));
                intent.putExtra(key, json.optBoolean(key));
            }
            // 其他都根据String类型处理
            else {
                MageLog.infoWithTag("JsonBatch", "其他类型都当String处理  key = " + key + " , 类型为 = " + json.opt(key).getClass().getSimpleName());
                // Nested objects and arrays become their JSON text here, so the receiver reads
                // them as String extras.
                intent.putExtra(key, json.optString(key));
            }
        }
    }
}
