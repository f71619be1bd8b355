/*
 * Shows a resource's title. open passes the id as an extra; onCreate then loads the resource
 * through the resource service, closes the loading indicator on either result, and shows the
 * message as a toast on failure.
 */
package com.valsanor.gqedu.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.model.response.ResourceModel;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.result.OperationResult;

public class ResourceActivity extends BaseActivity {

    public static final String STRING_EXTRA_RESOURCE_ID = "STRING_EXTRA_RESOURCE_ID";

    public static void open(BaseActivity activity, String resourceId) {
        Intent intent = new Intent(activity, ResourceActivity.class);
        intent.putExtra(STRING_EXTRA_RESOURCE_ID, resourceId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);

        $.openLoading();
        AppComponent.from($).resource().loadResource(getIntent().getStringExtra(STRING_EXTRA_RESOURCE_ID), new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                $.closeLoading();
                if(result.isSuccess()) {
                    // Only the title of the loaded ResourceModel is used on this screen.
                    $.element(findViewById(R.id.tv_title)).text(result.getValue(ResourceModel.class).getTitle());
                }
                else {
                    $.toast(result.getMessage());
                }
            }
        });
    }
}
