/*
 * Robolectric tests for the resource, share, slider and task services, run against the test server
 * through one AppComponent built on a PSMainActivity. AppConfigPresenter keeps the app config in a
 * static cachedConfig that outlives a single test, so useConfig clears it, and tests that change a
 * server config key restore it in finally. Share results are read from the chooser intent the
 * activity started, and list results are turned into text by values() so that one assertEquals
 * checks the order of a field.
 */
package com.valsanor.gqedu.network.api;

import static com.valsanor.gqedu.network.api.AccountApiTest.GSON;
import static com.valsanor.gqedu.network.api.AccountApiTest.call;
import static com.valsanor.gqedu.network.api.AccountApiTest.field;
import static com.valsanor.gqedu.network.api.AccountApiTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.valsanor.gqedu.TestSupport;
import com.valsanor.gqedu.main.activity.PSMainActivity;
import com.valsanor.gqedu.model.response.AppConfigModel;
import com.valsanor.gqedu.model.response.ArticleModel;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.presenter.impl.AppConfigPresenter;
import com.valsanor.gqedu.result.OperationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import m.query.main.MQManager;

@RunWith(RobolectricTestRunner.class)
public class ContentServicesTest {

    /**
     * A minimal article with a detailUrl; the share tests check that the shared text ends with it.
     */
    static final ArticleModel ARTICLE = GSON.fromJson("{\"title\":\"t\",\"detailUrl\":\"https://www.example.com/article/101\"}", ArticleModel.class);

