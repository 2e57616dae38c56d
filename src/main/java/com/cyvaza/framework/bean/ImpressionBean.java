/*
 * Holds a private selected flag, false on creation, and is Serializable.
 */
package com.cyvaza.framework.bean;

import java.io.Serializable;

public class ImpressionBean implements Serializable {

    private boolean selected = false;

}
