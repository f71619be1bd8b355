package com.valsanor.gqedu.network;

import android.util.Log;

// Writes the app's events to the Android log; no analytics service is behind it.
public class EventRecorder {

    public void record(String id, String label) {
        Log.i("EventRecorder", id + " " + label);
    }

}
