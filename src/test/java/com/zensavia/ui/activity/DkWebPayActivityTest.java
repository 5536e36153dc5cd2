/*
 * Exercises the web pay page opened from the game activity: whether it opens, the title it shows,
 * and what it reports when the page queries its order or the player closes it. open starts the
 * page from the game and builds the activity from the intent the game sent. pageQueries does what
 * the page's script does, through the registered JavaScript interface.
 */
package com.zensavia.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mygame.tssg.MainActivity;
import com.zensavia.plugin.Logs;
import com.zensavia.sdk.helper.ResultListenerHelper;
import com.zensavia.ui.b.f;
import com.zensavia.ui.helper.a.a;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DkWebPayActivityTest {
    private Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ActivityController<DkWebPayActivity> open(String params) {
        DkWebPayActivity.openActivity(game, params);
        // getNextStartedActivity takes the intent off the game's queue, so every call of open
        // needs its own openActivity.
        return Robolectric.buildActivity(DkWebPayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /**
     * Views are found by resource name and cast to whatever type the caller expects.
     */
    private static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    /** The page hands in its order id and asks for the query, as its script does. */
    private static void pageQueries(DkWebPayActivity page, String orderId) {
        WebView web = view(page, "wv_content");
        a helper = (a) shadowOf(web).getJavascriptInterface("zensavia");
        helper.payOrderId(orderId);
        helper.queryOrder();
    }

    @Test
    public void emptyParamsOpenNothing() {
        DkWebPayActivity.openActivity(game, "");
        DkWebPayActivity.openActivity(game, null);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void paidOrderReportsSuccessAndCloses() {
        // Params open the page with or without a leading "?".
        ActivityController<DkWebPayActivity> controller = open("?order=1&sign=abc");
        DkWebPayActivity page = controller.get();
        assertEquals("充值中心", ((TextView) view(page, "tv_title")).getText().toString());
        f.a().markPaid("paid-1");
        pageQueries(page, "paid-1");
        // The query result is held back for one second: at 999 ms nothing is reported, and one
        // more millisecond delivers paySuccess and finishes the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(Logs.has(ResultListenerHelper.LOG_TAG, "paySuccess"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(Logs.has(ResultListenerHelper.LOG_TAG, "paySuccess"));
        assertTrue(page.isFinishing());
        // Destroying the page after a success does not also report a cancel.
        controller.pause().stop().destroy();
        assertFalse(Logs.has(ResultListenerHelper.LOG_TAG, "payCancel"));
    }

    @Test
    public void unpaidOrderReportsTheFailureAndCloses() {
        DkWebPayActivity page = open("order=2").get();
        pageQueries(page, "unpaid-2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An unpaid order is reported as a -1 failure, and the page closes the same way.
        assertTrue(Logs.has(ResultListenerHelper.LOG_TAG, "payFail -1 订单未支付"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closingBeforeAnyQueryCancels() {
        // Both the return and the cancel button finish the page, and by the time destroy has run a
        // cancel has been reported.
        for (String button : new String[]{"iv_return", "iv_cancel"}) {
            ActivityController<DkWebPayActivity> controller = open("order=3");
            view(controller.get(), button).performClick();
            assertTrue(controller.get().isFinishing());
            controller.pause().stop().destroy();
            assertTrue(Logs.has(ResultListenerHelper.LOG_TAG, "payCancel"));
            ShadowLog.reset();
        }
    }
}
