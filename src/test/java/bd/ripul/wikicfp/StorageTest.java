package bd.ripul.wikicfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;

/** DBAdapter and DBAdapterTest share the WikiCFPDB file; whichever opens it second adds its own table. */
public class StorageTest extends AppTestBase {

    static void categories() {
        DBAdapter db = new DBAdapter(app()).open();
        assertEquals(0, db.getAllCategories().getCount());
        long id = db.insertCategory("Data Mining", 4, "http://www.wikicfp.com/cfp/call?conference=Data%20Mining");
        Cursor c = db.getCat(id);
        assertEquals("Data Mining", c.getString(1));
        assertEquals(4, c.getInt(2));
        assertTrue(db.updateCat(id, "Mining", 2, "http://www.wikicfp.com/cfp/call?conference=Mining"));
        c = db.getCat(id);
        assertEquals("Mining 2 http://www.wikicfp.com/cfp/call?conference=Mining",
                c.getString(1) + " " + c.getInt(2) + " " + c.getString(3));
        assertTrue(db.deleteCategory(id));
        assertEquals(0, db.getAllCategories().getCount());
        db.close();
    }

    static void lists() {
        DBAdapterTest db = new DBAdapterTest(app()).open();
        assertEquals(0, db.getAllLists().getCount());
        long id = db.insertList("KDD 2013", "Knowledge Discovery", "Aug 11, 2013", "Chicago, USA", "Feb 22, 2013", "u1");
        Cursor c = db.getAllLists();
        c.moveToFirst();
        assertEquals("KDD 2013|Knowledge Discovery|Aug 11, 2013|Chicago, USA|Feb 22, 2013|u1", row(c, 1, 6));
        assertTrue(db.updateList(id, "SDM 2013", "SIAM Data Mining", "May 2, 2013", "Austin, USA", "u2"));
        assertEquals("SDM 2013|SIAM Data Mining|May 2, 2013|Austin, USA|u2", row(db.getList(id), 1, 5));
        assertTrue(db.deleteList(id));
        assertEquals(0, db.getAllLists().getCount());
        db.close();
    }

    static String row(Cursor c, int from, int to) {
        StringBuilder row = new StringBuilder(c.getString(from));
        for (int i = from + 1; i <= to; i++) row.append('|').append(c.getString(i));
        return row.toString();
    }

    @Test
    public void categoriesFirstThenLists() {
        categories();
        lists();
    }

    @Test
    public void listsFirstThenCategories() {
        lists();
        categories();
    }
}
