package bd.ripul.wikicfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoadersTest extends AppTestBase {

    static String allCategoriesPage() throws Exception {
        try (InputStream in = new URL("http://www.wikicfp.com/cfp/allcat").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static Activity mainLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        return activity;
    }

    @Test
    public void receiveHtml1FetchesAllCategories() throws Exception {
        ReceiveHtml1 task = new ReceiveHtml1();
        task.execute();
        await(() -> task.result != null);
        assertEquals(allCategoriesPage(), task.result);
    }

    @Test
    public void receiveHtmlThreadFetchesAllCategoriesBehindItsDialog() throws Exception {
        ReceiveHtmlThread thread = new ReceiveHtmlThread(mainLayout());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        thread.t.join(20000);
        assertEquals(allCategoriesPage(), thread.result);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        site.stop();
        thread = new ReceiveHtmlThread(mainLayout());
        progress = ShadowDialog.getLatestDialog();
        thread.t.join(20000);
        assertEquals("", thread.result);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void receiveHtml2FillsGridWhoseTapOpensCategory() throws Exception {
        Activity activity = mainLayout();
        new ReceiveHtml2(activity, "http://www.wikicfp.com/cfp/allcat", 1).execute();
        GridView grid = loaded(activity, R.id.gridView1);
        assertEquals(Arrays.asList("Machine Learning \n 7 CFPS", "Data Mining \n 4 CFPS",
                "Security \n 3 CFPS", "Mining \n 2 CFPS"), cells(grid));
        grid.performItemClick(null, 2, 0);
        SecondListActivity category = follow(SecondListActivity.class);
        assertEquals("Security", category.getTitle());
        assertEquals(3, loaded(category, R.id.gridView2).getCount());
    }

    @Test
    public void receiveHtml2ShowsRowsInDialog() throws Exception {
        new ReceiveHtml2(mainLayout(), null, 2).execute();
        await(() -> dialog() != null);
        assertEquals("Category Contents...", dialog().getTitle());
        assertEquals("data mining 4 machine learning 7mining 2 security 3", dialog().getMessage());
    }
}
