/*
 * Robolectric tests for the account API, run against the test server from TestSupport.server(),
 * which each test starts before it builds a PSMainActivity and wraps it in an AppComponent. Every
 * request goes through call(), which hands the request a TestSupport.Result as its callback and
 * returns the OperationResult that Result reports. Login state lives in app.store(), so a sign-up,
 * login or logout in one step changes what later steps see. Each test that needs its own account
 * takes a new number from fresh(), so repeat runs do not collide on an account the server already
 * knows.
 */
package com.valsanor.gqedu.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.valsanor.gqedu.TestSupport;
import com.valsanor.gqedu.main.activity.LessonPlayerActivity;
import com.valsanor.gqedu.main.activity.LoginActivity;
import com.valsanor.gqedu.main.activity.PSMainActivity;
import com.valsanor.gqedu.model.response.AuthResultModel;
import com.valsanor.gqedu.model.response.ResponseApiModel;
import com.valsanor.gqedu.model.response.UserAuthModel;
import com.valsanor.gqedu.model.response.UserModel;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.network.result.callback.ResultCallback;
import com.valsanor.gqedu.presenter.impl.AuthPresenter;
import com.valsanor.gqedu.result.OperationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import m.query.main.MQManager;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    static final Gson GSON = new Gson();
    /**
     * Seeded from the clock so separate runs start at different numbers; the modulo keeps it under
     * 90000000 before the first increment.
     */
    static long seq = System.nanoTime() / 1000 % 90000000;

    Activity activity;
    AppComponent app;
    AccountApi account;

    /**
     * Builds an 11-digit number that starts with 137, which is the form register and login accept;
     * the sum stays between 10000000 and 99999999, so the tail is always eight digits. For
     * example, seq = 5 gives "13710000005", and seq then becomes 6, so the next call differs
     * within one run.
     */
    static String fresh() {
        return "137" + (10000000 + seq++ % 90000000);
    }

    /**
     * Runs a request with a fresh TestSupport.Result as its callback and returns whatever r.get()
     * yields for it, so a test body reads like a plain function call.
     */
    static OperationResult call(Consumer<ResultCallback> request) {
        TestSupport.Result r = new TestSupport.Result();
        request.accept(r);
        return r.get();
    }

    /**
     * Reads one JSON property as text from any model, including the map entries of a List that
     * Gson returns, by serialising it with Gson. Numbers come back as text, so an order's coin of
     * -50 reads as "-50". A missing key gives null from get(), so the chained getAsString()
     * throws.
     */
    static String field(Object model, String key) {
        return GSON.toJsonTree(model).getAsJsonObject().get(key).getAsString();
    }

    /**
     * Ignores the register result, because only the login must pass, and asserts that login
     * succeeds. On return, app is logged in as the returned name.
     */
    static String signUp(AppComponent app) {
        String name = fresh();
        call(c -> app.account().register(name, "1234567", "1234567", "nick", c));
        assertTrue(call(c -> app.account().loginByPassword(name, "1234567", c)).isSuccess());
        return name;
    }

    @Before
    public void setUp() {
        TestSupport.server();
        activity = Robolectric.buildActivity(PSMainActivity.class).setup().get();
        app = AppComponent.from(new MQManager(activity));
        account = app.account();
    }

    /**
     * The first register succeeds and a second one with the same name must be refused with the
     * account-exists message, not treated as success.
     */
    @Test
    public void registerSignsUpOnce() {
        String name = fresh();
        OperationResult r = call(c -> account.register(name, "1234567", "1234567", "nick", c));
        assertEquals("注册成功", r.getMessage());
        assertTrue(r.isSuccess());
        assertEquals("账号已存在", call(c -> account.register(name, "1234567", "1234567", "nick", c)).getMessage());
    }

    @Test
    public void registerChecksInputBeforeSending() {
        String name = fresh();
        // Ten digits, one short of the 11-digit form, is refused for format; the remaining lines
        // each break one rule while the name stays valid.
        assertEquals("请输入正确的手机号码或者邮箱", call(c -> account.register("1380000000", "1234567", "1234567", "n", c)).getMessage());
        assertEquals("请设置昵称", call(c -> account.register(name, "1234567", "1234567", " ", c)).getMessage());
        // Six characters is refused, so a password must have at least seven.
        assertEquals("密码长度必须大于6位", call(c -> account.register(name, "123456", "123456", "n", c)).getMessage());
        OperationResult r = call(c -> account.register(name, "1234567", "1234568", "n", c));
        assertEquals("两次输入的密码不一致", r.getMessage());
        assertTrue(r.isFailure());
        // The account must still not exist, so none of the refused calls above registered it on
        // the server.
        assertFalse(call(c -> account.checkAccountExists(name, c)).getValue(Boolean.class));
    }

    @Test
    public void loginByPasswordStoresTheAuthResult() {
        // This number is an account the test server already holds; the stored result must carry
        // the same token, user id 1 and thirdType "5".
        OperationResult r = call(c -> account.loginByPassword("13800000000", "1234567", c));
        AuthResultModel stored = app.store().getAuthResult();
        assertEquals(r.getValue(AuthResultModel.class).getUserAuth().getToken(), stored.getUserAuth().getToken());
        assertEquals(1, stored.getUser().getId());
        assertEquals("5", stored.getThirdType());
    }

    @Test
    public void loginByPasswordRefusesBadInputAndWrongPassword() {
        // "a@b" is malformed, and "123456" is one character too short; both are refused with their
        // own messages before any password check.
        assertEquals("手机号或邮箱格式不正确", call(c -> account.loginByPassword("a@b", "1234567", c)).getMessage());
        assertEquals("密码格式不正确", call(c -> account.loginByPassword("13800000000", "123456", c)).getMessage());
        OperationResult r = call(c -> account.loginByPassword("13800000000", "7654321", c));
        assertEquals("账号或密码错误", r.getMessage());
        assertTrue(r.isFailure());
        // A refused login must not leave a session behind.
        assertFalse(account.isLoggedIn());
    }

    @Test
    public void loginHandsOnTheServerAnswer() {
        // Unlike loginByPassword, login hands back the raw ResponseApiModel, so a wrong password
        // shows up as isSuccess() == false on the model, carrying the server's message, and the
        // token appears as text inside getData().
        ResponseApiModel ok = call(c -> account.login("13800000000", "1234567", c)).getValue(ResponseApiModel.class);
        assertTrue(ok.isSuccess());
        assertTrue(ok.getData().contains("\"token\""));
        ResponseApiModel wrong = call(c -> account.login("13800000000", "nope", c)).getValue(ResponseApiModel.class);
        assertFalse(wrong.isSuccess());
        assertEquals("账号或密码错误", wrong.getMessage());
    }

    @Test
    public void loginsTakeAPasswordWithAmpersandAndPlus() {
        String name = fresh();
        assertTrue(call(c -> account.register(name, "my&pass+1", "my&pass+1", "nick", c)).isSuccess());
        assertTrue(call(c -> account.login(name, "my&pass+1", c)).getValue(ResponseApiModel.class).isSuccess());
        assertTrue(call(c -> account.loginByPassword(name, "my&pass+1", c)).isSuccess());
    }

    @Test
    public void checkLoginRejectsGuestsAndAcceptsAGoodToken() {
        OperationResult guest = call(account::checkLogin);
        // A guest gets a third state that is neither success nor failure, together with the
        // not-logged-in message.
        assertFalse(guest.isSuccess() || guest.isFailure());
        assertEquals("您还没有登录账号", guest.getMessage());
        signUp(app);
        String token = app.store().getAuthResult().getUserAuth().getToken();
        assertEquals(token, call(account::checkLogin).getValue(UserAuthModel.class).getToken());
    }

    /**
     * The stored token gets an expire of 1, far in the past, so checkLogin must renew it. The new
     * token must differ, be saved in the store and pass a second check. The old token is then put
     * back with an expire large enough that no renewal is due; the server refuses it, so
     * checkLogin fails with the expired message and clears the stored auth result.
     */
    @Test
    public void checkLoginRenewsADueTokenAndClearsARefusedOne() {
        signUp(app);
        AuthPresenter store = app.store();
        AuthResultModel auth = store.getAuthResult();
        String old = auth.getUserAuth().getToken();
        auth.setUserAuth(GSON.fromJson("{\"token\":\"" + old + "\",\"expire\":1}", UserAuthModel.class));
        store.saveAuthResult(auth);
        String renewed = call(account::checkLogin).getValue(UserAuthModel.class).getToken();
        assertNotEquals(old, renewed);
        assertEquals(renewed, store.getAuthResult().getUserAuth().getToken());
        assertTrue(call(account::checkLogin).isSuccess());

        auth.setUserAuth(GSON.fromJson("{\"token\":\"" + old + "\",\"expire\":4102444800000}", UserAuthModel.class));
        store.saveAuthResult(auth);
        OperationResult r = call(account::checkLogin);
        assertEquals("账号已经过期，请重新登录！", r.getMessage());
        assertTrue(r.isFailure());
        assertNull(store.getAuthResult());
    }

    @Test
    public void fetchUserInfoSavesTheUser() {
        assertEquals("您还没有登录账号", call(account::fetchUserInfo).getMessage());
        String name = signUp(app);
        AuthResultModel auth = app.store().getAuthResult();
        // Drops the user from the saved auth result so that fetchUserInfo has to load it again and
        // write it back.
        auth.setUser(null);
        app.store().saveAuthResult(auth);
        UserModel user = call(account::fetchUserInfo).getValue(UserModel.class);
        assertEquals(name, field(user, "username"));
        // account.getUser() returns the same id as the fetched user, so fetchUserInfo saved the
        // user it fetched.
        assertEquals(user.getId(), account.getUser().getId());
    }

    @Test
    public void checkAccountExistsAsksOnlyForAWellFormedAccount() {
        assertTrue(call(c -> account.checkAccountExists("13800000000", c)).getValue(Boolean.class));
        TestSupport.Result r = new TestSupport.Result();
        // Uses a Result directly and reads r.result without get(): a 12-digit number is refused
        // locally, and the callback has already been called when checkAccountExists returns.
        account.checkAccountExists("138000000001", r);
        assertEquals("请输入正确的手机号码或邮箱", r.result.getMessage());
        assertTrue(r.result.isFailure());
    }

    @Test
    public void logoutEndsTheSession() {
        assertFalse(account.isLoggedIn());
        assertNull(account.getUser());
        signUp(app);
        assertTrue(account.isLoggedIn());
        assertEquals(account.getAuthResult().getUser().getId(), account.getUser().getId());
        account.logout();
        // Logging out twice must be harmless; the second call finds no session and leaves the
        // state logged out.
        account.logout();
        assertFalse(account.isLoggedIn());
        assertNull(account.getAuthResult());
    }

    @Test
    public void requireLoginOpensLoginForGuests() throws Exception {
        // A guest gets false, a LoginActivity start and a toast.
        assertFalse(account.requireLogin());
        assertOpensLogin();
        assertEquals("您还没有登录账号，请先去登录账号！", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent().putExtra(LessonPlayerActivity.STRING_EXTRA_LESSON_ID, "201");
        LessonPlayerActivity player = Robolectric.buildActivity(LessonPlayerActivity.class, intent).setup().get();
        // From a LessonPlayerActivity, requireLogin also sets that player's private resumeReload
        // flag, read here by reflection.
        AppComponent.from(new MQManager(player)).account().requireLogin();
        assertOpensLogin();
        Field reload = LessonPlayerActivity.class.getDeclaredField("resumeReload");
        reload.setAccessible(true);
        assertTrue(reload.getBoolean(player));

        signUp(app);
        assertTrue(account.requireLogin());
        // Once signed in, requireLogin returns true and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Takes the next started intent off the queue and checks that it targets LoginActivity;
     * because it consumes the intent, a second check looks at the next start.
     */
    void assertOpensLogin() {
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
