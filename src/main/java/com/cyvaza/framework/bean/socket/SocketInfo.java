/*
 * Empty Serializable class with no fields or methods; instances carry no data.
 */
package com.cyvaza.framework.bean.socket;

import java.io.Serializable;

public class SocketInfo implements Serializable {

}
