/*
 * Shows the app's help page: onCreate loads an HTML string resource into a WebView. The options
 * menu has four items, and each one starts another activity: favourite categories, favourite
 * lists, help or about. Choosing help from here starts a further help screen on top of this one.
 */
package bd.ripul.wikicfp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

public class HelpActivity extends Activity  {
	
	WebView webView;
	TextView textView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpwebview);
        
        setTitle("Help for WikiCFP APP");
        
        webView = findViewById(R.id.webViewHelp);
        String summary = getString(R.string.web);
        // The resource text is handed to the WebView as an HTML document encoded as UTF-8.
        webView.loadData(summary, "text/html", "utf-8");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result; 
		// Each of the four known ids starts its screen and returns true to mark the item handled;
		// any other item is passed to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_settings1:
			showFavourites(); 
			result = true; 
			break;
		case R.id.menu_settings2:
			showFavLists(); 
			result = true; 
			break; 
			
		case R.id.menu_settings3:
			showHelp(); 
			result = true; 
			break; 
			
		case R.id.menu_settings4:
			showAbout(); 
			result = true; 
			break; 
			
		default: 
			result = super.onOptionsItemSelected(item); 
			break; 
		}
		return result; 
	}
	
	
	
	public void showFavourites()
	{
		Intent favAct = new Intent(this,FavouriteCatActivity.class);
        startActivity(favAct);
	}
	
	public void showFavLists()
	{
		Intent favAct = new Intent(this,FavouriteListActivity.class);
        startActivity(favAct);
	}
	
	public void showHelp()
	{
		// Explicit intents name their target class, so no intent filter is needed for these
		// screens.
		Intent favAct = new Intent(this,HelpActivity.class);
        startActivity(favAct);
	}
	
	public void showAbout()
	{
		Intent favAct = new Intent(this,AboutActivity.class);
        startActivity(favAct);
	}
}
