/*
 * Robolectric tests that drive the app's screens against the stub API server started in setUp.
 * TestSupport.await runs the main looper so that HTTP answers posted there get processed. Small
 * helpers read pager pages, tab labels, laid-out RecyclerView rows and private fields by
 * reflection. The tests then check what each screen shows, paging and a retry after a failed page,
 * state kept across recreation, favourites before and after login, the login form's checks, and
 * the toasts for missing items.
 */
package com.valsanor.gqedu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsanor.gqedu.R;
import com.valsanor.gqedu.TestSupport;
import com.valsanor.gqedu.common.constants.ApiUrls;
import com.valsanor.gqedu.main.activity.ArticleDetailActivity;
import com.valsanor.gqedu.main.activity.LessonPlayerActivity;
import com.valsanor.gqedu.main.activity.LoginActivity;
import com.valsanor.gqedu.main.activity.PSMainActivity;
import com.valsanor.gqedu.main.activity.ResourceActivity;
import com.valsanor.gqedu.main.activity.WebBrowserActivity;
import com.valsanor.gqedu.main.fragment.CategoryFragment;
import com.valsanor.gqedu.main.fragment.CategoryListFragment;
import com.valsanor.gqedu.main.fragment.LessonListFragment;
import com.valsanor.gqedu.model.response.ArticleModel;
import com.valsanor.gqedu.network.AppComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m.query.adapter.MQRecyclerViewAdapter;
import m.query.main.MQManager;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // Starts the server and sets the API address property only on the first call; later calls
        // just return it. This must run before any screen reads the base address.
        TestSupport.server();
    }

    static <T extends Activity> T open(Class<T> c, String extra, String value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra(extra, value);
        // setup() drives the activity through create, start and resume until it is visible. The
        // single string extra is set before that.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Fragment page(View root, int i) {
        // Returns getItem(i) from the vp_main pager's adapter; the cast fails if that adapter is
        // not a FragmentPagerAdapter.
        return ((FragmentPagerAdapter) ((ViewPager) root.findViewById(R.id.vp_main)).getAdapter()).getItem(i);
    }

    static List<TextView> tabs(View root) {
        // The tab layout's first child is taken as the strip, and each child of the strip is cast
        // to TextView as one tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tl_main)).getChildAt(0);
        List<TextView> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add((TextView) strip.getChildAt(i));
        }
        return tabs;
    }

    static List<String> texts(List<? extends View> views, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views) {
            // An id of 0 reads each view itself as a TextView; any other id reads that child of
            // each view.
            out.add(((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString());
        }
        return out;
    }

    /**
     * Returns only the attached children, that is the rows currently laid out, not the adapter's
     * full item count.
     */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static RecyclerView awaitRows(Fragment f, int id, int count) {
        // Waits until the fragment has a view, the list shows at least one row, and the adapter
        // holds exactly count items. An adapter holding any other number keeps waiting until the
        // 15-second limit fails the test.
        TestSupport.await(() -> f.getView() != null && f.getView().findViewById(id) != null
                && ((RecyclerView) f.getView().findViewById(id)).getChildCount() > 0
                && ((RecyclerView) f.getView().findViewById(id)).getAdapter().getItemCount() == count);
        return f.getView().findViewById(id);
    }

    @Test
    public void launcherShowsLessonsAndCategories() {
        PSMainActivity a = Robolectric.buildActivity(PSMainActivity.class).setup().get();
        View root = a.findViewById(android.R.id.content);
        RecyclerView lessons = awaitRows(page(root, 0), R.id.rv_list, 3);
        List<String> tabs = texts(tabs(root), 0);
        System.out.println("tabs: " + tabs);
        System.out.println(tabs.get(0) + ": " + texts(rows(lessons), R.id.tv_title));
        assertEquals(Arrays.asList("课程", "分类"), tabs);
        assertTrue(page(root, 0) instanceof LessonListFragment);
        assertTrue(page(root, 1) instanceof CategoryFragment);
        assertEquals(Arrays.asList("小学数学思维课", "初中英语语法课", "高中物理力学课"), texts(rows(lessons), R.id.tv_title));
    }

    static void awaitToast(String text) {
        // Only the latest toast counts, so an earlier toast with this text does not end the wait
        // once another toast follows it.
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field inherited from a
            // superclass is not found and fails the test.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static View categories() {
        return categories(Robolectric.buildActivity(PSMainActivity.class).setup().get()).getView();
    }

    // Opens the launcher's 分类 tab and waits for its three child-category tabs
    static Fragment categories(PSMainActivity a) {
        // Switches to the second tab, then finds that page by the tag the FragmentPagerAdapter
        // gave it in the activity's manager.
        tabs(a.findViewById(android.R.id.content)).get(1).performClick();
        Fragment categories = shown(a.getSupportFragmentManager(), 1);
        // Reads the category fragment's own tl_main strip, not the launcher's.
        TestSupport.await(() -> categories.getView() != null && categories.getView().findViewById(R.id.tl_main) != null
                && tabs(categories.getView()).size() == 3);
        return categories;
    }

    @Test
    public void categoryTabHoldsAListPerChildCategory() {
        View categories = categories();
        assertEquals(Arrays.asList("学习方法", "考试资讯", "家长课堂"), texts(tabs(categories), 0));
        for (int i = 0; i < 3; i++) {
            assertTrue(page(categories, i) instanceof CategoryListFragment);
        }
        tabs(categories).get(2).performClick();
        RecyclerView parents = awaitRows(page(categories, 2), R.id.rv_list, 1);
        assertEquals(Arrays.asList("如何与孩子沟通"), texts(rows(parents), R.id.tv_title));
    }

    static Fragment shown(FragmentManager manager, int i) {
        // FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + item id,
        // and by default the item id is the position. This returns the instance the manager
        // actually holds, which can differ from what a fresh getItem call returns.
        return manager.findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i);
    }

    @Test
    public void categoryListKeepsItsCategoryWhenRecreated() {
        // The controller is kept so the same activity can be recreated, which rebuilds its
        // fragments from saved state.
        ActivityController<PSMainActivity> c = Robolectric.buildActivity(PSMainActivity.class).setup();
        View before = categories(c.get()).getView();
        tabs(before).get(2).performClick();
        awaitRows(page(before, 2), R.id.rv_list, 1);

        Fragment categories = categories(c.recreate().get());
        tabs(categories.getView()).get(2).performClick();
        // The restored page is looked up in the category fragment's child manager, which is where
        // this test expects the pager's pages to live.
        View parents = shown(categories.getChildFragmentManager(), 2).getView();
        TestSupport.await(() -> parents.findViewById(R.id.rv_list) != null
                && ((RecyclerView) parents.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 1);
        List<?> items = ((MQRecyclerViewAdapter<?, ?>) ((RecyclerView) parents.findViewById(R.id.rv_list)).getAdapter()).getDataSource();
        assertEquals("如何与孩子沟通", ((ArticleModel) items.get(0)).getTitle());
    }

    @Test
    public void categoryListPagesAndAsksAgainAfterAFailedPage() {
        Fragment list = page(categories(), 0);
        RecyclerView rv = awaitRows(list, R.id.rv_list, 10);
        View row = rv.getChildAt(0);
        assertEquals("如何制定学习计划", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_type).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_tag).getVisibility());

        // Read by reflection so the test can watch the private loading flag of the list's paging
        // object.
        Object refresh = field(list, "refreshManager");
        String url = ApiUrls.ARTICLES_URL;
        // Points the article URL at a missing path only for the scroll below, so the next-page
        // request fails. The finally block puts the real URL back even if the scroll throws.
        ApiUrls.ARTICLES_URL = ApiUrls.BASE_URL + "/missing?%s%s%s%s";
        try {
            rv.scrollBy(0, 10000);
        } finally {
            ApiUrls.ARTICLES_URL = url;
        }
        // The flag is already set when scrollBy returns, because the scroll listener runs
        // synchronously, before any answer arrives.
        assertTrue((Boolean) field(refresh, "loading"));
        TestSupport.await(() -> !(Boolean) field(refresh, "loading"));
        // The failed page added nothing, so the list still holds the first 10 items.
        assertEquals(10, rv.getAdapter().getItemCount());

        // A 1-pixel upward scroll comes first. At the end of the list the next large scroll then
        // has a positive dy and reaches the end again, which starts another load.
        rv.scrollBy(0, -1);
        rv.scrollBy(0, 10000);
        // The retry asks for the same page again and adds one item, so 10 + 1 = 11. Because that
        // page was short, the final scroll starts no load and loading stays false.
        awaitRows(list, R.id.rv_list, 11);
        rv.scrollBy(0, -1);
        rv.scrollBy(0, 10000);
        assertFalse((Boolean) field(refresh, "loading"));
    }

    @Test
    public void lessonRowShowsHitsAndOpensThePlayer() {
        PSMainActivity a = Robolectric.buildActivity(PSMainActivity.class).setup().get();
        // Row 2 is the third lesson, so its click should start the player with that lesson's id.
        View row = awaitRows(page(a.findViewById(android.R.id.content), 0), R.id.rv_list, 3).getChildAt(2);
        assertEquals("高中物理力学课简介", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
        assertEquals("300人已学习", ((TextView) row.findViewById(R.id.tv_click)).getText().toString());
        row.performClick();
        // Robolectric records started intents instead of launching them; this returns the next
        // one.
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("203", player.getStringExtra(LessonPlayerActivity.STRING_EXTRA_LESSON_ID));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void lessonDetailShowsLessonCollectsAndShares() {
        LessonPlayerActivity p = open(LessonPlayerActivity.class, LessonPlayerActivity.STRING_EXTRA_LESSON_ID, "201");
        View d = page(p.findViewById(android.R.id.content), 0).getView();
        // Waits on the title because the detail arrives over HTTP after the page is created.
        TestSupport.await(() -> text(d, R.id.tv_lesson_detail_title).length() > 0);
        assertEquals("小学数学思维课", text(d, R.id.tv_lesson_detail_title));
        assertEquals("王老师", text(d, R.id.tv_lesson_detail_author));
        assertEquals("100人已学习", text(d, R.id.tv_lesson_detail_click));
        assertEquals("共2节课", text(d, R.id.tv_lesson_detail_count));
        // The WebView shadow records the HTML passed to loadDataWithBaseURL, so the body markup
        // can be checked without rendering.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.wv_lesson_detail_content)).getLastLoadDataWithBaseURL().data
                .contains("<body><h3>小学数学思维课</h3><p>课程介绍。</p></body>"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_recommends).getVisibility());
        RecyclerView recommends = d.findViewById(R.id.rv_recommends);
        TestSupport.await(() -> recommends.getChildCount() == 2);
        assertEquals(Arrays.asList("初中英语语法课", "高中物理力学课"), texts(rows(recommends), R.id.tv_title));

        ImageView star = d.findViewById(R.id.iv_lesson_detail_collect);
        // Collecting while logged out only shows a login prompt toast, and the icon stays the
        // empty star.
        star.performClick();
        awaitToast("请先登录");
        assertEquals(R.mipmap.icon_star_collect, shadowOf(star.getDrawable()).getCreatedFromResId());
        d.findViewById(R.id.iv_lesson_detail_share).performClick();
        awaitToast("分享成功！");

        TestSupport.Result login = new TestSupport.Result();
        // Logs in through the app's account component, not the login screen. Result.get blocks
        // until the answer arrives.
        AppComponent.from(new MQManager(p)).account().loginByPassword("13800000000", "1234567", login);
        assertTrue(login.get().isSuccess());
        // Once logged in, clicks toggle: the first collects the item and fills the star, the
        // second removes it and empties the star.
        star.performClick();
        awaitToast("收藏成功");
        assertEquals(R.mipmap.icon_star_collect_full, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        awaitToast("取消收藏成功");
        assertEquals(R.mipmap.icon_star_collect, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void outlineListsTheSessions() {
        LessonPlayerActivity p = open(LessonPlayerActivity.class, LessonPlayerActivity.STRING_EXTRA_LESSON_ID, "203");
        View root = p.findViewById(android.R.id.content);
        View d = page(root, 0).getView();
        TestSupport.await(() -> text(d, R.id.tv_lesson_detail_title).length() > 0);
        assertEquals(Arrays.asList("详情", "目录"), texts(tabs(root), 0));
        tabs(root).get(1).performClick();
        // Opening the second tab should load lesson 203's four sessions into rv_lesson_session.
        RecyclerView sessions = awaitRows(page(root, 1), R.id.rv_lesson_session, 4);
        assertEquals(Arrays.asList("第1讲", "第2讲", "第3讲", "第4讲"), texts(rows(sessions), R.id.tv_name));
    }

    @Test
    public void loginFormLogsInAndCloses() {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) l.findViewById(R.id.et_user_account)).setText("13800000000");
        EditText password = l.findViewById(R.id.et_user_password);
        // A too-short password is rejected on the device: the toast is already shown after the
        // click, with no await.
        password.setText("123");
        l.findViewById(R.id.btn_login).performClick();
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong password goes to the server. Its answer brings an error toast,
        // and the screen stays open.
        password.setText("7654321");
        l.findViewById(R.id.btn_login).performClick();
        awaitToast("账号或密码错误");
        assertFalse(l.isFinishing());

        password.setText("1234567");
        l.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the activity; the wait polls isFinishing while running the
        // main looper.
        TestSupport.await(l::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The check goes through a fresh MQManager, so the test expects the login state to outlive
        // the manager the screen used.
        assertTrue(AppComponent.from(new MQManager(l)).account().isLoggedIn());
    }

    @Test
    public void detailScreensShowTheirItem() {
        ArticleDetailActivity article = open(ArticleDetailActivity.class, ArticleDetailActivity.STRING_EXTRA_ARTICLE_ID, "101");
        TestSupport.await(() -> text(article, R.id.tv_title).equals("如何制定学习计划"));
        assertTrue(shadowOf((WebView) article.findViewById(R.id.wv_article_detail)).getLastLoadDataWithBaseURL().data
                .contains("<p>如何制定学习计划 正文。</p>"));
        // An unknown id only shows a not-found toast; the returned activity is not used.
        open(ArticleDetailActivity.class, ArticleDetailActivity.STRING_EXTRA_ARTICLE_ID, "999");
        awaitToast("文章不存在");

        ResourceActivity resource = open(ResourceActivity.class, ResourceActivity.STRING_EXTRA_RESOURCE_ID, "301");
        TestSupport.await(() -> text(resource, R.id.tv_title).equals("小学数学练习册"));
        open(ResourceActivity.class, ResourceActivity.STRING_EXTRA_RESOURCE_ID, "999");
        awaitToast("资源不存在");

        // The URL extra goes straight into the WebView with no server call, so no await is needed.
        WebBrowserActivity web = open(WebBrowserActivity.class, "STRING_EXTRA_URL", "https://www.example.com/summer");
        assertEquals("https://www.example.com/summer", shadowOf((WebView) web.findViewById(R.id.wv_main)).getLastLoadedUrl());
    }
}
