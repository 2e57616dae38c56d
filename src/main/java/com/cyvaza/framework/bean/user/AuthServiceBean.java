/*
 * Empty Serializable type with no fields or methods, so instances hold no state.
 */
package com.cyvaza.framework.bean.user;

import java.io.Serializable;

public class AuthServiceBean implements Serializable {

}
