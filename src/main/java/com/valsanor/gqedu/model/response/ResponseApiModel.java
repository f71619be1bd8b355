/*
 * Parses an API answer body into its code, message and raw data, then hands the data out as text,
 * one object or a list. create never returns null: a body that cannot be read becomes a failure
 * carrying a fixed error message, with code left at 0. callResultList sends the answer on as a
 * BaseApi success with a list or a failure with the message.
 */
package com.valsanor.gqedu.model.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valsanor.gqedu.model.BaseModel;
import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

/**
 * The envelope of every API answer: {"code":1,"msg":"…","data":…}; code 1 is success.
 */
public class ResponseApiModel extends BaseModel {

    int code;

    String msg;

    JsonElement data;

    public static ResponseApiModel create(MQManager $, String body) {
        ResponseApiModel model = null;
        try {
            // Gson returns null for an empty body and throws on malformed JSON; both end in the
            // failure model below.
            model = new Gson().fromJson(body, ResponseApiModel.class);
        } catch (JsonParseException e) {
            // not the envelope: answered below as a failure
        }

        if (model == null) {
            model = new ResponseApiModel();
            model.msg = "数据解析失败";
        }
        // Every result, parsed or not, carries the manager.
        model.set$($);
        return model;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public String getMessage() {
        return msg;
    }

    // The data as JSON text; a JSON string gives its own text
    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // Example: data "abc" gives abc without quotes, while data {"a":1} gives the text {"a":1}.
        return data.isJsonPrimitive() && data.getAsJsonPrimitive().isString() ? data.getAsString() : data.toString();
    }

    public <T> T getData(Class<T> c) {
        return data == null ? null : new Gson().fromJson(data, c);
    }

    public <T> List<T> getDataList(Class<T> c) {
        List<T> list = new ArrayList<>();
        // Missing or non-array data gives an empty list, never null.
        if (data != null && data.isJsonArray()) {
            Gson gson = new Gson();
            for (JsonElement item : data.getAsJsonArray()) {
                list.add(gson.fromJson(item, c));
            }
        }
        return list;
    }

    public <T> void callResultList(BaseApi api, Class<T> c, ResultCallback callback) {
        if (isSuccess()) {
            api.succeed(callback, getDataList(c));
        } else {
            api.fail(callback, getMessage());
        }
    }

}
