/*
 * Recorder listener base that adds abstract start, stop and cancel hooks to RecordListenerImpl.
 */
package com.syvelio.ui.chatkit.listener;

import syvelio.mage.audio.impl.RecordListenerImpl;

public abstract class AudioRecordListener extends RecordListenerImpl {

    public abstract void onRecordStart();

    public abstract void onRecordStop();

    public abstract void onRecordCancel();

}
