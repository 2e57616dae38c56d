package com.cyvaza.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import syvelio.mage.Mage;

import com.cyvaza.framework.bean.user.UserInfo;
import com.cyvaza.framework.session.UserSession;
import com.cyvaza.framework.util.UserInfoParser;

import testsupport.AppTestRunner;

/** A user object as the server sends it (keyed by field ids) is parsed, kept in the session and read back. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class UserInfoParserTest {

    @Test
    public void parsesServerAnswerAndKeepsItInTheSession() {
        Mage.getInstance().init(RuntimeEnvironment.getApplication());
        String answer = "{\"uid\":\"123\",\"quid\":\"q9\",\"platform\":\"union\",\"2\":\"f\",\"3\":\"小红\","
                + "\"21\":28,\"104\":4,\"100\":\"11\",\"101\":\"1101\",\"221\":\"http://img/a.jpg\","
                + "\"127\":\"20\",\"128\":\"30\",\"133\":\"4\",\"132\":\"1\",\"136\":\"44\",\"137\":\"4401\","
                + "\"266\":{\"is_card\":2,\"data\":{\"num\":\"N1\",\"name\":\"张\",\"address\":\"A\"}},"
                + "\"267\":{\"status\":1,\"isShare\":true,\"data\":{\"id\":\"E1\",\"school\":\"S\"}},"
                + "\"249\":{\"status\":1,\"data\":{\"score\":700}},\"283\":3}";

        UserInfo user = UserInfoParser.parseUserInfo(new UserInfo(), answer);
        assertEquals("123", user.token);
        assertEquals("q9", user.displayName);
        assertEquals("union", user.bloodType);
        assertEquals("小红", user.qq);
        assertEquals(28, user.sexFlag);
        assertEquals(4, user.commentCount);
        assertEquals("1101", user.intro);
        assertEquals("http://img/a.jpg", user.weibo);
        assertEquals("20", user.mateCondition.ageMin);
        assertEquals("30", user.mateCondition.ageMax);
        assertEquals("4", user.mateCondition.education);
        assertEquals("1", user.mateCondition.marriage);
        assertEquals("44", user.mateCondition.provinceCode);
        assertEquals("4401", user.mateCondition.cityCode);
        assertEquals(2, user.contact.status);
        assertEquals("N1", user.contact.number);
        assertEquals(1, user.extras.status);
        assertTrue(user.extras.isShare);
        assertEquals("S", user.extras.school);
        assertEquals(700, user.profile.score);
        assertEquals(3, user.minIncome);

        UserSession.setUserInfo(user);
        UserSession.clearUserInfo();
        UserInfo saved = UserSession.getUserInfo();
        assertEquals("123", saved.token);
        assertEquals("小红", saved.qq);
        assertEquals("4401", saved.mateCondition.cityCode);
    }
}
