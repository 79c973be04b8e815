package com.mivalio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mivalio.appdata.StorefrontCommonData;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.MarketplaceServer;

/** Starts the stand-in server for a test and waits for the app's background calls. */
public class TestSupport {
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

    /** Lays a RecyclerView out so that its rows are bound. */
    public static void layOut(RecyclerView recyclerView) {
        recyclerView.measure(1080, 1920);
        recyclerView.layout(0, 0, 1080, 1920);
    }
}
