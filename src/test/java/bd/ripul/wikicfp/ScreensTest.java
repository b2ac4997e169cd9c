package bd.ripul.wikicfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.android.internal.view.menu.MenuBuilder;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ScreensTest extends AppTestBase {

    @Test
    public void helpAndAboutShowTheirPages() {
        HelpActivity help = open(HelpActivity.class);
        assertEquals("Help for WikiCFP APP", help.getTitle());
        assertEquals(help.getString(R.string.web),
                shadowOf((WebView) help.findViewById(R.id.webViewHelp)).getLastLoadData().data);
        AboutActivity about = open(AboutActivity.class);
        assertEquals("About WikiCFP APP", about.getTitle());
        assertEquals(about.getString(R.string.about),
                shadowOf((WebView) about.findViewById(R.id.webViewAbout)).getLastLoadData().data);
    }

    @Test
    public void everyOptionsMenuOpensTheFourScreens() throws Exception {
        WikiCFP main = WikiCFPTest.launch();
        loaded(main, R.id.gridView1);
        SecondListActivity category = SecondListActivityTest.openCategory("Security", "1");
        loaded(category, R.id.gridView2);
        List<Activity> screens = Arrays.asList(main, category,
                start(WebViewActivity.class, new Intent("bd.ripul.wikicfp.WebViewActivity")),
                open(FavouriteCatActivity.class), open(FavouriteListActivity.class),
                open(HelpActivity.class), open(AboutActivity.class));
        shadowOf(app()).clearNextStartedActivities();
        int[] items = {R.id.menu_settings1, R.id.menu_settings2, R.id.menu_settings3, R.id.menu_settings4};
        List<Class<? extends Activity>> opened = Arrays.asList(FavouriteCatActivity.class,
                FavouriteListActivity.class, HelpActivity.class, AboutActivity.class);
        for (Activity screen : screens) {
            MenuBuilder menu = new MenuBuilder(screen);
            assertTrue(screen.onCreateOptionsMenu(menu));
            for (int i = 0; i < items.length; i++) {
                assertTrue(screen.onOptionsItemSelected(menu.findItem(items[i])));
                started(opened.get(i));
            }
        }
    }
}
