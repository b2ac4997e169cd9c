package bd.ripul.wikicfp;

import android.widget.GridView;

import org.junit.Test;

/**
 * The start: runs the launcher activity against the site's stand-in and prints what the main screen
 * shows. Not picked up by the default test run; run it with -Dtest=Start (see README.md).
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        WikiCFP main = WikiCFPTest.launch();
        GridView grid = loaded(main, R.id.gridView1);
        System.out.println("== " + main.getTitle() + " ==");
        for (String text : cells(grid)) System.out.println(text.replace(" \n ", " | "));
    }
}
