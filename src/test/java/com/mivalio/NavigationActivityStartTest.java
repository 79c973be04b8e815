/*
 * Starts NavigationActivity under Robolectric on a fixed 360x640dp xhdpi screen with native
 * graphics. It checks the bottom bar's tab titles and, once the Home page's list has rows, draws
 * the window to a PNG. A local marketplace server is started on the port of the configured server
 * URL so the Home list can load; if that port is already taken, the test uses whatever listens
 * there and does not stop it. The second test saves an access token before startup and expects an
 * extra Orders tab.
 */
package com.mivalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.utility.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.URI;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.MarketplaceServer;

/** The start: NavigationActivity with the shipped settings, a screenshot and what it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NavigationActivityStartTest {

    /**
     * Reads the bottom navigation menu's titles in menu order; both tests compare against an exact
     * list, so order and count both matter.
     */
    private static List<String> tabTitles(NavigationActivity activity) {
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottonNavigationBar)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
            titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    @Test
    public void startsWithTheTabsAndWritesAScreenshot() throws Exception {
        // the stand-in server at the shipped settings' address, unless one runs there already
        MarketplaceServer server = new MarketplaceServer(Path.of("stubs", "marketplace-data.tsv"));
        // The port comes from the configured server URL, so the data-backed server answers the
        // requests the activity makes while it starts.
        try {
            server.start(URI.create(StorefrontCommonData.getServerUrl()).getPort());
        } catch (BindException alreadyRunning) {
            // Nulling the reference records that this test did not start the server, so the
            // finally block leaves the already running one alone.
            server = null;
        }
        // setup() takes the activity through create, start, resume and becoming visible; the try
        // block closes the controller when it ends.
        try (ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup()) {
            NavigationActivity activity = controller.get();
            // Without an access token in preferences the Orders tab is absent, so exactly three
            // titles are expected.
            assertEquals(List.of("Home", "Food", "My profile"), tabTitles(activity));
            ViewPager pager = activity.findViewById(R.id.pagerHome);
            // The Home fragment's root view is expected to be the RecyclerView itself; the cast
            // fails if that layout changes.
            RecyclerView homeList = (RecyclerView) activity.homePagerAdapter.getItem(0).getView();
            // Stores load asynchronously, so the test polls until at least one row exists before
            // drawing.
            TestSupport.waitFor(() -> homeList.getAdapter().getItemCount() > 0);
            assertEquals(0, pager.getCurrentItem());

            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers
            // set on the class.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // The draw yields real pixels only because the class runs in native graphics mode.
            decor.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/navigation.png");
            // mkdirs creates the screenshot folder when it is missing; its result is ignored, and
            // a failure would surface when the stream opens.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality of 100 has no effect; compress returns false if
                // encoding fails, which fails the test.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
            System.out.println("Tabs: " + String.join(", ", tabTitles(activity)));
            System.out.println("Home page stores: " + homeList.getAdapter().getItemCount());
        } finally {
            // Only a server this test started is stopped here.
            if (server != null)
                server.stop();
        }
    }

    @Test
    public void showsOrdersOnlyWithAnAccessToken() {
        // The token is saved before setup, so the menu is built with it present and Orders becomes
        // the third of four tabs.
        Prefs.with(RuntimeEnvironment.getApplication()).save(Dependencies.ACCESS_TOKEN, "token-1");
        try (ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup()) {
            assertEquals(List.of("Home", "Food", "Orders", "My profile"), tabTitles(controller.get()));
        }
    }
}
