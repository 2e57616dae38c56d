/*
 * Flattens a list of JSONObjects into one DataFactory by walking each object's top-level keys and
 * choosing the put call from the runtime class of each value, with any other type stored as its
 * string form. Objects are processed in list order, all write into the same factory, and unlike
 * the single-object batch no root key entry is written.
 */
package syvelio.mage.jump.batch;

import syvelio.mage.jump.target.DataFactory;
import syvelio.mage.jump.target.MappingSource;
import syvelio.mage.log.MageLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 功能说明: 多Json数据的封装
 */

public class MultiJsonBatch implements MappingSource {

    // 它由一组JSONObject构成
    private ArrayList<JSONObject> objects;

    /**
     * The list reference is stored as given, so changes the caller makes to it before mapTo are
     * seen by the mapping.
     */
    public MultiJsonBatch(ArrayList<JSONObject> objects) {
        this.objects = objects;
    }

    @Override
    public void mapTo(DataFactory factory) {

        // A null list logs an error and puts nothing; an empty list simply puts nothing.
        if (objects == null) {
            MageLog.error("JsonBatch.mappingToDataFactory(): json解析队列为空，无法进行数据转换，请检测构造函数传入Json数据的正确性!");
            return;
        }

        // 循环遍历其中的json
        for (int i = 0; i < objects.size(); i++) {
            // Later objects are mapped after earlier ones, so a key present in two objects reaches
            // the factory twice, the later value last.
            mapObject(objects.get(i), factory);
        }
    }

    /**
     * 解析单个json
     */
    private void mapObject(JSONObject jsonObject, DataFactory factory) {

        // 准备开始遍历这个json对象，把所有数据全都获取出来
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();

            // Integer, Long, Double, String and Boolean each go to the matching typed put; for
            // example {"n":3} becomes putInteger("n", 3).
            if ("Integer".equals(jsonObject.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("MultiJsonBatch", "mappingToDataFactory: Find Integer, key = " + key + " , value = " + jsonObject.optInt(key));
                factory.putInteger(key, jsonObject.optInt(key));
            } else if ("Long".equals(jsonObject.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("MultiJsonBatch", "mappingToDataFactory: Find Long, key = " + key + " , value = " + jsonObject.optLong(key));
                factory.putLong(key, jsonObject.optLong(key));
            } else if ("Double".equals(jsonObject.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("MultiJsonBatch", "mappingToDataFactory: Find Double, key = " + key + " , value = " + jsonObject.optDouble(key));
                factory.putDouble(key, jsonObject.optDouble(key));
            } else if ("String".equals(jsonObject.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("MultiJsonBatch", "mappingToDataFactory: Find String, key = " + key + " , value = " + jsonObject.optString(key));
                factory.putString(key, jsonObject.optString(key));
            } else if ("Boolean".equals(jsonObject.opt(key).getClass().getSimpleName())) {
                MageLog.infoWithTag("MultiJsonBatch", "mappingToDataFactory: Find Boolean, key = " + key + " , value = " + jsonObject.optBoolean(key));
                factory.putBoolean(key, jsonObject.optBoolean(key));
            }
            // 其他都根据String类型处理
            else {
                // Anything else, such as a nested object or array, is logged with its class name
                // and stored through putString as text.
                MageLog.infoWithTag("MultiJsonBatch", "其他类型都当String处理  key = " + key + " , 类型为 = " + jsonObject.opt(key).getClass().getSimpleName());
                factory.putString(key, jsonObject.optString(key));
            }
        }
    }
}