    Activity activity;
    AppComponent app;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        activity = Robolectric.buildActivity(PSMainActivity.class).setup().get();
        app = AppComponent.from(new MQManager(activity));
        // With a null key no server config changes; the call only clears the static cache left by
        // an earlier test.
        useConfig(null, false);
    }

    /**
     * Sets a server config flag when key is not null, then clears AppConfigPresenter's static
     * cachedConfig by reflection so the next loadAppConfig fetches again and sees the new value.
     */
    void useConfig(String key, boolean value) throws Exception {
        if (key != null) {
            TestSupport.server().config(key, value);
        }
        Field cached = AppConfigPresenter.class.getDeclaredField("cachedConfig");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /**
     * Takes the next started intent, the share chooser, and returns the EXTRA_TEXT of the intent
     * it wraps in EXTRA_INTENT.
     */
    String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Maps each list element to one field as text and returns the list's toString, so ids 301 and
     * 302 give "[301, 302]".
     */
    static String values(OperationResult r, String key) {
        return ((List<?>) r.getValue(List.class)).stream().map(m -> field(m, key)).collect(Collectors.toList()).toString();
    }

    @Test
    public void resourceDownloadUrlOnlyForASignedInUserWhoseOrdersListIt() {
        OperationResult guest = call(c -> app.resource().loadResource("301", c));
        // A guest's resource has no downloadUrl key at all.
        assertFalse(GSON.toJsonTree(guest.getValue(Object.class)).getAsJsonObject().has("downloadUrl"));
        signUp(app);
        OperationResult signedIn = call(c -> app.resource().loadResource("301", c));
        assertEquals("https://www.example.com/download/301.pdf", field(signedIn.getValue(Object.class), "downloadUrl"));
        // Loading a resource while signed in records an order. With a page size of 1, page 1 holds
        // 302, the later load, and page 2 holds 301, so orders are listed newest first.
        assertEquals("[301]", values(call(c -> app.resource().loadResourceOrders(1, 10, c)), "resourceId"));
        call(c -> app.resource().loadResource("302", c));
        assertEquals("[302]", values(call(c -> app.resource().loadResourceOrders(1, 1, c)), "resourceId"));
        assertEquals("[301]", values(call(c -> app.resource().loadResourceOrders(2, 1, c)), "resourceId"));
    }

    @Test
    public void resourceFailuresCarryTheServerMessage() {
        // A missing resource gives the same server message whether or not the user is signed in,
        // while the order list needs a login.
        assertEquals("资源不存在", call(c -> app.resource().loadResource("999", c)).getMessage());
        assertEquals("请先登录", call(c -> app.resource().loadResourceOrders(1, 10, c)).getMessage());
        signUp(app);
        assertEquals("资源不存在", call(c -> app.resource().loadResource("999", c)).getMessage());
    }

    @Test
    public void shareArticlePaysTheRewardOnce() {
        signUp(app);
        // The first share pays a reward and shares text ending in the article's detailUrl; a
        // second share of the same article still succeeds, but with the plain message and no
        // reward.
        assertEquals("分享成功，金币已奉上，请查收！", call(c -> app.getShareManager().shareArticle(ARTICLE, c)).getMessage());
        assertTrue(sharedText().endsWith("https://www.example.com/article/101"));
        OperationResult again = call(c -> app.getShareManager().shareArticle(ARTICLE, c));
        assertEquals("分享成功！", again.getMessage());
        assertTrue(again.isSuccess());
    }

    @Test
    public void shareArticleErrorAndCancelFail() {
        // A context whose startActivity throws lets shareArticle reach its error path without a
        // chooser opening.
        ContextWrapper noShare = new ContextWrapper(activity) {
            @Override
            public void startActivity(Intent intent) {
                throw new IllegalStateException();
            }
        };
        ShareController controller = AppComponent.from(new MQManager(noShare)).getShareManager();
        assertEquals("分享出错", call(c -> controller.shareArticle(ARTICLE, c)).getMessage());
        // Calls the listener's onCancel directly; a cancelled share must report a failure with the
        // cancel message.
        OperationResult cancel = call(c -> new ArticleShareListener(controller, c).onCancel(null, 0));
        assertEquals("取消分享", cancel.getMessage());
        assertTrue(cancel.isFailure());
    }

    @Test
    public void shareAppLinksTheSharingUser() {
        assertEquals("分享成功！", call(app.getShareManager()::shareApp).getMessage());
        // A guest shares a link with uid=0; after sign-up, the uid is the user's id.
        assertTrue(sharedText().endsWith("/share/app?uid=0"));
        signUp(app);
        call(app.getShareManager()::shareApp);
        assertTrue(sharedText().endsWith("/share/app?uid=" + app.account().getUser().getId()));
    }

    @Test
    public void bannerSlidersComeFromTheCacheThenTheNetwork() {
        // The first load gives four sliders. A second load calls back once at once from the cache,
        // then again when the network answer arrives, so the test waits until calls reaches 2. The
        // first callback is not called again.
        TestSupport.Result first = new TestSupport.Result();
        app.slider().loadBannerSliders(first);
        assertEquals("[401, 402, 403, 404]", values(first.get(), "id"));
        TestSupport.Result second = new TestSupport.Result();
        app.slider().loadBannerSliders(second);
        assertEquals(1, second.calls);
        TestSupport.await(() -> second.calls == 2);
        assertEquals(1, first.calls);
        assertEquals("[401, 402, 403, 404]", values(second.result, "id"));
    }

    @Test
    public void reviewHidesVipAndTaskSliders() throws Exception {
        useConfig("review", true);
        try {
            // With review on, sliders 401 and 402 are left out.
            assertEquals("[403, 404]", values(call(app.slider()::loadBannerSliders), "id"));
        } finally {
            useConfig("review", false);
        }
    }

    @Test
    public void dailyTasksShowStoreGradeOnlyWhenStoreReviewIsSupported() throws Exception {
        // Two tasks appear by default and after a config load with the flag off. After useConfig,
        // which clears the cache, the config must be loaded again before store_grade shows up
        // between the other two tasks.
        assertEquals("[share_article, sign]", values(call(app.reward()::loadDailyTasks), "action"));
        call(app.appConfig()::loadAppConfig);
        assertEquals("[share_article, sign]", values(call(app.reward()::loadDailyTasks), "action"));
        useConfig("supportAppStoreReview", true);
        try {
            call(app.appConfig()::loadAppConfig);
            assertEquals("[share_article, store_grade, sign]", values(call(app.reward()::loadDailyTasks), "action"));
        } finally {
            useConfig("supportAppStoreReview", false);
        }
    }

    @Test
    public void completeTaskPaysOnce() {
        signUp(app);
        TaskPresenter tasks = app.reward();
        // "sign" pays 5 coins once, and a repeat is a failure. The done flags then read false for
        // share_article and true for sign, in daily list order.
        assertEquals("任务完成，获得5金币", call(c -> tasks.completeTask("sign", c)).getMessage());
        OperationResult again = call(c -> tasks.completeTask("sign", c));
        assertEquals("任务已完成过", again.getMessage());
        assertTrue(again.isFailure());
        assertEquals("[false, true]", values(call(tasks::loadDailyTasks), "done"));
        assertEquals("任务完成，获得20金币", call(tasks::completeStoreGrade).getMessage());
        assertEquals("[bind_phone, fill_profile]", values(call(tasks::loadNewTasks), "action"));
    }
}
