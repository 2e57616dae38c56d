package com.cyvaza.plist.manager;

import android.util.Xml;

import syvelio.mage.Mage;

import com.cyvaza.plist.domain.Array;
import com.cyvaza.plist.domain.Dict;
import com.cyvaza.plist.domain.PListObject;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 资料字典管理类
 * <p>
 * Reads assets/plist/jy_dictionary.plist: a root dict whose keys are list ids (the user field ids,
 * e.g. 104 education) and whose values are arrays of item dicts with a "code" and a "name" string,
 * and for child lists (101 city) a "parent" string with the code of the item in the parent list.
 * Unknown codes and names give "" (or 0 for getIndex).
 */
public class PlistManager {

    private static final String ASSET_PATH = "plist/jy_dictionary.plist";

    private static PlistManager instance;

    private Dict root;

    private PlistManager() {
    }

    public static synchronized PlistManager getInstance() {
        if (instance == null) {
            instance = new PlistManager();
        }
        return instance;
    }

    /**
     * 读取字典文件，只读一次
     */
    public synchronized void init() {
        if (root != null) {
            return;
        }
        InputStream in = null;
        try {
            in = Mage.getInstance().getApplication().getAssets().open(ASSET_PATH);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            root = (Dict) parse(parser);
        } catch (Exception e) {
            e.printStackTrace();
            root = new Dict();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds the plist tree with the domain classes; returns the first top-level object.
     */
    private PListObject parse(XmlPullParser parser) throws Exception {
        LinkedList<PListObject> stack = new LinkedList<>();
        String key = null;
        PListObject top = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("key".equals(tag)) {
                    key = parser.nextText();
                    continue;
                }
                PListObject obj;
                if ("dict".equals(tag)) {
                    obj = new Dict();
                } else if ("array".equals(tag)) {
                    obj = new Array();
                } else if ("string".equals(tag)) {
                    com.cyvaza.plist.domain.String text = new com.cyvaza.plist.domain.String();
                    text.appendValue(parser.nextText());
                    obj = text;
                } else {
                    continue;
                }
                if (stack.isEmpty()) {
                    if (top == null) {
                        top = obj;
                    }
                } else if (stack.peek() instanceof Dict) {
                    ((Dict) stack.peek()).putEntry(key, obj);
                } else {
                    ((Array) stack.peek()).appendItem(obj);
                }
                if (obj instanceof Dict || obj instanceof Array) {
                    stack.push(obj);
                }
            } else if (event == XmlPullParser.END_TAG && ("dict".equals(parser.getName()) || "array".equals(parser.getName()))) {
                stack.pop();
            }
        }
        return top;
    }

    /**
     * The item dicts of one list, in file order.
     */
    private List<Dict> items(int type) {
        init();
        List<Dict> list = new ArrayList<>();
        PListObject value = root.getEntries().get(String.valueOf(type));
        if (value instanceof Array) {
            for (Object item : (Array) value) {
                list.add((Dict) item);
            }
        }
        return list;
    }

    private static String field(Dict item, String name) {
        PListObject value = item.getEntries().get(name);
        return value instanceof com.cyvaza.plist.domain.String ? ((com.cyvaza.plist.domain.String) value).getValue() : "";
    }

    private String[] names(int type, String parent) {
        List<String> names = new ArrayList<>();
        for (Dict item : items(type)) {
            if (parent == null || parent.equals(field(item, "parent"))) {
                names.add(field(item, "name"));
            }
        }
        return names.toArray(new String[names.size()]);
    }

    private String nameOf(int type, String code) {
        for (Dict item : items(type)) {
            if (field(item, "code").equals(code)) {
                return field(item, "name");
            }
        }
        return "";
    }

    private String codeOf(int type, String name) {
        for (Dict item : items(type)) {
            if (field(item, "name").equals(name)) {
                return field(item, "code");
            }
        }
        return "";
    }

    // ------------------------------------ 名称列表 ------------------------------------

    public String[] getNames(int type) {
        return names(type, null);
    }

    public String[] getItems(int type) {
        return names(type, null);
    }

    public String[] getOptions(int type) {
        return names(type, null);
    }

    public String[] getTexts(int type) {
        return names(type, null);
    }

    /**
     * 子列表中属于某个父元素的名称，例如某省的城市
     */
    public String[] getChildNames(int type, String parentCode) {
        return names(type, parentCode == null ? "" : parentCode);
    }

    // ------------------------------------ code 转名称 ------------------------------------

    public String getName(int type, String code) {
        return nameOf(type, code);
    }

    public String getName(int type, int code) {
        return nameOf(type, String.valueOf(code));
    }

    public String getNameByCode(int type, String code) {
        return nameOf(type, code);
    }

    public String getLocationName(int type, String code) {
        return nameOf(type, code);
    }

    public String getValueLabel(int type, String code) {
        return nameOf(type, code);
    }

    public String getLabel(int type, int code) {
        return nameOf(type, String.valueOf(code));
    }

    public String getCurrentLabel(int type, int code) {
        return nameOf(type, String.valueOf(code));
    }

    public String getText(int type, int code) {
        return nameOf(type, String.valueOf(code));
    }

    // ------------------------------------ 名称转 code ------------------------------------

    public String getCode(int type, String name) {
        return codeOf(type, name);
    }

    public String getCodeByName(int type, String name) {
        return codeOf(type, name);
    }

    /**
     * 名称对应的数字code，找不到（例如“不限”）时为0
     */
    public int getIndex(int type, String name) {
        String code = codeOf(type, name);
        return code.length() == 0 ? 0 : Integer.parseInt(code);
    }

    // ------------------------------------ 双向转换 ------------------------------------

    /**
     * A code gives its name, a name gives its code.
     */
    public String translate(int type, String codeOrName) {
        String name = nameOf(type, codeOrName);
        return name.length() > 0 ? name : codeOf(type, codeOrName);
    }

    public String translate(int type, int code) {
        return nameOf(type, String.valueOf(code));
    }

    public String getValue(int type, String codeOrName) {
        return translate(type, codeOrName);
    }

    public String getValue(int type, int code) {
        return translate(type, code);
    }
}
