/*
 * Robolectric tests for the coin API, run against the test server; each test builds a
 * PSMainActivity and an AppComponent and reuses the call, field, signUp and GSON helpers from
 * AccountApiTest. Tests sign up first when the server needs a session, and check results through
 * the message, the failure flag or fields read from the returned models.
 */
package com.valsanor.gqedu.network.api;

import static com.valsanor.gqedu.network.api.AccountApiTest.GSON;
import static com.valsanor.gqedu.network.api.AccountApiTest.call;
import static com.valsanor.gqedu.network.api.AccountApiTest.field;
import static com.valsanor.gqedu.network.api.AccountApiTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valsanor.gqedu.TestSupport;
import com.valsanor.gqedu.main.activity.LoginActivity;
import com.valsanor.gqedu.main.activity.PSMainActivity;
import com.valsanor.gqedu.model.response.OrderModel;
import com.valsanor.gqedu.network.AppComponent;
import com.valsanor.gqedu.result.OperationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import m.query.main.MQManager;

@RunWith(RobolectricTestRunner.class)
public class CoinApiTest {

    Activity activity;
    AppComponent app;
    CoinApi coin;

    @Before
    public void setUp() {
        TestSupport.server();
        activity = Robolectric.buildActivity(PSMainActivity.class).setup().get();
        app = AppComponent.from(new MQManager(activity));
        coin = app.coin();
    }

    /**
     * Recharge option "1" gives enough coins for action "502", which returns an order whose coin
     * is -50. Fetching that order by its id must give the same JSON, field for field.
     */
    @Test
    public void rechargeThenSpendGivesAnOrder() {
        signUp(app);
        assertEquals("充值成功", call(c -> coin.recharge("1", c)).getMessage());
        OrderModel order = call(c -> coin.submitAction("502", c)).getValue(OrderModel.class);
        assertEquals("-50", field(order, "coin"));
        OrderModel fetched = call(c -> coin.fetchOrder(field(order, "id"), c)).getValue(OrderModel.class);
        assertEquals(GSON.toJson(order), GSON.toJson(fetched));
    }

    @Test
    public void coinCallsPassOnTheServerRefusal() {
        // As a guest, submitting is refused with the log-in-first message, and order "O0" is
        // unknown; after sign-up, a withdraw with no coins fails with the not-enough-coins
        // message.
        assertEquals("请先登录", call(c -> coin.submitAction("502", c)).getMessage());
        assertEquals("订单不存在", call(c -> coin.fetchOrder("O0", c)).getMessage());
        signUp(app);
        OperationResult r = call(c -> coin.withdraw("502", c));
        assertEquals("金币不足", r.getMessage());
        assertTrue(r.isFailure());
    }

    @Test
    public void listsShowTypesChangesAndTheNewRecord() {
        signUp(app);
        // Recharge option "2" adds a record of 300 coins, which must come first in the record
        // list. There are two recharge types, the first worth 60 coins, and the second entry in
        // the change list has id 502.
        call(c -> coin.recharge("2", c));
        List<?> records = call(coin::fetchCoinRecords).getValue(List.class);
        assertEquals("充值300金币", field(records.get(0), "title"));
        assertEquals("300", field(records.get(0), "coin"));
        List<?> types = call(coin::fetchRechargeTypes).getValue(List.class);
        assertEquals(2, types.size());
        assertEquals("60", field(types.get(0), "coin"));
        List<?> changes = call(coin::fetchCoinChanges).getValue(List.class);
        assertEquals("502", field(changes.get(1), "id"));
    }

    @Test
    public void followNeedsALogin() {
        // As a guest, follow starts LoginActivity; the guest callback may never be called, so the
        // last line accepts null as well as a failure.
        TestSupport.Result guest = new TestSupport.Result();
        coin.follow("201", guest);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        signUp(app);
        assertTrue(call(c -> coin.follow("201", c)).isSuccess());
        // An empty lesson id is refused with the missing-lesson message.
        assertEquals("缺少课程", call(c -> coin.follow("", c)).getMessage());
        assertTrue(guest.result == null || guest.result.isFailure());
    }
}
