/*
 * Shows one article. open starts the screen with the article id in an extra; onCreate then loads
 * the article and fills the title and a web view. The loading indicator opens before the request
 * and closes on either outcome, and a failure shows the message as a toast.
 */
package com.valsanor.gqedu.main.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.model.response.ArticleModel;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.result.OperationResult;

public class ArticleDetailActivity extends BaseActivity {

    public static final String STRING_EXTRA_ARTICLE_ID = "STRING_EXTRA_ARTICLE_ID";

    /**
     * onCreate reads the id back under STRING_EXTRA_ARTICLE_ID, so both sides must use this key.
     */
    public static void open(BaseActivity activity, String articleId) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(STRING_EXTRA_ARTICLE_ID, articleId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        $.openLoading();
        AppComponent.from($).getArticleManager().loadArticle(getIntent().getStringExtra(STRING_EXTRA_ARTICLE_ID), new ResultCallback() {
            @Override
            public void onResult(OperationResult result) {
                $.closeLoading();
                if(result.isSuccess()) {
                    ArticleModel article = result.getValue(ArticleModel.class);
                    $.element(findViewById(R.id.tv_title)).text(article.getTitle());
                    // The article body replaces the {CONTENT} marker in the detail.html asset;
                    // String.replace substitutes every occurrence of the marker.
                    $.element(findViewById(R.id.wv_article_detail)).webResponsive()
                            .webLoadHtml($.assetsFile("detail.html").replace("{CONTENT}", article.getContent()));
                }
                else {
                    $.toast(result.getMessage());
                }
            }
        });
    }
}
