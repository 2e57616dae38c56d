package com.cyvaza.plist.domain;

/**
 * Plist对象类型
 */
public enum PListObjectType {
    ARRAY, DATA, DATE, DICT, FALSE, INTEGER, REAL, STRING, TRUE
}
