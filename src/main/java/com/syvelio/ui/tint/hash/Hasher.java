/*
 * Contract for turning a string into a string digest.
 */
package com.syvelio.ui.tint.hash;

public interface Hasher {

    String hash(String string);

}
