/*
 * Adds nothing; it only chains JY_JS_Pay beneath JY_JS_Image.
 */
package com.cyvaza.browser;

public class JY_JS_Game extends JY_JS_Pay {
}
