/*
 * Shares the app or a given article, reporting each outcome to the callback.
 */
package com.valsanor.gqedu.network.api.contract;

import com.valsanor.gqedu.model.response.ArticleModel;
import com.valsanor.gqedu.network.result.callback.ResultCallback;

public interface ShareContract {

    void shareApp(ResultCallback callback);

    void shareArticle(ArticleModel article, ResultCallback callback);

}
