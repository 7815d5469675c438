/*
 * Runs an AsyncTask on the shared thread pool instead of the default serial executor.
 */
package com.galtavo.utility;

import android.os.AsyncTask;

public class AsyncTaskTools {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
