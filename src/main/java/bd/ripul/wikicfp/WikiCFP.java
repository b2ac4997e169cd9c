/*
 * Downloads the WikiCFP all-categories page with Jsoup in a background task, turns its table rows
 * into Category objects holding a name, a CFP count and a URL, sorts them with CFPNumComparator
 * and shows them in a grid. The task and the activity share two fields: the category list and the
 * socketException flag. Both are written in doInBackground and read in onPostExecute, which either
 * shows an error dialog or builds the grid. Tapping a cell opens the second list screen, and the
 * context menu saves the chosen category into the database through DBAdapter.
 */
package bd.ripul.wikicfp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/** The Main Activity, shows the categories in a Grid View */

public class WikiCFP extends Activity{
	
    TableLayout myTableLayout;
    public static class ComplexObject implements ContextMenu.ContextMenuInfo {
        Category<String, Integer, String> cat;
    }
    TextView tView;
    DBAdapter dbAdapter;
    FavouriteCatActivity favActivity;

	private GridView gridView;
	private GridviewAdapter mAdapter;
	/**
	 * Set in doInBackground on any IOException, including a timeout; onPostExecute reads it to
	 * choose between the error dialog and building the grid.
	 */
	boolean socketException = false;
	/**
	 * Filled on the background thread, then handed to the grid adapter and searched by
	 * retrieveCategory.
	 */
	List<Category<String, Integer, String>> category = new LinkedList<Category<String, Integer, String>>();

