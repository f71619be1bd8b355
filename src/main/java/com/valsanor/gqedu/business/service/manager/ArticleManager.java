/*
 * Fetches categories, article lists, single articles and lessons from the API, building each URL
 * by formatting an ApiUrls template with the manager's string formatter. The two list calls share
 * loadList, which wraps the raw body in a ResponseApiModel and lets callResultList parse the items
 * as the requested class. loadArticle parses one ArticleModel itself. loadLesson goes through
 * BaseApi.request, whose OperationResult carries the ResponseApiModel. Results reach the caller's
 * callback through the inherited helpers: onRequestFailed, succeed, fail or callResultList.
 */
package com.valsanor.gqedu.business.service.manager;

import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.model.response.ArticleModel;
import com.valsanor.gqedu.model.response.CategoryModel;
import com.valsanor.gqedu.model.response.LessonModel;
import com.valsanor.gqedu.model.response.ResponseApiModel;
import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.result.OperationResult;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

public class ArticleManager extends BaseApi {

    public ArticleManager(MQManager manager) {
        super(manager);
    }

    public void loadCategories(int parentId, final ResultCallback callback) {
        // parentId fills the one placeholder of CATEGORIES_URL, and each item is parsed as a
        // CategoryModel.
        loadList(this.manager.util().str().format(ApiUrls.CATEGORIES_URL, parentId), CategoryModel.class, callback);
    }

    // Type -1 is any type; pages count from 1. The items of category 52 are lessons.
    public void loadArticles(String categoryId, int type, int page, int pageSize, final ResultCallback callback) {
        // The arguments fill category, type, page and size in that order; for example ("7", -1, 2,
        // 10) gives "/article/list?category=7&type=-1&page=2&size=10".
        loadList(this.manager.util().str().format(ApiUrls.ARTICLES_URL, categoryId, type, page, pageSize), ArticleModel.class, callback);
    }

    /**
     * itemClass is handed to callResultList unchanged, so this one method serves both categories
     * and articles. A transport failure never reaches the parser; it goes straight to
     * onRequestFailed.
     */
    void loadList(String url, final Class<?> itemClass, final ResultCallback callback) {
        this.manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel response = ResponseApiModel.create(manager, result.getResult());
                // ArticleManager.this is needed because, inside the anonymous listener, a plain
                // "this" would be the listener and not the API object.
                response.callResultList(ArticleManager.this, itemClass, callback);
            }
        });
    }

    // Sent with the token, so the lesson says whether this user collected it
    public void loadLesson(String id, final ResultCallback callback) {
        String url = this.manager.util().str().format(ApiUrls.LESSON_URL, id);

        // There are two levels of failure here. If the request itself failed, the caller gets the
        // OperationResult's message. If the server answered but its ResponseApiModel is not a
        // success, the caller gets the server's message instead.
        request(url, new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                if (result.isSuccess()) {
                    ResponseApiModel responseModel = result.getValue(ResponseApiModel.class);
                    if (responseModel.isSuccess()) {
                        succeed(callback, responseModel.getData(LessonModel.class));
                    } else {
                        fail(callback, responseModel.getMessage());
                    }
                } else {
                    fail(callback, result.getMessage());
                }
            }
        });
    }

    public void loadArticle(String id, final ResultCallback callback) {
        String url = this.manager.util().str().format(ApiUrls.ARTICLE_URL, id);

        // Unlike loadLesson, this calls manager.get directly, so a transport failure is reported
        // through onRequestFailed rather than through fail with a message.
        this.manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                onRequestFailed(callback);
            }

            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel responseModel = ResponseApiModel.create(manager, result.getResult());

                if (responseModel.isSuccess()) {
                    succeed(callback, responseModel.getData(ArticleModel.class));
                } else {
                    fail(callback, responseModel.getMessage());
                }
            }
        });
    }

}
