package com.cyvaza.framework.bean;

import java.io.Serializable;

/**
 * A gift in a user's gift list (UserInfo.gifts).
 */
public class Gift implements Serializable {
}
