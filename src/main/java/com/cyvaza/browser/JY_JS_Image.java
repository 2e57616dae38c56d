/*
 * Adds nothing; it only chains JY_JS_Game beneath JY_JS_Audio.
 */
package com.cyvaza.browser;

public class JY_JS_Image extends JY_JS_Game {
}
