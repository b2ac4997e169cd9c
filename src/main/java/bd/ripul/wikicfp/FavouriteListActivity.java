/*
 * Shows the CFPs saved through DBAdapterTest in a grid, in row order, and opens WebViewActivity
 * for a tapped item. onCreate loads every row into the category list and closes the database.
 * displayElements then binds the grid or, when nothing is saved, returns to the WikiCFP screen.
 * The context menu handler acts on the item title: a title containing "Remove" deletes the row
 * whose short name matches and restarts the screen to reload it. A title containing "calendar"
 * parses the item's deadline and opens a calendar event editor for it.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FavouriteListActivity extends Activity {
	DBAdapterTest dbAdapter;
	FavouriteListGridviewAdapter viewAdapter;
	List<SecListCategory<String, String, String, String, String, String>> category =
			new LinkedList<SecListCategory<String, String, String, String, String, String>>();
	private GridView gridView;

	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favouritelist);
		dbAdapter = new DBAdapterTest(this);

		if (dbAdapter != null) {           
			dbAdapter.open();
			Cursor c = dbAdapter.getAllLists();
			// An empty table makes moveToFirst false, so nothing is added.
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
	// This code handles menu item selection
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

	public void showFavourites() {
		Intent favAct = new Intent(this, FavouriteCatActivity.class);
		startActivity(favAct);
	}
	public void showFavLists() {
		Intent favAct = new Intent(this, FavouriteListActivity.class);
		startActivity(favAct);
		// Finishing as the new copy starts leaves one instance of this screen.
		this.finish();
	}
	public void showHelp() {
		Intent favAct = new Intent(this, HelpActivity.class);
		startActivity(favAct);
	}
	public void showAbout() {
		Intent favAct = new Intent(this, AboutActivity.class);
		startActivity(favAct);
	}
	@SuppressWarnings("unchecked")
	public void addElements(Cursor c){     
		// Columns 1 to 6 are short name, full name, date, place, deadline and URL, passed in that
		// order.
		category.add(new SecListCategory<String, String, String, String, String, String>
		(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)));
	}
	public void displayElements(){
		if(category.size() > 0){
			viewAdapter = new FavouriteListGridviewAdapter(this, category);
			gridView = findViewById(R.id.gridView3);
			if(gridView != null){
				gridView.setAdapter(viewAdapter);
			}

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Resolved by action name; the tapped item goes in the SecCat extra.
					Intent webView = new Intent("bd.ripul.wikicfp.WebViewActivity");
					webView.putExtra("SecCat", viewAdapter.getItem(position));
					startActivity(webView);
				}
			});
			// Enables long-press menus on grid items, handled by onContextItemSelected.
			registerForContextMenu(gridView);
		} else{
			Toast.makeText(this, "There is no item in your favourite list.", Toast.LENGTH_SHORT).show();
			Intent favAct = new Intent(this, WikiCFP.class);
			startActivity(favAct);
			this.finish();
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String title = (String) item.getTitle();
		// Remove is tested first, so a title containing both words is treated as a removal.
		if(title.contains("Remove")){
			// Strip the "Remove " prefix and the last character to get the short name
			title = title.substring(7).substring(0, title.substring(7).length()-1);
			SecListCategory<String, String, String, String, String, String> tCat = retrieveCategory(title);
			long rowId = -1;
			dbAdapter.open();
			Cursor c = dbAdapter.getAllLists();
			if(c.moveToFirst()){
				do{
					// The first row whose short name matches supplies the id to delete.
					if(c.getString(1).equals(tCat.getShortName())){
						rowId = Long.parseLong(c.getString(0));
						break;
					}
				} while(c.moveToNext());
			}
			c.close();
			// Ids start at 1, so -1 means the short name was not found.
			if(rowId > 0){
				if(dbAdapter.deleteList(rowId)){
					dbAdapter.close();
					Toast.makeText(this, "The CFP has been removed", Toast.LENGTH_SHORT).show();
					Intent favAct = new Intent(this, FavouriteListActivity.class);
					startActivity(favAct);
					this.finish();
				}
			}
			else{
				Toast.makeText(this, "Problem removing this item.", Toast.LENGTH_SHORT).show();
			}		
			dbAdapter.close();
		} else if(title.contains("calendar")){
			// Take the short name between the 4-character prefix and the last " to "
			title = title.substring(4).substring(0, title.substring(4).lastIndexOf(" to ")).trim();
			SecListCategory<String, String, String, String, String, String> tCat = retrieveCategory(title);
			Date date = retrieveCalendar(tCat.getconfDeadline());
			// retrieveCalendar returns null when the deadline text does not parse.
			if (date != null)
				addToCal(tCat, date);
			else
				Toast.makeText(this, "The deadline of " + tCat.getShortName() + " is not a date.", Toast.LENGTH_SHORT).show();

		}
		return true;
	}
	public Date retrieveCalendar(String d){
		Date date = null;
		try {
			// Expects an English month name, the day and the year. The result is midnight in the
			// default time zone, and a ParseException leaves date null.
			date = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).parse(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	// Opens the calendar app with an all-day event for the CFP deadline
	public void addToCal(SecListCategory<String, String, String, String, String, String> tCat, Date date){
		Intent intent = new Intent(Intent.ACTION_EDIT);
		// ACTION_EDIT with the calendar event item type opens an event editor filled in from the
		// extras below.
		intent.setType("vnd.android.cursor.item/event");
		// 82800000 ms is 23 hours, so the event begins 23 hours after the parsed midnight and ends
		// 46 hours after it.
		intent.putExtra("beginTime", date.getTime()+82800000);
		intent.putExtra("allDay", true);
		intent.putExtra("endTime", date.getTime()+82800000+82800000);
		intent.putExtra("title", "CFP Deadline for " + tCat.getShortName());
		intent.putExtra("description", "CFP Deadline for " + tCat.getFullName());
		intent.putExtra("eventLocation", tCat.getconfPlace());
		
		startActivity(intent);
	}

	public SecListCategory<String, String, String, String, String, String> retrieveCategory(String title){
		SecListCategory<String, String, String, String, String, String> tempCat = null;
		for(SecListCategory<String, String, String, String, String, String> c: category){
			// Needs an exact match. If several match, the last loaded one wins, and null is returned
			// if none does.
			if(c.getShortName().equals(title)){
				tempCat = c;
			}
		}
		return tempCat;
	}


}
