package com.cyvaza.framework;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import syvelio.mage.Mage;

import com.cyvaza.framework.db.dao.KeyWordDao;
import com.cyvaza.framework.db.data.KeyWordBean;

import java.util.List;

import testsupport.AppTestRunner;

/** Search keywords are stored in the ORMLite database, read back oldest first, and capped at eight. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class KeyWordDaoTest {

    @Test
    public void savesAndReadsBackKeywordHistory() {
        Mage.getInstance().init(RuntimeEnvironment.getApplication());
        KeyWordDao dao = KeyWordDao.getInstance();
        for (int i = 1; i <= 9; i++) {
            KeyWordBean bean = new KeyWordBean();
            bean.keyWordId = "k" + i;
            bean.keyWord = "word" + i;
            bean.keyWordType = KeyWordBean.KEYWORD_TYPE_INPUT;
            assertEquals(1, dao.insert(bean));
        }
        List<KeyWordBean> all = dao.queryAll(true);
        assertEquals(8, all.size());
        assertEquals("word2", all.get(0).keyWord);
        assertEquals("word9", dao.queryByKeyWordId("k9").keyWord);
    }
}
