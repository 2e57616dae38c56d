/*
 * Serializable data for one interceptor button: command, label and parameters.
 */
package com.cyvaza.framework.interceptor.beans;

import java.io.Serializable;

/**
 * 功能说明: 拦截层按钮
 */
public class JY_ButtonInfo implements Serializable{

    public int cmd;
    public String title;
    public String params;
}
