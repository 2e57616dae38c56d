package com.cyvaza.plist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import syvelio.mage.Mage;

import com.cyvaza.plist.manager.PlistManager;

import testsupport.AppTestRunner;

/** The dictionaries are read from the asset and looked up by list id, in both directions. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PlistManagerTest {

    @Test
    public void looksUpCodesAndNames() {
        Mage.getInstance().init(RuntimeEnvironment.getApplication());
        PlistManager plist = PlistManager.getInstance();
        plist.init();

        assertEquals("本科", plist.getName(104, "4"));
        assertEquals("", plist.getName(104, "0"));
        assertEquals("4", plist.getCode(104, "本科"));
        assertEquals(4, plist.getIndex(104, "本科"));
        assertEquals(0, plist.getIndex(104, "不限"));
        assertEquals("本科", plist.translate(104, "4"));
        assertEquals("4", plist.translate(104, "本科"));
        assertArrayEquals(new String[]{"广州", "深圳", "珠海", "佛山", "东莞"}, plist.getChildNames(101, "44"));
        assertArrayEquals(new String[]{"未婚", "离异", "丧偶"}, plist.getTexts(105));
    }
}
