package bd.ripul.wikicfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import site.CfpSite;

public class WikiCFPTest extends AppTestBase {

    static WikiCFP launch() {
        return start(WikiCFP.class, app().getPackageManager().getLaunchIntentForPackage("bd.ripul.wikicfp"));
    }

    @Test
    public void launcherShowsCategoriesMostCfpsFirst() throws Exception {
        GridView grid = loaded(launch(), R.id.gridView1);
        assertEquals(Arrays.asList("Machine Learning \n 7 CFPS", "Data Mining \n 4 CFPS",
                "Security \n 3 CFPS", "Mining \n 2 CFPS"), cells(grid));
    }

    @Test
    public void categoryRowsGiveNamesCountsAndUrls() throws Exception {
        byte[] page = ("<table><tr bgcolor=\"#f6f6f6\"><td>data mining</td><td>12</td>"
                + "<td>web 3.5 services</td><td>7</td><td>more</td></tr></table>").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        try {
            GridView grid = loaded(launch(), R.id.gridView1);
            assertEquals(Arrays.asList("Data Mining \n 12 CFPS", "Web 3.5 Services \n 7 CFPS"), cells(grid));
            assertEquals("http://www.wikicfp.com/cfp/call?conference=Web%203.5%20Services",
                    ((Category<?, ?, ?>) grid.getAdapter().getItem(1)).getURL());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void loadingOutlivesRotationAndFinishing() throws Exception {
        // Rotating keeps the screen, so the loader's progress dialog stays on a live window.
        ActivityController<WikiCFP> main = Robolectric.buildActivity(WikiCFP.class).setup();
        Configuration landscape = new Configuration(main.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        WikiCFP shown = main.get();
        assertSame(shown, main.configurationChange(landscape).get());
        assertEquals(4, loaded(shown, R.id.gridView1).getCount());
        // A screen already finishing shows no progress dialog, and its loader still ends.
        main = Robolectric.buildActivity(WikiCFP.class);
        main.get().finish();
        assertEquals(4, loaded(main.setup().get(), R.id.gridView1).getCount());
    }

    @Test
    public void unreachableSiteShowsDialogWhoseOkCloses() throws Exception {
        site.stop();
        WikiCFP main = launch();
        assertNull(loaded(main, R.id.gridView1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("WebPage?", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void longPressSavesCategoryOnce() throws Exception {
        WikiCFP main = launch();
        GridView grid = loaded(main, R.id.gridView1);
        MenuItem dataMining = contextMenu(grid, 1).get(0);
        MenuItem mining = contextMenu(grid, 3).get(0);
        assertEquals("Add Mining\n to favourites", mining.getTitle());
        main.onContextItemSelected(dataMining);
        // "Data Mining" holds "Mining", and still "Mining" is saved on its own.
        main.onContextItemSelected(mining);
        assertEquals("Category added to favourites", toast());
        main.onContextItemSelected(mining);
        assertEquals("Mining is already added", toast());
        DBAdapter db = new DBAdapter(main).open();
        List<String> saved = new ArrayList<>();
        for (Cursor c = db.getAllCategories(); c.moveToNext(); ) saved.add(c.getString(1) + " " + c.getInt(2));
        db.close();
        assertEquals(Arrays.asList("Data Mining 4", "Mining 2"), saved);
    }

    @Test
    public void tapOpensCategoryPageOne() throws Exception {
        GridView grid = loaded(launch(), R.id.gridView1);
        cell(grid, 0).performClick();
        SecondListActivity category = follow(SecondListActivity.class);
        assertEquals("Machine Learning", category.getTitle());
        List<String> cfps = cells(loaded(category, R.id.gridView2));
        assertEquals(CfpSite.PAGE_SIZE, cfps.size());
        assertEquals("Conference Name: ICML 2013, International Conference on Machine Learning\n"
                + "Conference Date: Jun 16, 2013 - Jun 21, 2013, Conference Place: Atlanta, USA, "
                + "Deadline: Feb 15, 2013", cfps.get(0));
    }

    @Test
    public void functionsToast() {
        WikiCFP main = launch();
        main.function1(0);
        assertEquals("function 1 called", toast());
        main.function2(0);
        assertEquals("function 2 called", toast());
    }
}
