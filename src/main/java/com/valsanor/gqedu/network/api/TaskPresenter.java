/*
 * Reads task lists and marks tasks complete through BaseApi.request, unwrapping each reply into a
 * ResultCallback result. Completing a task passes the server's message on success to callers such
 * as ShareRewardCallback. Task lists are filtered against the app config, so the store rating task
 * appears only when store review is supported.
 */
package com.valsanor.gqedu.network.api;

import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.result.OperationResult;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.network.api.contract.TaskContract;
import com.valsanor.gqedu.model.response.AppConfigModel;
import com.valsanor.gqedu.model.response.ResponseApiModel;
import com.valsanor.gqedu.model.response.TaskModel;

import java.util.List;

import m.query.main.MQManager;

public class TaskPresenter extends BaseApi implements TaskContract {

    public TaskPresenter(MQManager manager) {
        super(manager);
    }

    @Override
    public void completeTask(String action, final ResultCallback callback) {
        // The action string fills the completion URL template, for example "store_grade" or
        // "share_article".
        String url = this.manager.util().str().format(ApiUrls.COMPLETE_TASK_URL, action);

        request(url, new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                // A failed request reports its own message, and a reply whose success flag is
                // false reports the server's message.
                if (result.isSuccess()) {
                    ResponseApiModel rm = result.getValue(ResponseApiModel.class);
                    if (rm.isSuccess()) {
                        succeedWithMessage(callback, rm.getMessage());
                    } else {
                        fail(callback, rm.getMessage());
                    }
                } else {
                    fail(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * The type fills the task list URL template; loadNewTasks passes 1 and loadDailyTasks passes
     * 3.
     */
    void loadTasks(int type, final ResultCallback callback) {
        String url = this.manager.util().str().format(ApiUrls.TASK_LIST_URL, type);

        request(url, new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                if (result.isSuccess()) {
                    ResponseApiModel rm = result.getValue(ResponseApiModel.class);
                    if (rm.isSuccess()) {
                        List<TaskModel> list = rm.getDataList(TaskModel.class);

                        // Drop the store rating task unless app store review is supported
                        AppConfigModel config= AppComponent.from(manager).appConfig().getAppConfig();
                        if (config == null || !config.isSupportAppStoreReview()) {
                            TaskModel removed = null;
                            for (TaskModel m : list) {
                                // If several tasks have this action, only the last one seen is
                                // kept in removed, and list.remove drops at most one entry.
                                if (m.getAction().equals("store_grade")) {
                                    removed = m;
                                }
                            }

                            if (removed != null)
                                list.remove(removed);
                        }

                        succeed(callback, list);
                    } else {
                        fail(callback, rm.getMessage());
                    }
                } else {
                    fail(callback, result.getMessage());
                }
            }
        });
    }

    @Override
    public void loadDailyTasks(ResultCallback callback) {
        loadTasks(3, callback);
    }

    @Override
    public void completeStoreGrade(ResultCallback callback) {
        // Uses the same action string that loadTasks filters out.
        completeTask("store_grade", callback);
    }

    @Override
    public void loadNewTasks(ResultCallback callback) {
        loadTasks(1, callback);
    }


}
