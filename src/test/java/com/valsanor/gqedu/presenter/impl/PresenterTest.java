/*
 * Robolectric tests for the app-config, auth-store and web JavaScript bridge presenters, each
 * built through AppComponent.from on an MQManager wrapping a PSMainActivity. AppConfigPresenter's
 * config lives in a static cachedConfig, so cache() sets it by reflection and tests that change it
 * reset it in finally. Screen openings are checked by taking the next started intent from the
 * activity's shadow; bridge calls that post to the main looper need it idled before their effect
 * is visible.
 */
package com.valsanor.gqedu.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.valsanor.gqedu.R;
import com.valsanor.gqedu.TestSupport;
import com.valsanor.gqedu.main.activity.ArticleDetailActivity;
import com.valsanor.gqedu.main.activity.LessonPlayerActivity;
import com.valsanor.gqedu.main.activity.LoginActivity;
import com.valsanor.gqedu.main.activity.PSMainActivity;
import com.valsanor.gqedu.main.activity.ResourceActivity;
import com.valsanor.gqedu.main.activity.WebBrowserActivity;
import com.valsanor.gqedu.model.response.AppConfigModel;
import com.valsanor.gqedu.model.response.AuthResultModel;
import com.valsanor.gqedu.network.AppComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import m.query.main.MQManager;

