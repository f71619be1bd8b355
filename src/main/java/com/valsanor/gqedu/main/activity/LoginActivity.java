/*
 * Signs in with an account and a password. A click on the button sends both fields to the account
 * service's loginByPassword and shows a loading indicator until the answer arrives. On success it
 * shows the server's message, or "登录成功" when that message is blank, and closes the screen. On
 * failure it shows the message and stays open.
 */
package com.valsanor.gqedu.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.result.OperationResult;

public class LoginActivity extends BaseActivity {

    public static void open(BaseActivity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final EditText etUserAccount = (EditText) findViewById(R.id.et_user_account);
        final EditText etUserPassword = (EditText) findViewById(R.id.et_user_password);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                $.openLoading();
                // Both fields are read at click time and sent as typed; nothing here checks them
                // before the request.
                AppComponent.from($).account().loginByPassword(etUserAccount.getText().toString(), etUserPassword.getText().toString(), new ResultCallback() {
                    @Override
                    public void onResult(OperationResult result) {
                        $.closeLoading();
                        if(result.isSuccess()) {
                            $.toast($.util().str().isBlank(result.getMessage()) ? "登录成功" : result.getMessage());
                            finish();
                        }
                        else {
                            $.toast(result.getMessage());
                        }
                    }
                });
            }
        });
    }
}