	/** Setting the main UI and starting to load the categories*/
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// A permitAll policy means this thread's StrictMode policy flags no disk or network
    	// access.
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dbAdapter = new DBAdapter(this);
        // The task keeps the activity so it can attach the progress dialog to it.
        ReceiveHtml rcv = new ReceiveHtml(this);
	    rcv.execute();
    }
    
    /** The asynchronous task - initiates connection n pulls the 
     * HTML source, parses it and creates the Category objects. The dialog box
     * is initiated here*/
	private class ReceiveHtml extends AsyncTask<Void, Void, Void>{
		
		ProgressDialog dialog;
		Activity activity;
		ReceiveHtml(Activity act){
			activity = act;
		}
		protected Void doInBackground(Void... params) {
	    	Document doc = null;
			try {
				doc = Jsoup.connect("http://www.wikicfp.com/cfp/allcat").get();
			} catch (SocketTimeoutException e1) {
				e1.printStackTrace();
				socketException = true;
			}catch (IOException e1) {
				e1.printStackTrace();
				socketException = true;
			}
			// The document is still null after an exception, so parsing runs only when the
			// download succeeded.
			if (!socketException){
				Elements links = doc.getElementsByTag("tr");
				for (Element link : links) {
					// Only rows with one of these two background colours are parsed; every other
					// row is skipped.
					if (link.attr("bgcolor").contains("#f6f6f6")
							|| link.attr("bgcolor").contains("#e6e6e6")) {
						String[] tempString = link.text().split("\\s+");
						tempString = processLink(tempString);
						// The bound length minus 2 keeps only complete triples, so leftover words
						// are dropped: with 7 entries, i takes 0 and 3, and stops at 6.
						for (int i = 0; i < tempString.length - 2; i += 3) { 
							String name = tempString[i];
							String number = tempString[i + 1];
							String url = tempString[i + 2];
							category.add(new Category<String, Integer, String>(
									name, Integer.parseInt(number), url));
						}
					}
				}
				// The list is sorted only after every row has been added.
				Collections.sort(category, new CFPNumComparator());
			}
			return null;
		}
		
		/** Turns the words of a table row into triples of
		 * category name, CFP count and category URL*/
		private String[] processLink(String[] tempString ){
			
			int length = tempString.length;
			List<String> newList = new LinkedList<String>();
			List<String> nameList = new LinkedList<String>();
			List<String> numList = new LinkedList<String>();
			// Index into numList, advanced once per "+" marker so each number pairs with the name
			// built just before it.
			int numCount = 0; 
			
			for (int i=0; i<length; i++){
				// Upper-cases the first character of every word before names are assembled.
				String oldChar = Character.toString(tempString[i].charAt(0));
				tempString[i] = oldChar.toUpperCase()+tempString[i].substring(1);
				
				// Each integer word becomes a "+" marker in nameList, and its text goes to
				// numList. Example: "Artificial Intelligence 1234 Databases 567" gives nameList
				// [Artificial, Intelligence, +, Databases, +] and numList [1234, 567].
				if (!isNumeric(tempString[i])){
					nameList.add(tempString[i]);
				} else {
					nameList.add("+");
					numList.add(tempString[i]);
				}
			}
			
			Iterator<String> iterator = nameList.iterator();
	        String tmp, buildName="";
	        
	          while (iterator.hasNext()){
	        	tmp = iterator.next();
	            // At a marker, the words gathered so far become one name, followed by its number
	            // and URL. The example yields "Artificial Intelligence", "1234", a URL ending in
	            // "conference=Artificial%20Intelligence", then "Databases", "567" and its URL.
	            if (tmp.equals("+")){
	            	newList.add(buildName);
	            	newList.add(numList.get(numCount++));
	            	// Spaces in the name are encoded as %20 only for the URL; the name entry added
	            	// above keeps its spaces.
	            	if (buildName.contains(" ")){        		
	            		buildName = buildName.replace(" ","%20");
	            	}
	            	newList.add("http://www.wikicfp.com/cfp/call?conference="+buildName);
	            	buildName = "";
	            } else if (buildName.equals("")){
	            	buildName += tmp;
	            } else {
	            	buildName += " " + tmp;
	            }
	        }
	          // The row's last word is appended alone unless an equal string is already in the
	          // list. In the example, "567" is present, so nothing is added.
	          if (!newList.contains(tempString[length-1])){
	        	  newList.add(tempString[length-1]);
	          }
	          
	          int arraySize = newList.size();
	          String[] str = new String[arraySize];
	          for (int i=0; i<arraySize; i++){
	        	  str[i] = newList.get(i);
	          }
	         return str;
		}

		private String readStream(InputStream in) {
			BufferedReader reader = null;
			String result = "";
			try {
				reader = new BufferedReader(new InputStreamReader(in));
				String line;
				while ((line = reader.readLine()) != null) {
					result += line;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

	    protected void onProgressUpdate(Void... values) {}

	    protected void onPostExecute(Void result){
	    	// The dialog is null when onPreExecute skipped it because the activity was finishing.
	    	if (dialog != null) dialog.dismiss();
	    	if (socketException){
	    		showExceptionDialog();
	    	} else {
	    		addElements();
	    	}
	    }

	    protected void onPreExecute() {
	    	if (!isFinishing()){
	    		dialog = ProgressDialog.show(activity, "Loading WikiCFP Contents", "Please wait...", true);
			}
	    }
	}
	
	
	 public void showExceptionDialog(){
	        AlertDialog alertDialog = new AlertDialog.Builder(WikiCFP.this).create();
	        alertDialog.setTitle("WebPage?");
	        alertDialog.setMessage("Do you have an Internet connection? The app could not connect to wikicfp.com. Please try again later.");
	        // The OK button closes the activity; the task is not retried.
	        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                finish();
	            }
	        });
	        alertDialog.show();
	    }
	
	/** Inflates the options menu*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.activity_main, menu);
			return true;
	}
	
	/** The actions on each menu items*/
	 public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id opens one screen through the matching show method; unknown ids go to the
        // superclass.
        switch (item.getItemId()) {
        case R.id.menu_settings1:
            showFavourites();
            return true;
        case R.id.menu_settings2:
          showFavLists();
          return true;
        case R.id.menu_settings3:
            showHelp();
            return true;
        case R.id.menu_settings4:
            showAbout();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
	 }
	 
	 
	 /** Shows corresponding layout*/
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
	
	
	/** Initializes GridView layout, populates them using a custom adapter,
	 * calls the Second List Activity on click*/
	private void addElements() {

		mAdapter = new GridviewAdapter(this, category);
        gridView = findViewById(R.id.gridView1);
        gridView.setAdapter(mAdapter);        
 
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The target is named by an action string, and the tapped Category from the
                // adapter travels as the "CatClass" extra.
                Intent secList = new Intent("bd.ripul.wikicfp.SecondListActivity");
                secList.putExtra("CatClass", mAdapter.getItem(position));
                secList.putExtra("Position", "1");
                startActivity(secList);
            }
        });
        
        // Long-pressing a grid cell now opens a context menu, and the chosen item is handled by
        // onContextItemSelected.
        registerForContextMenu(gridView);
	}
	
	/** Adds the chosen category to the favourites unless it is already there*/
	 @Override
	 public boolean  onContextItemSelected(MenuItem item) {
		 String title = (String) item.getTitle();

		 // Drops the title's first four characters, keeps the text up to the first newline and
		 // trims it, leaving the category name to look up.
		 title = title.substring(4);
	    	boolean check=false;
		 title=title.substring(0, title.indexOf("\n")).trim();
		 
		 Category<String, Integer, String> tCat;
		 tCat=retrieveCategory(title);
		 dbAdapter.open();
    Cursor c = dbAdapter.getAllCategories();
    	// Walks the saved rows, comparing column 1 with the name, and stops at the first match.
    	if (c.moveToFirst())
        {
            do{
            	if(c.getString(1).equals(tCat.getCatName()))
            	{check=true;break;}
            }while (c.moveToNext());
        }
    	c.close();
      
    	
    	// Inserts only when no saved row matched; the success toast appears only when insert
    	// returned a row id above 0.
    	if (!check)
       {long row = dbAdapter.insertCategory(tCat.getCatName(),tCat.getCfpNo(),tCat.getURL());
    	if(row>0)
        {
            Toast.makeText(this, "Category added to favourites", Toast.LENGTH_SHORT).show();
            
        }
        }
       
    else
    {
    	Toast.makeText(this,tCat.getCatName()+ " is already added", Toast.LENGTH_SHORT).show();
    }
    	dbAdapter.close();
	    
	    	return true;
	}
	 
	public void function1(int id)
    {
    		Toast.makeText(this, "function 1 called", Toast.LENGTH_SHORT).show();
    }

    public void function2(int id)
    {
		Toast.makeText(this, "function 2 called", Toast.LENGTH_SHORT).show();

    }
    
    
    
    
    /**
     * True only for text that Integer.parseInt accepts, so "1,234" or a value beyond the int range
     * counts as a name word.
     */
    public static boolean isNumeric(String str)  
    {  
      try  
      {  
        Integer.parseInt(str);
      }  
      catch(NumberFormatException nfe)  
      {  
        return false;  
      }  
      return true;  
    }
    
    /**
     * Compares every category's name with the title and returns the last match, or null when none
     * match.
     */
    public Category<String, Integer, String> retrieveCategory(String title){
    	Category<String, Integer, String> tempCat = null;
		for (Category<String, Integer, String> c: category){
			if (c.getCatName().equals(title)){
				tempCat = c;
			}
		}
		return tempCat;
    }
}