@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    PSMainActivity a;
    MQManager $;

    @Before
    public void setUp() {
        TestSupport.server();
        a = Robolectric.buildActivity(PSMainActivity.class).setup().get();
        $ = new MQManager(a);
    }

    /**
     * Writes AppConfigPresenter's static cachedConfig; null makes the next loadAppConfig fetch
     * from the server.
     */
    static void cache(AppConfigModel config) throws Exception {
        Field f = AppConfigPresenter.class.getDeclaredField("cachedConfig");
        f.setAccessible(true);
        f.set(null, config);
    }

    /**
     * Takes the next started intent, checks that it targets class c and returns it for checks on
     * its extras.
     */
    Intent started(Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void appConfigFetchedOnceThenCached() throws Exception {
        cache(null);
        try {
            TestSupport.Result first = new TestSupport.Result();
            AppComponent.from($).appConfig().loadAppConfig(first);
            AppConfigModel config = first.get().getValue(AppConfigModel.class);
            assertFalse(config.isReview());

            // The server now says review, but the second load must call back once with the same
            // cached instance; only after the cache is cleared does a load see review == true.
            TestSupport.server().config("review", true);
            TestSupport.Result cached = new TestSupport.Result();
            AppComponent.from($).appConfig().loadAppConfig(cached);
            assertEquals(1, cached.calls);
            assertSame(config, cached.result.getValue(AppConfigModel.class));

            cache(null);
            TestSupport.Result fresh = new TestSupport.Result();
            AppComponent.from($).appConfig().loadAppConfig(fresh);
            assertTrue(fresh.get().getValue(AppConfigModel.class).isReview());
        } finally {
            TestSupport.server().config("review", false);
            cache(null);
        }
    }

    @Test
    public void channelPlaceholderAndPageOpeners() {
        AppConfigPresenter config = AppComponent.from($).appConfig();
        // The channel is empty in this test build.
        assertEquals("", config.getChannel());

        config.openWebPage("https://www.example.com/summer");
        assertEquals("https://www.example.com/summer", started(WebBrowserActivity.class).getStringExtra("STRING_EXTRA_URL"));

        config.openInBrowser("https://www.example.com/topic");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.example.com/topic"), view.getData());
    }

    @Test
    public void permissionAnswerGrantedOrDenied() {
        String[] camera = {Manifest.permission.CAMERA};
        TestSupport.Result r = new TestSupport.Result();
        AppComponent.from($).appConfig().requestPermissions(camera, r);
        // The request uses code 100. An answer with code 7 is ignored (calls stays 0); 0 (granted)
        // succeeds. Denied, an empty grant array and a mix of granted and denied each fail, giving
        // four callbacks in total.
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);

        a.onRequestPermissionsResult(7, camera, new int[]{0});
        assertEquals(0, r.calls);
        a.onRequestPermissionsResult(100, camera, new int[]{0});
        assertTrue(r.result.isSuccess());
        a.onRequestPermissionsResult(100, camera, new int[]{-1});
        assertTrue(r.result.isFailure());
        a.onRequestPermissionsResult(100, camera, new int[0]);
        assertTrue(r.result.isFailure());
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{0, -1});
        assertTrue(r.result.isFailure());
        assertEquals(4, r.calls);
    }

    @Test
    public void launcherRecordsFirstOpenTimeOnce() throws Exception {
        // The first launch records a positive open time. After 5 ms, a new launch would record a
        // larger value if it wrote again, so an equal value proves the time is written only once.
        long first = AppComponent.from($).store().getOpenTime();
        assertTrue(first > 0);
        Thread.sleep(5);
        PSMainActivity again = Robolectric.buildActivity(PSMainActivity.class).setup().get();
        assertEquals(first, AppComponent.from(new MQManager(again)).store().getOpenTime());
    }

    @Test
    public void authResultStoredAndOpenDateKeptPerUser() {
        AuthPresenter store = AppComponent.from($).store();
        // Starts from no auth result, and saves the guest's open date first.
        store.clearAuthResult();
        assertNull(store.getAuthResult());
        store.saveOpenAppDate("2019-05-01");

        TestSupport.Result login = new TestSupport.Result();
        AppComponent.from($).account().loginByPassword("13800000000", "1234567", login);
        assertTrue(login.get().isSuccess());
        AuthResultModel auth = store.getAuthResult();
        // After login the open date is read per user, so it is empty until saved, and saving
        // writes a property whose key ends with the user's id.
        assertEquals("", store.getOpenAppDate());
        store.saveOpenAppDate("2019-05-02");
        assertTrue($.propExist("APP_PROP_OPEN_APP_DATE_" + auth.getUser().getId()));

        store.clearAuthResult();
        assertNull(store.getAuthResult());
        // Clearing the auth result returns the guest's date, and saving the auth result again
        // brings back the user's date.
        assertEquals("2019-05-01", store.getOpenAppDate());

        store.saveAuthResult(auth);
        assertEquals(auth.getUserAuth().getToken(), store.getAuthResult().getUserAuth().getToken());
        assertEquals("2019-05-02", store.getOpenAppDate());
    }

    @Test
    public void jsBridgeOpensScreensAndFiresEvents() {
        WebJsBridge js = AppComponent.from($).getJsBridge();
        js.article("101");
        assertEquals("101", started(ArticleDetailActivity.class).getStringExtra(ArticleDetailActivity.STRING_EXTRA_ARTICLE_ID));
        js.file("301");
        assertEquals("301", started(ResourceActivity.class).getStringExtra(ResourceActivity.STRING_EXTRA_RESOURCE_ID));
        js.lesson("201");
        assertEquals("201", started(LessonPlayerActivity.class).getStringExtra(LessonPlayerActivity.STRING_EXTRA_LESSON_ID));
        js.openUrlInApp("https://www.example.com/topic");
        assertEquals("https://www.example.com/topic", started(WebBrowserActivity.class).getStringExtra("STRING_EXTRA_URL"));
        // The login screen opens only after the main looper runs, so it must be idled before
        // started() checks it.
        js.login();
        shadowOf(Looper.getMainLooper()).idle();
        started(LoginActivity.class);

        // The first argument is a comma-separated list and the index counts from zero, so 1 opens
        // the second URL.
        js.showImage("https://img.example.com/a.jpg,https://img.example.com/b.jpg,https://img.example.com/c.jpg", 1);
        assertEquals(Uri.parse("https://img.example.com/b.jpg"), shadowOf(a).getNextStartedActivity().getData());

        final int[] fired = new int[1];
        $.setEvent("jsEvent", option -> fired[0]++);
        js.fireEvent("jsEvent");
        // An event with no listener is ignored; only the one listener counts, so fired stays 1.
        js.fireEvent("noListener");
        assertEquals(1, fired[0]);
    }

    @Test
    public void jsBridgeStopsTheWebPageRefresh() {
        Intent open = new Intent(a, WebBrowserActivity.class).putExtra("STRING_EXTRA_URL", "https://www.example.com/topic");
        WebBrowserActivity web = Robolectric.buildActivity(WebBrowserActivity.class, open).setup().get();
        // The bridge is the object the WebBrowserActivity registered on its WebView under the name
        // "app", so its calls act on that page's refresh view.
        WebJsBridge js = (WebJsBridge) shadowOf((WebView) web.findViewById(R.id.wv_main)).getJavascriptInterface("app");
        XRefreshView refresh = web.getWebLayout().toView(XRefreshView.class);
        XRefreshViewHeader header = refresh.getCustomHeaderView(XRefreshViewHeader.class);
        XRefreshViewFooter footer = refresh.getCustomFooterView(XRefreshViewFooter.class);

        header.setMessage("...");
        footer.setMessage("...");
        // loadDone hides the footer and leaves the header visible, once the main looper has run.
        js.loadDone();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(View.VISIBLE, header.getVisibility());

        footer.setMessage("...");
        js.loadSuccess();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, footer.getVisibility());

        // An error sets the same text on both header and footer.
        js.loadError("加载失败");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加载失败", header.getText().toString());
        assertEquals("加载失败", footer.getText().toString());

        // A bridge built on the main activity, which is not a web page, must leave the browser's
        // header text unchanged.
        AppComponent.from($).getJsBridge().loadError("not a web page");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加载失败", header.getText().toString());
    }
}
