package bd.ripul.wikicfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;

public class FavouritesTest extends AppTestBase {

    static void saveCategories(String... namesAndCounts) {
        DBAdapter db = new DBAdapter(app()).open();
        db.getAllCategories();
        for (int i = 0; i < namesAndCounts.length; i += 2) {
            db.insertCategory(namesAndCounts[i], Integer.parseInt(namesAndCounts[i + 1]),
                    "http://www.wikicfp.com/cfp/call?conference=" + namesAndCounts[i].replace(" ", "%20"));
        }
        db.close();
    }

    static void saveCfps(String... shortAndFullNames) {
        DBAdapterTest db = new DBAdapterTest(app()).open();
        db.getAllLists();
        for (int i = 0; i < shortAndFullNames.length; i += 2) {
            db.insertList(shortAndFullNames[i], shortAndFullNames[i + 1], "Jun 27, 2013 - Jun 28, 2013",
                    "Tunis, Tunisia", "Mar 29, 2013", "http://www.wikicfp.com/cfp/servlet/event.showcfp?eventid=" + i);
        }
        db.close();
    }

    @Test
    public void favouriteCategoriesOpenAndRemove() throws Exception {
        saveCategories("Data Mining", "4", "Mining", "2", "Machine Learning", "7");
        FavouriteCatActivity favourites = open(FavouriteCatActivity.class);
        GridView grid = favourites.findViewById(R.id.gridView1);
        assertEquals(Arrays.asList("Machine Learning \n 7 CFPS", "Data Mining \n 4 CFPS", "Mining \n 2 CFPS"),
                cells(grid));

        cell(grid, 1).performClick();
        Intent category = started(SecondListActivity.class);
        assertEquals("Data Mining", ((Category<?, ?, ?>) category.getSerializableExtra("CatClass")).getCatName());
        assertEquals("1", category.getStringExtra("Position"));

        // "Data Mining", saved first, holds "Mining", and still "Mining" is the one removed.
        assertEquals("Remove Mining?", contextMenu(grid, 2).get(0).getTitle());
        favourites.onContextItemSelected(contextMenu(grid, 2).get(0));
        assertEquals("Category has been removed", toast());
        assertTrue(favourites.isFinishing());
        FavouriteCatActivity reloaded = follow(FavouriteCatActivity.class);
        assertEquals(Arrays.asList("Machine Learning \n 7 CFPS", "Data Mining \n 4 CFPS"),
                cells(reloaded.findViewById(R.id.gridView1)));
    }

    @Test
    public void favouriteListOpensAndRemoves() throws Exception {
        saveCfps("ISAC 2013", "Information Security and Assurance Conference", "SAC 2013",
                "Selected Areas in Cryptography", "CryptoForma 2013", "Cryptography and Formal Methods Workshop");
        FavouriteListActivity favourites = open(FavouriteListActivity.class);
        GridView grid = favourites.findViewById(R.id.gridView3);
        assertEquals("Conference Name: SAC 2013, Selected Areas in Cryptography\nConference Date: "
                + "Jun 27, 2013 - Jun 28, 2013, Conference Place: Tunis, Tunisia, Deadline: Mar 29, 2013",
                cells(grid).get(1));

        cell(grid, 1).performClick();
        WebViewActivity page = follow(WebViewActivity.class);
        assertEquals("SAC 2013", page.getTitle());

        // "ISAC 2013", saved first, holds "SAC 2013", and still "SAC 2013" is the one removed.
        assertEquals("Remove SAC 2013?", contextMenu(grid, 1).get(0).getTitle());
        favourites.onContextItemSelected(contextMenu(grid, 1).get(0));
        assertEquals("The CFP has been removed", toast());
        FavouriteListActivity reloaded = follow(FavouriteListActivity.class);
        GridView left = reloaded.findViewById(R.id.gridView3);
        assertEquals(2, left.getCount());
        assertTrue(cells(left).get(0).startsWith("Conference Name: ISAC 2013,"));
        assertTrue(cells(left).get(1).startsWith("Conference Name: CryptoForma 2013,"));
    }

    @Test
    public void favouriteListPutsDeadlineIntoCalendar() throws Exception {
        // The short name holds "to".
        saveCfps("CryptoForma 2013", "Cryptography and Formal Methods Workshop");
        FavouriteListActivity favourites = open(FavouriteListActivity.class);
        GridView grid = favourites.findViewById(R.id.gridView3);
        assertEquals("Add CryptoForma 2013 to calendar?", contextMenu(grid, 0).get(1).getTitle());
        favourites.onContextItemSelected(contextMenu(grid, 0).get(1));
        assertDeadlineEvent("CryptoForma 2013", "Cryptography and Formal Methods Workshop", "Tunis, Tunisia",
                "Mar 29, 2013");

        DBAdapterTest db = new DBAdapterTest(app()).open();
        db.insertList("ISAC 2013", "Information Security and Assurance Conference", "Sep 9, 2013 - Sep 11, 2013",
                "Lisbon, Portugal", "TBD", "http://www.wikicfp.com/cfp/servlet/event.showcfp?eventid=13");
        db.close();
        favourites = open(FavouriteListActivity.class);
        favourites.onContextItemSelected(contextMenu(favourites.findViewById(R.id.gridView3), 1).get(1));
        assertEquals("The deadline of ISAC 2013 is not a date.", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void emptyFavouritesGoToMainScreen() {
        assertTrue(open(FavouriteCatActivity.class).isFinishing());
        assertEquals("There is no favourite category.", toast());
        started(WikiCFP.class);
        assertTrue(open(FavouriteListActivity.class).isFinishing());
        assertEquals("There is no item in your favourite list.", toast());
        started(WikiCFP.class);
    }
}
