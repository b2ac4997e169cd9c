/*
 * Shows the web page of one conference record received as the "SecCat" extra, with its short name
 * as the title. The options menu opens the same favourites, favourite lists, help and about
 * screens as the list screen, on top of this one.
 */
package bd.ripul.wikicfp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

public class WebViewActivity extends Activity
{

  private SecListCategory<String,String,String,String,String,String> secListCategory;
  WebView webView;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webview);

    secListCategory=
        (SecListCategory<String,String,String,String,String,String>)getIntent()
            .getSerializableExtra("SecCat");
    // Without the extra nothing is loaded and the title stays unchanged.
    if(secListCategory!=null)
    {
      setTitle(secListCategory.getShortName());
      webView=findViewById(R.id.webView1);
      // JavaScript and built-in zoom are set before loadUrl, so they apply from the first load.
      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setBuiltInZoomControls(true);
      webView.loadUrl(secListCategory.getURL());
    }

  }
  public boolean onCreateOptionsMenu(Menu menu)
  {

    getMenuInflater().inflate(R.menu.activity_main,menu);

    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Handled items return true; other ids go to the superclass.
    switch(item.getItemId())
    {
      case R.id.menu_settings1:showFavourites();
        break;
      case R.id.menu_settings2:showFavLists();
        break;
      case R.id.menu_settings3:showHelp();
        break;
      case R.id.menu_settings4:showAbout();
        break;
      default:return super.onOptionsItemSelected(item);
    }
    return true;
  }

  public void showFavourites()
  {
    
    Intent favAct=new Intent(this,FavouriteCatActivity.class);
    startActivity(favAct);
    
  }
  public void showFavLists()
  {

    Intent favAct=new Intent(this,FavouriteListActivity.class);
    startActivity(favAct);
  }
  public void showHelp()
  {

    Intent favAct=new Intent(this,HelpActivity.class);
    startActivity(favAct);
  }
  public void showAbout()
  {
    Intent favAct=new Intent(this,AboutActivity.class);
    startActivity(favAct);
  }

}
