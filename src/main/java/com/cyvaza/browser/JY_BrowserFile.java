/*
 * Adds only an empty MediaType annotation type on top of the share layer.
 */
package com.cyvaza.browser;

public class JY_BrowserFile extends JY_Browser_Share {

    /**
     * 媒体类型
     */
    public @interface MediaType {
    }

}
