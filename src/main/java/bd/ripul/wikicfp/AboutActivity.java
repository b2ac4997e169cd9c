/*
 * Shows the app's about text, an HTML string resource, in a WebView and gives the screen the same
 * four-item options menu as the other activities. Each menu item starts the matching activity with
 * an explicit Intent and leaves this one on the back stack. Items the switch does not know go to
 * the Activity default.
 */
package bd.ripul.wikicfp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

public class AboutActivity extends Activity {
	
	WebView webView;
	TextView textView; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setTitle("About WikiCFP APP");
		webView = findViewById(R.id.webViewAbout);
		String summary = getString(R.string.about);
		// loadData renders the resource string as HTML decoded as UTF-8, so any markup in it is
		// displayed rather than shown as text.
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
	    // Handle item selection
		boolean isHandled = true;
	    switch (item.getItemId()) {
	        case R.id.menu_settings1:
	        	showFavourites();
	        	break;
	        case R.id.menu_settings2:
	        	showFavLists();
	        	break;
	        case R.id.menu_settings3:
	        	showHelp();
	        	break;
	        case R.id.menu_settings4:
	        	showAbout();
	        	break;
	        default:
	        	// Unknown items keep the framework's handling and its return value.
	        	isHandled = super.onOptionsItemSelected(item);
	    }
	    return isHandled;
	}
	
	public void showFavourites(){
		Intent favAct = new Intent(this, FavouriteCatActivity.class);
		startActivity(favAct);
	}
	public void showFavLists(){
		Intent favAct = new Intent(this, FavouriteListActivity.class);
		startActivity(favAct);
	}
	public void showHelp(){
		Intent favAct = new Intent(this, HelpActivity.class);
		startActivity(favAct);
	}
	public void showAbout(){
		Intent favAct = new Intent(this, AboutActivity.class);
		startActivity(favAct);
	}

}
