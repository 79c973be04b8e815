package com.mivalio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.MarketplaceServer;

/**
 * Runs each test against the stand-in server, with NavigationActivity started as the test says,
 * and helps wait for the app's background calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class TestSupport {
    protected MarketplaceServer server;
    protected ActivityController<NavigationActivity> controller;
    protected NavigationActivity activity;

    @Before
    public void setUpServer() throws Exception {
        server = startServer();
        Dependencies.getSelectedProductsArrayList().clear();
    }

    @After
    public void tearDown() {
        if (controller != null)
            controller.close();
        server.stop();
    }

    protected static Intent navigation() {
        return new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class);
    }

    protected NavigationActivity start(Intent intent) {
        controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    protected RecyclerView page(int position) {
        return findList(activity.homePagerAdapter.getItem(position).getView());
    }

    public static MarketplaceServer startServer() throws Exception {
        MarketplaceServer server = new MarketplaceServer(Path.of("stubs", "marketplace-data.tsv"));
        StorefrontCommonData.setServerUrl("http://127.0.0.1:" + server.start(0) + "/");
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for 100 ms, so that layouts and Snackbars happen. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text))
            return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The text of the Snackbar the activity shows, or null. */
    public static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text != null && text.isShown() ? text.getText().toString() : null;
    }

    public static RecyclerView findList(View view) {
        if (view instanceof RecyclerView)
            return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /** The view viewId of the row shown at position, once laid out. */
    public static <T extends View> T rowView(RecyclerView list, int position, int viewId) {
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    public static String rowText(RecyclerView list, int position, int viewId) {
        return TestSupport.<TextView>rowView(list, position, viewId).getText().toString();
    }

    public static int firstVisible(RecyclerView recyclerView) {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** Sets a private field, such as a settings flag that the app only reads. */
    public static void set(Object target, String field, Object value) throws Exception {
        Field declared = target.getClass().getDeclaredField(field);
        declared.setAccessible(true);
        declared.set(target, value);
    }

    /** Hands a result to the activity, as returning from a screen started for it would. */
    public static void result(Activity activity, int requestCode, int resultCode, Intent data) throws Exception {
        Method method = activity.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        method.setAccessible(true);
        method.invoke(activity, requestCode, resultCode, data);
    }
}
