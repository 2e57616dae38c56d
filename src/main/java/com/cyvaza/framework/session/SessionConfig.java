/*
 * Two public static session values that any code may read or overwrite.
 */
package com.cyvaza.framework.session;

public class SessionConfig {

    public static String sessionKey = "";

    public static boolean sessionFlag = false;

}
