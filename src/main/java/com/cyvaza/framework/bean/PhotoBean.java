/*
 * Serializable pair of a public picture url and an int index.
 */
package com.cyvaza.framework.bean;

import java.io.Serializable;

public class PhotoBean implements Serializable{

    public String url;
    public int index;
}
