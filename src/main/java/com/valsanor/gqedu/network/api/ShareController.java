/*
 * Opens the OnekeyShare dialog to share an article or the app itself, and turns the platform
 * outcome into a ResultCallback result. Article shares route through ArticleShareListener, so a
 * successful share also claims the share reward before reporting. App shares report success, error
 * or cancellation directly. Both methods fill the dialog's fields and then call show on the
 * manager's context, so the callback fires later, after the user acts.
 */
package com.valsanor.gqedu.network.api;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.BaseApi;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.network.api.contract.ShareContract;
import com.valsanor.gqedu.model.response.ArticleModel;

import java.util.HashMap;

import m.query.main.MQManager;

public class ShareController extends BaseApi implements ShareContract {

    public ShareController(MQManager manager) {
        super(manager);
    }

    @Override
    public void shareArticle(ArticleModel article, ResultCallback callback) {

        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(article.getTitle());

        // The detail URL serves as both the title link and the share link, and the excerpt serves
        // as both the body text and the comment below.
        oks.setTitleUrl(article.getDetailUrl());
        oks.setUrl(article.getDetailUrl());
        oks.setText(article.getExcerpt());

        oks.setCallback(new ArticleShareListener(this, callback));

        oks.setImageUrl(article.getImage());
        oks.setComment(article.getExcerpt());

        oks.show(manager.getContext());
    }

    @Override
    public void shareApp(final ResultCallback callback) {
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(manager.stringResId(R.string.shape_app_title));

        // Guests share the URL formatted with 0. A logged-in user's id replaces it, so a user with
        // id 42 shares the URL formatted with 42.
        String shareUrl = manager.util().str().format(ApiUrls.SHARE_APP_URL, 0);
        if (AppComponent.from(manager).account().isLoggedIn()) {
            shareUrl = manager.util().str().format(ApiUrls.SHARE_APP_URL, AppComponent.from(manager).account().getUser().getId());
        }

        oks.setTitleUrl(shareUrl);
        oks.setUrl(shareUrl);

        oks.setText(manager.stringResId(R.string.shape_app_desp));

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                succeedWithMessage(callback, "分享成功！");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                fail(callback, "分享出错");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                fail(callback, "取消分享");
            }
        });

        oks.setImageUrl("http://res.app.example/upload/20180822/100da2fb15a4d76a14ec235ee23b163c.png");
        oks.show(manager.getContext());
    }
}
