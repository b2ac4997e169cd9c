package bd.ripul.wikicfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import site.CfpSite;

/** Runs each test with the site's stand-in as the HTTP proxy, and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    CfpSite site;

    @Before
    public void startSite() throws IOException {
        site = new CfpSite();
        site.useAsProxy();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds, while the app's loaders fetch on their own threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the intent resolves to through the manifest, checking which it is. */
    static <T extends Activity> T start(Class<T> expected, Intent intent) {
        assertEquals(expected.getName(),
                app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the activity that the app asked for last. */
    static <T extends Activity> T follow(Class<T> expected) {
        return start(expected, shadowOf(app()).getNextStartedActivity());
    }

    /** The grid once the activity's loader has filled it, or null once it showed a dialog instead. */
    static GridView loaded(Activity activity, int gridId) throws InterruptedException {
        GridView grid = activity.findViewById(gridId);
        await(() -> grid.getAdapter() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return grid.getAdapter() == null ? null : grid;
    }

    static List<String> cells(GridView grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) texts.add(cell(grid, i).getText().toString());
        return texts;
    }

    /** The cell that the grid's own adapter makes for a position, with its listeners. */
    static TextView cell(GridView grid, int position) {
        return (TextView) grid.getAdapter().getView(position, null, grid);
    }

    /** The context-menu items that a long press on the cell shows. */
    static List<MenuItem> contextMenu(GridView grid, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(grid.getContext());
        cell(grid, position).createContextMenu(menu);
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) items.add(menu.getItem(i));
        return items;
    }
}
