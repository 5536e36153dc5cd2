/*
 * Runs one host app and one player through the plugin from start to exit, printing each stage and
 * every log line. The host's developer info goes in first, then the splash screen, the agreement
 * and the game activity run. The three plugins are then created by class name and driven through
 * login, role submission, payment, the web pay page and exit. Each stage feeds the next: the game
 * activity is the parent of the pay page, and the parsed role is reused in the channelPay order.
 * Work posted to the main looper runs only when idleFor advances it, so most stages end with one.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zensavia.plugin.XIAOMISDKAppProxy;
import com.zensavia.sdk.core.Sdk;
import com.zensavia.sdk.core.model.CustomData;
import com.zensavia.sdk.core.model.param.PayParams;
import com.zensavia.sdk.core.model.param.RoleInfoParams;
import com.zensavia.sdk.core.model.result.UserInfo;
import com.zensavia.sdk.plugin.impl.IGamePlugin;
import com.zensavia.sdk.plugin.impl.IPayPlugin;
import com.zensavia.sdk.plugin.impl.IUserPlugin;
import com.zensavia.sdk.utils.GsonUtils;
import com.zensavia.ui.activity.DkWebPayActivity;
import com.zensavia.ui.helper.a.a;
import com.zensavia.xiaomisdk.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The host's and the player's part, under Robolectric: mvn -B test -Dtest=HostExample
 * The app itself starts with XIAOMISDKApplication from the manifest before run() begins.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private static void step(String name) {
        System.out.println();
        System.out.println("== " + name);
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, delayed ones
     * included; 0 runs only what is already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds and fully sets up the activity that from started last, following the same hand-off
     * the app makes between screens.
     */
    private static Activity startNext(Activity from) throws ClassNotFoundException {
        // This takes the intent off the shadow's queue; if from started nothing it is null, and
        // the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Class.forName throws if the class cannot be loaded, and asSubclass throws
        // ClassCastException if the component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        // Lines logged while the manifest Application started were only captured, so the loop
        // above prints them; from here on each line is echoed as it is written.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();

        step("the host's own Application calls XIAOMISDKAppProxy with its developer info");
        // Developer info must be on Sdk before the proxy runs, because onAppCreate reads the ID
        // and key from it.
        CustomData developerInfo = new CustomData();
        developerInfo.put("XIAOMISDK_APP_ID", "2882303761517000000");
        developerInfo.put("XIAOMISDK_APP_KEY", "5711700000000");
        Sdk.getInstance().setDeveloperInfo(developerInfo);
        XIAOMISDKAppProxy proxy = new XIAOMISDKAppProxy();
        proxy.onAppAttachBaseContext(app);
        proxy.onAppCreate(app);

        step("the player launches the app: SplashActivity, the permission is granted");
        // Granting before the activity is built lets the splash screen find the permission already
        // held and go on to the agreement without a system request.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idleFor(100);

        step("the player confirms the agreement; the game starts");
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The confirm view is found by resource name; clicking it stores the agreement and
        // schedules the game start, which needs the clock moved on before startNext.
        agreement.findViewById(app.getResources().getIdentifier("tv_confirm", "id", app.getPackageName())).performClick();
        idleFor(1000);
        Activity game = startNext(splash);
        System.out.println("game activity: " + game);

        step("the host creates the three plugins by class name");
        // Reflection calls each plugin's public no-argument constructor; the user plugin's
        // constructor queues its init, and idleFor(0) below runs it.
        IUserPlugin userPlugin = (IUserPlugin) Class.forName("com.zensavia.plugin.XIAOMISDKUserPlugin").newInstance();
        IPayPlugin payPlugin = (IPayPlugin) Class.forName("com.zensavia.plugin.XIAOMISDKPayPlugin").newInstance();
        IGamePlugin gamePlugin = (IGamePlugin) Class.forName("com.zensavia.plugin.XIAOMISDKGamePlugin").newInstance();
        idleFor(0);

        step("login: the player signs in at Mi; the host verifies and reports success");
        MiCommplatform.getInstance().setLoginResult(0, new MiAccountInfo("1234567", "session-abc"));
        userPlugin.login(new CustomData());
        idleFor(0);
        Sdk.getInstance().getDkResultCallback().loginSuccess(new UserInfo());

        step("submitRoleInfo");
        // The JSON uses unquoted names and single quotes, which Gson's fromJson accepts because it
        // reads leniently.
        RoleInfoParams role = GsonUtils.getGson().fromJson("{roleId:'r1',roleName:'Hero',roleLevel:12,roleBalance:300,"
                + "roleVip:3,rolePartyName:'Guild',serverId:'s1',serverName:'Server 1'}", RoleInfoParams.class);
        CustomData roleData = new CustomData();
        roleData.put("roleInfoParams", role);
        userPlugin.invokeMethod("submitRoleInfo", roleData);
        idleFor(0);

        step("pay, then channelPay with the order the host's server made (Mi answers unpaid)");
        CustomData payData = new CustomData();
        payData.put("payParams", GsonUtils.getGson().fromJson("{productName:'60 gems'}", PayParams.class));
        payPlugin.pay(payData);
        CustomData order = new CustomData();
        order.put("payParams", GsonUtils.getGson().fromJson("{productName:'60 gems',roleInfo:"
                + GsonUtils.getGson().toJson(role) + "}", PayParams.class));
        order.put("order_id", "order-20261215-1");
        // totalPrice must be a whole-number string; PayAndExitTest shows that "6.00" and "" fail
        // before Mi is called.
        order.put("order_json_data", "{\"extInfo\":\"ext-1\",\"totalPrice\":\"600\"}");
        payPlugin.invokeMethod("channelPay", order);
        idleFor(0);

        step("the web pay page: the page hands in its order and asks for the query (unpaid)");
        DkWebPayActivity.openActivity(game, "?order_id=order-20261215-2&amount=600");
        Activity page = startNext(game);
        WebView web = page.findViewById(app.getResources().getIdentifier("wv_content", "id", app.getPackageName()));
        // The page's WebView registers this interface under "zensavia"; calling it directly does
        // what the page's script would.
        a js = (a) shadowOf(web).getJavascriptInterface("zensavia");
        js.payOrderId("order-20261215-2");
        js.queryOrder();
        // The query result is reported after one second, and the page finishes then.
        idleFor(1000);
        System.out.println("pay page finishing: " + page.isFinishing());

        step("exitGame: the player confirms");
        gamePlugin.exitGame(new CustomData());
        idleFor(0);
        System.out.println("game finishing: " + game.isFinishing());
    }
}
