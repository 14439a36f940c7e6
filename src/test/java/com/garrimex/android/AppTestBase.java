package com.garrimex.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.server.ReplacementServer;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.LoginData;
import com.youku.usercenter.passport.result.LoginResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the replacement server, started in-process on a free
 * port; the app's one host setting (system property garrimex.server) points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ReplacementServer server;

    private static boolean ownServer;

    /** Starts a server unless -Dgarrimex.server names one already running. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Only a server started here is stopped afterwards.
        ownServer = System.getProperty("garrimex.server", "").isEmpty();
        if (ownServer) {
            // Port 0 picks a free port.
            server = ReplacementServer.start(0);
            // Set before any app code runs, so the app's host setting points here.
            System.setProperty("garrimex.server", server.url());
        }
    }

    @AfterClass
    public static void stopServer() {
        if (ownServer) {
            server.stop();
            // Cleared so the next test class starts its own server.
            System.clearProperty("garrimex.server");
        }
    }

    /** Waits for the sign-in module's start (PassportServiceManager.init is asynchronous). */
    public static void waitForPassport() {
        waitFor(() -> Passport.sPassportInitted);
    }

    /** Signs in with phone and password through the sign-in module, as its login screen does. */
    public static void signIn(String phone, String password) {
        waitForPassport();
        LoginData data = new LoginData();
        data.mLoginType = "passport_pwd";
        data.mPassport = phone;
        data.mPassword = password;
        PassportManager.getInstance().login(new ICallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
            }

            @Override
            public void onFailure(LoginResult result) {
                // A refused sign-in fails the test with the module's message.
                throw new AssertionError("sign-in refused: " + result.getResultMsg());
            }
        }, data);
        // onSuccess does nothing; success is taken from the data source reporting a signed-in
        // state.
        waitFor(() -> GarrimexService.getService(IDataSource.class).isLogined());
    }

    /** The text of the latest toast, whether plain or with the app's own view. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Plain toasts give their text directly; custom-view toasts give null here.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        StringBuilder text = new StringBuilder();
        // A null view appends nothing, since both instanceof checks fail.
        collectText(toast.getView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        // Texts are joined without separators; visibility is not checked.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A 10-second limit in real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The latest toast often holds the app's error message.
                throw new AssertionError("timed out waiting (latest toast: " + toastText() + ")");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Short real-time pauses let other threads deliver their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
