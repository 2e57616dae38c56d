/*
 * Empty Serializable class; it declares no fields, so serialized instances carry no data.
 */
package com.cyvaza.framework.bean.user;

import java.io.Serializable;

public class SesameBean implements Serializable {

}
