package bd.ripul.wikicfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SecondListActivityTest extends AppTestBase {

    /** A category's page as WikiCFP's grid opens it. */
    static SecondListActivity openCategory(String name, String page) {
        Intent intent = new Intent("bd.ripul.wikicfp.SecondListActivity");
        intent.putExtra("CatClass", new Category<String, Integer, String>(name, 1,
                "http://www.wikicfp.com/cfp/call?conference=" + name.replace(" ", "%20")));
        intent.putExtra("Position", page);
        return start(SecondListActivity.class, intent);
    }

    static List<String> shortNames(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((SecListCategory<?, ?, ?, ?, ?, ?>) grid.getAdapter().getItem(i)).getShortName().toString());
        }
        return names;
    }

    @Test
    public void unknownCategoryShowsDialog() throws Exception {
        assertNull(loaded(openCategory("Robotics", "1"), R.id.gridView2));
        assertEquals("WebPage?", dialog().getTitle());
    }

    @Test
    public void publishResultShowsText() throws Exception {
        SecondListActivity category = openCategory("Security", "1");
        loaded(category, R.id.gridView2);
        category.publishResult("Some text");
        assertEquals("Some text", dialog().getMessage());
    }

    @Test
    public void buttonsPageThroughCategory() throws Exception {
        SecondListActivity first = openCategory("Machine Learning", "1");
        loaded(first, R.id.gridView2);
        first.findViewById(R.id.buttonPrev).performClick();
        assertEquals("You are at the first page of this Category.", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        first.findViewById(R.id.buttonNext).performClick();
        assertTrue(first.isFinishing());
        SecondListActivity second = follow(SecondListActivity.class);
        assertTrue(second.urlSupplied.endsWith("conference=Machine%20Learning&page=2"));
        GridView grid = loaded(second, R.id.gridView2);
        assertEquals(Arrays.asList("ACML 2013", "MLDM 2013", "ALT 2013"), shortNames(grid));
        SecListCategory<?, ?, ?, ?, ?, ?> acml = (SecListCategory<?, ?, ?, ?, ?, ?>) grid.getAdapter().getItem(0);
        assertEquals(Arrays.asList("Asian Conference on Machine Learning", "Nov 13, 2013 - Nov 15, 2013",
                "Canberra, Australia", "Jul 5, 2013", "http://www.wikicfp.com/cfp/servlet/event.showcfp?eventid=5"),
                Arrays.asList(acml.getFullName(), acml.getConfDate(), acml.getconfPlace(), acml.getconfDeadline(),
                        acml.getURL()));

        second.findViewById(R.id.buttonPrev).performClick();
        SecondListActivity back = follow(SecondListActivity.class);
        assertEquals(Arrays.asList("ICML 2013", "ECML 2013", "ICMLA 2013"), shortNames(loaded(back, R.id.gridView2)));

        second.findViewById(R.id.buttonCatHome).performClick();
        assertEquals("1", started(SecondListActivity.class).getStringExtra("Position"));
        second.findViewById(R.id.buttonWikiHome).performClick();
        started(WikiCFP.class);
    }

    @Test
    public void tapOpensCfpPage() throws Exception {
        cell(loaded(openCategory("Machine Learning", "1"), R.id.gridView2), 0).performClick();
        WebViewActivity page = follow(WebViewActivity.class);
        assertEquals("ICML 2013", page.getTitle());
        assertEquals("http://www.wikicfp.com/cfp/servlet/event.showcfp?eventid=2",
                shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void longPressSavesCfpOnce() throws Exception {
        SecondListActivity category = openCategory("Security", "1");
        GridView grid = loaded(category, R.id.gridView2);
        category.onContextItemSelected(contextMenu(grid, 1).get(0));
        assertEquals("ISAC 2013 added to favourites", toast());
        // "ISAC 2013" holds "SAC 2013", and still "SAC 2013" is saved on its own.
        assertEquals("Add SAC 2013\n to favourites", contextMenu(grid, 0).get(0).getTitle());
        category.onContextItemSelected(contextMenu(grid, 0).get(0));
        assertEquals("SAC 2013 added to favourites", toast());
        category.onContextItemSelected(contextMenu(grid, 0).get(0));
        assertEquals("SAC 2013 is already added.", toast());
        DBAdapterTest db = new DBAdapterTest(category).open();
        List<String> saved = new ArrayList<>();
        for (Cursor c = db.getAllLists(); c.moveToNext(); ) saved.add(c.getString(1) + ", " + c.getString(2));
        db.close();
        assertEquals(Arrays.asList("ISAC 2013, Information Security and Assurance Conference",
                "SAC 2013, Selected Areas in Cryptography"), saved);
    }

    @Test
    public void longPressPutsDeadlineIntoCalendar() throws Exception {
        SecondListActivity category = openCategory("Machine Learning", "1");
        GridView grid = loaded(category, R.id.gridView2);
        // "ICMLA 2013" later on the page starts with "ICML".
        assertEquals("Add ICML 2013 to calendar", contextMenu(grid, 0).get(1).getTitle());
        category.onContextItemSelected(contextMenu(grid, 0).get(1));
        assertDeadlineEvent("ICML 2013", "International Conference on Machine Learning", "Atlanta, USA",
                "Feb 15, 2013");

        SecondListActivity security = openCategory("Security", "1");
        security.onContextItemSelected(contextMenu(loaded(security, R.id.gridView2), 1).get(1));
        assertEquals("The deadline of ISAC 2013 is not a date.", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
