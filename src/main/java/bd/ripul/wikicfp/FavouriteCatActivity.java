/*
 * Lists the favourite categories saved through DBAdapter in a grid, most CFPs first. onCreate
 * reads every row into the category list and closes the database. displayElements then sorts the
 * list, binds it to the grid and wires clicks to open SecondListActivity for the tapped category.
 * Long-pressing a category removes it: the handler finds its row id by name, deletes the row and
 * restarts this activity, which reloads the list from the database. With no favourites it returns
 * to the WikiCFP screen instead.
 */
package bd.ripul.wikicfp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FavouriteCatActivity extends Activity {
	DBAdapter dbAdapter;
	FavouriteviewAdapter viewAdapter;
	List<Category<String, Integer, String>> category = new LinkedList<Category<String, Integer, String>>();
	private GridView gridView;

	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		dbAdapter = new DBAdapter(this);

		if (dbAdapter != null) {           
			dbAdapter.open();
			Cursor c = dbAdapter.getAllCategories();
			// moveToFirst is false on an empty table, so the loop body is skipped.
			if(c.moveToFirst()){
				do{
					addElements(c);
				} while(c.moveToNext());
			}
			c.close();
			dbAdapter.close();
		}
		displayElements();
	}
	
	// This code creates Menus
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	// This code handles menu item selecton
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
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}
	// Starts favourite category activity
	public void showFavourites() {
		Intent favAct = new Intent(this, FavouriteCatActivity.class);
		startActivity(favAct);
		// Finishing keeps a single copy of this screen; the other menu actions leave it on the
		// back stack.
		this.finish();
	}
	// Starts favourite list activity
	public void showFavLists() {
		Intent favAct = new Intent(this, FavouriteListActivity.class);
		startActivity(favAct);
	}
	// Starts help activity
	public void showHelp() {
		Intent favAct = new Intent(this, HelpActivity.class);
		startActivity(favAct);
	}
	// Starts about activity
	public void showAbout() {
		Intent favAct = new Intent(this, AboutActivity.class);
		startActivity(favAct);
	}	
	// Retrieves favourite category
	@SuppressWarnings("unchecked")
	public void addElements(Cursor c){     
		// Positions follow the getAllCategories projection: 1 is the name, 2 the count read back
		// from text, 3 the URL.
		category.add(new Category<String, Integer, String>
		(c.getString(1), c.getInt(2), c.getString(3)));
	}
	// Displays results
	public void displayElements(){
		if(category.size() > 0){
			// Sorting in place before the adapter is built keeps grid positions equal to list
			// indexes, which the click handler relies on.
			Collections.sort(category, new CFPNumComparator());
			viewAdapter = new FavouriteviewAdapter(this, category);
			gridView = findViewById(R.id.gridView1);
			if(gridView != null){
				gridView.setAdapter(viewAdapter);
			}

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Resolved by action name, not by class; Position is passed as the string "1".
					Intent favList = new Intent("bd.ripul.wikicfp.SecondListActivity");
					favList.putExtra("CatClass", viewAdapter.getItem(position));
					favList.putExtra("Position", "1");
					startActivity(favList);
				}
			});	
			registerForContextMenu(gridView);
		}else{
			Toast.makeText(this, "There is no favourite category.", Toast.LENGTH_SHORT).show();
			// Finishing stops Back from returning to an empty grid.
			Intent favAct = new Intent(this, WikiCFP.class);
			startActivity(favAct);
			this.finish();
		}
	}
	// Handles context menu selections 
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String title = (String) item.getTitle();
		// Strip the "Remove " prefix and the last character to get the category name
		title = title.substring(7).substring(0, title.substring(7).length()-1);
		Category<String, Integer, String> tCat = retrieveCategory(title);
		long rowId = -1;
		dbAdapter.open();
		Cursor c = dbAdapter.getAllCategories();
		if(c.moveToFirst()){
			do{
				// Matches on the name column and keeps the first row found.
				if(c.getString(1).equals(tCat.getCatName())){
					rowId = Long.parseLong(c.getString(0));
					break;
				}
			} while(c.moveToNext());
		}
		c.close();
		// AUTOINCREMENT ids start at 1, so -1 means no row matched.
		if(rowId > 0){
			if(dbAdapter.deleteCategory(rowId)){
				dbAdapter.close();
				Toast.makeText(this, "Category has been removed", Toast.LENGTH_SHORT).show();
				// The activity restarts itself so the grid is rebuilt from the database.
				Intent favAct = new Intent(this, FavouriteCatActivity.class);
				startActivity(favAct);
				this.finish();
			}
		}
		else{
			Toast.makeText(this, "The category could not be removed.", Toast.LENGTH_SHORT).show();
		}		
		dbAdapter.close();
		return true;
	}
	// Retrieves selected category 
	public Category<String, Integer, String> retrieveCategory(String title){
		Category<String, Integer, String> tempCat = null;
		for(Category<String, Integer, String> c: category){
			// Keeps overwriting, so the last loaded category named title is returned, or null if
			// none is.
			if(c.getCatName().equals(title)){
				tempCat = c;
			}
		}
		return tempCat;
	}
	

}
