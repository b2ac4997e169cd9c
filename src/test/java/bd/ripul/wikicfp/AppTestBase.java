package bd.ripul.wikicfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** The intent, once checked to resolve through the manifest to the expected activity. */
    static Intent resolves(Class<? extends Activity> expected, Intent intent) {
        assertEquals(expected.getName(),
                app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    /** The intent that the app started last, checking which activity it resolves to. */
    static Intent started(Class<? extends Activity> expected) {
        return resolves(expected, shadowOf(app()).getNextStartedActivity());
    }

    /** Starts the activity that the intent resolves to. */
    static <T extends Activity> T start(Class<T> expected, Intent intent) {
        return Robolectric.buildActivity(expected, resolves(expected, intent)).setup().get();
    }

    /** Starts a screen as the app's menus do. */
    static <T extends Activity> T open(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    /** Starts the activity that the app asked for last. */
    static <T extends Activity> T follow(Class<T> expected) {
        return start(expected, shadowOf(app()).getNextStartedActivity());
    }

    /** The calendar's event intent for a CFP: all day, from 23 h after the deadline for 23 h. */
    static void assertDeadlineEvent(String shortName, String fullName, String place, String deadline)
            throws ParseException {
        Intent event = shadowOf(app()).getNextStartedActivity();
        long day = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).parse(deadline).getTime();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("CFP Deadline for " + shortName, event.getStringExtra("title"));
        assertEquals("CFP Deadline for " + fullName, event.getStringExtra("description"));
        assertEquals(place, event.getStringExtra("eventLocation"));
        assertEquals(day + 23 * HOUR, event.getLongExtra("beginTime", 0));
        assertEquals(day + 46 * HOUR, event.getLongExtra("endTime", 0));
        assertTrue(event.getBooleanExtra("allDay", false));
    }

    static final long HOUR = 3600 * 1000;

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The grid once the activity's loader has filled it, or null once it showed a dialog instead. */
    static GridView loaded(Activity activity, int gridId) throws InterruptedException {
        GridView grid = activity.findViewById(gridId);
        await(() -> grid.getAdapter() != null || dialog() != null);
        return grid.getAdapter() == null ? null : grid;
    }

    /** The dialog shown last, leaving out the loaders' progress dialogs. */
    static ShadowAlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog);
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
