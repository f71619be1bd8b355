/*
 * Task operations: finishing the store-grade task or one by action, and loading daily and new task
 * lists.
 */
package com.valsanor.gqedu.network.api.contract;

import com.valsanor.gqedu.network.result.callback.ResultCallback;

public interface TaskContract {

    void completeStoreGrade(ResultCallback callback);

    void completeTask(String action, ResultCallback callback);

    void loadDailyTasks(ResultCallback callback);

    void loadNewTasks(ResultCallback callback);

}
