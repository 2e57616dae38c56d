/*
 * Supplies the AppCompatActivity that hosts a chat component.
 */
package com.syvelio.ui.chatkit.host;

import android.support.v7.app.AppCompatActivity;

public interface ActivityProvider {

    public AppCompatActivity getActivity();

}
