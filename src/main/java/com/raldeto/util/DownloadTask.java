/*
 * Runs a download on a background thread: the first two execute arguments go to
 * MainActivity.startDownload, and no result is published back.
 */
package com.raldeto.util;

import android.os.AsyncTask;

import com.raldeto.king.MainActivity;

/**
 * Runs MainActivity.startDownload(list, showState) off the main thread.
 */
public class DownloadTask extends AsyncTask<String, Void, Void> {
    private final MainActivity activity;

    public DownloadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Needs at least two params; fewer throws ArrayIndexOutOfBoundsException on the worker
        // thread.
        activity.startDownload(params[0], params[1]);
        return null;
    }
}
