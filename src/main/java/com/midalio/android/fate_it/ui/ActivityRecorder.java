package com.midalio.android.fate_it.ui;

/**
 * The chat screen's recorder. This version of the chat records nothing, so there is nothing
 * running for stop() to end.
 */
class ActivityRecorder {
    private static ActivityRecorder instance;

    static ActivityRecorder getInstance() {
        if (instance == null) {
            instance = new ActivityRecorder();
        }
        return instance;
    }

    void stop() {
    }
}
