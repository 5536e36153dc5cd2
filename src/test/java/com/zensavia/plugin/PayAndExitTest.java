/*
 * Drives the pay plugin's pay and channelPay and the game plugin's exitGame against
 * MiCommplatform, and reads the results from the logs and from what MiCommplatform recorded. pay
 * only asks the host for an order. channelPay checks the host's order, posts the purchase to the
 * main looper and reports Mi's answer through ResultListenerHelper. Each test builds the game
 * activity before the plugin and runs posted work with idle.
 */
package com.zensavia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.mygame.tssg.MainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.zensavia.sdk.ZensaVia;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.sdk.plugin.impl.IGamePlugin;
import com.zensavia.sdk.plugin.impl.IPayPlugin;
import com.zensavia.sdk.utils.GsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PayAndExitTest {
    private Activity game;
    private IPayPlugin plugin;

    @Before
    public void createPlugin() throws Exception {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The plugin is created by class name, as HostExample's host does, so it needs a public
        // no-argument constructor.
        plugin = (IPayPlugin) Class.forName("com.zensavia.plugin.XIAOMISDKPayPlugin").newInstance();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The role has no serverId, and its numeric fields reach Mi's extras as strings.
     */
    private static PayParams payParams() {
        return GsonUtils.getGson().fromJson("{productName:'60 gems',roleInfo:{roleId:'r1',roleName:'Hero',"
                + "roleLevel:12,roleBalance:300,roleVip:3,rolePartyName:'Guild',serverName:'Server 1'}}", PayParams.class);
    }

    /** The data the host hands back from its server for channelPay. */
    private static CustomData order(String totalPrice) throws Exception {
        CustomData data = new CustomData();
        data.put("payParams", payParams());
        data.put("order_id", "order-1");
        // order_json_data is a JSON string, not an object, and totalPrice is a string that becomes
        // a whole amount: "600" gives amount 600.
        data.put("order_json_data", new JSONObject().put("extInfo", "ext-1").put("totalPrice", totalPrice).toString());
        return data;
    }

    private void channelPay(CustomData data) {
        // Clearing the logs first lets each call's asserts see only that call's results.
        ShadowLog.reset();
        plugin.invokeMethod("channelPay", data);
        idle();
    }

    @Test
    public void payAsksTheHostForAnOrder() {
        CustomData data = new CustomData();
        data.put("payParams", payParams());
        plugin.pay(data);
        // pay writes an empty channel_json_data into the caller's own data before it asks the host
        // for an order.
        assertEquals("", data.getString("channel_json_data"));
        assertTrue(Logs.has(ZensaVia.LOG_TAG, "channelPayOrder"));
    }

    @Test
    public void payWithoutPayParamsFails() {
        CustomData nullParams = new CustomData();
        nullParams.put("payParams", null);
        // Null data, a missing key and a null value are all treated alike: a -107 failure and no
        // order request.
        for (CustomData data : new CustomData[]{null, new CustomData(), nullParams}) {
            ShadowLog.reset();
            plugin.pay(data);
            assertTrue(Logs.has(ResultListenerHelper.LOG_TAG, "payFail -107 参数错误"));
            assertFalse(Logs.has(ZensaVia.LOG_TAG, "channelPayOrder"));
        }
    }

    @Test
    public void channelPayHandsThePurchaseToMiAndQueriesAPaidOrder() throws Exception {
        MiCommplatform.getInstance().setPayCode(0);
        // The purchase is posted rather than made at once, so MiCommplatform has no buy info until
        // the looper idles.
        plugin.invokeMethod("channelPay", order("600"));
        assertNull(MiCommplatform.getInstance().getBuyInfo());
        idle();
        MiBuyInfo info = MiCommplatform.getInstance().getBuyInfo();
        assertEquals("order-1", info.getCpOrderId());
        assertEquals("ext-1", info.getCpUserInfo());
        // The amount comes from totalPrice "600"; order_id becomes the CP order ID and extInfo the
        // CP user info.
        assertEquals(600, info.getAmount());
        assertEquals("60 gems", info.getPurchaseName());
        Bundle extra = info.getExtraInfo();
        assertEquals("300", extra.getString("balance"));
        assertEquals("3", extra.getString("vip"));
        assertEquals("12", extra.getString("lv"));
        assertEquals("Guild", extra.getString("partyName"));
        assertEquals("Hero", extra.getString("roleName"));
        assertEquals("r1", extra.getString("roleId"));
        assertEquals("Server 1", extra.getString("serverName"));
        // With pay code 0 the plugin asks the host to query the order and passes only its
        // order_id.
        assertTrue(Logs.has(ZensaVia.LOG_TAG, "channelPayQuery {\"order_id\":\"order-1\"}"));
    }

    @Test
    public void channelPayReportsMiAnswers() throws Exception {
        channelPay(order("600")); // Mi answers unpaid
        assertTrue(Logs.has(ResultListenerHelper.LOG_TAG, "payFail -2010 支付失败-18003"));

        // Each code gives a different report: -18004 a cancel, -18006 no result and no query, and
        // the default code the failure above.
        MiCommplatform.getInstance().setPayCode(-18004);
        channelPay(order("600"));
        assertTrue(Logs.has(ResultListenerHelper.LOG_TAG, "payCancel"));

        MiCommplatform.getInstance().setPayCode(-18006);
        channelPay(order("600"));
        assertTrue(ShadowLog.getLogsForTag(ResultListenerHelper.LOG_TAG).isEmpty());
        assertFalse(Logs.has(ZensaVia.LOG_TAG, "channelPayQuery"));
    }

    @Test
    public void channelPayWithBadOrderDataFailsBeforeMi() throws Exception {
        CustomData noPayParams = order("600");
        noPayParams.put("payParams", null);
        CustomData noOrder = new CustomData();
        noOrder.put("payParams", payParams());
        // A decimal total, an empty total, a null payParams, a missing order and null data each
        // fail with -107, and getBuyInfo stays null, so Mi is never reached.
        for (CustomData data : new CustomData[]{order("6.00"), order(""), noPayParams, noOrder, null}) {
            channelPay(data);
            assertTrue(Logs.has(ResultListenerHelper.LOG_TAG, "payFail -107 参数错误"));
        }
        assertNull(MiCommplatform.getInstance().getBuyInfo());
    }

    @Test
    public void exitKillsTheAppOnlyWhenThePlayerConfirms() throws Exception {
        IGamePlugin gamePlugin = (IGamePlugin) Class.forName("com.zensavia.plugin.XIAOMISDKGamePlugin").newInstance();
        // With 10002 the exit is logged, but the activity stays open and the process is not
        // killed.
        MiCommplatform.getInstance().setExitCode(10002);
        gamePlugin.exitGame(null);
        idle();
        assertTrue(Logs.has(MiCommplatform.LOG_TAG, "miAppExit 10002"));
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        MiCommplatform.getInstance().setExitCode(10001);
        gamePlugin.exitGame(null);
        // With 10001 the finish and the kill happen only after the posted work runs.
        assertFalse(game.isFinishing());
        idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
