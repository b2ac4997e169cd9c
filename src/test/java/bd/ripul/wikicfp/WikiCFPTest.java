package bd.ripul.wikicfp;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import java.util.Arrays;

import org.junit.Test;

public class WikiCFPTest extends AppTestBase {

    @Test
    public void launcherShowsCategoriesMostCfpsFirst() throws Exception {
        WikiCFP main = start(WikiCFP.class, app().getPackageManager().getLaunchIntentForPackage("bd.ripul.wikicfp"));
        GridView grid = loaded(main, R.id.gridView1);
        assertEquals(Arrays.asList("Machine Learning \n 7 CFPS", "Data Mining \n 4 CFPS",
                "Security \n 3 CFPS", "Mining \n 2 CFPS"), cells(grid));
    }
}
