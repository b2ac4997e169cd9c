/*
 * Shows saved conferences in a grid, one bold-labelled text row per entry with name, date, place
 * and deadline. getView reuses recycled rows through a ViewHolder kept in the row's tag, then
 * binds the text and two listeners to that row's TextView. A long press builds a context menu with
 * remove and add-to-calendar choices, and a tap opens the web view activity with the entry as an
 * extra. The adapter reads the caller's list directly, so every call sees that list as it is at
 * that moment.
 */
package bd.ripul.wikicfp;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class   FavouriteListGridviewAdapter  extends BaseAdapter {
	
	/**
	 * Set once in the constructor; count, items, row text and menu labels are all looked up in it
	 * by position.
	 */
	private List<SecListCategory<String,String,String, String, String ,String>> category;
	private Activity activity;

	   public FavouriteListGridviewAdapter(Activity a, List<SecListCategory<String,String,String, String, String ,String>> list)
	      {
	          category = list;
	          activity = a;
	          
	      }


	@Override
	public int getCount() {
		return category.size();
	}

	@Override
	public SecListCategory<String, String, String,String,String,String> getItem(int position) {
		return category.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder view;
        LayoutInflater inflator = activity.getLayoutInflater();
		
		// A new row is inflated only when no recycled view is given; the holder goes into the tag
		// so a recycled row gets its TextView back without another lookup.
		if(convertView==null)
		{
			view = new ViewHolder();
			convertView = inflator.inflate(R.layout.sec_gridview_row, null);
			
			view.txtViewTitle = convertView.findViewById(R.id.textView2);
			
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
			
		}
		
		// Html.fromHtml turns the b and br tags into bold spans and a line break, so each row
		// shows two lines: name, then date, place and deadline.
		view.txtViewTitle.setText(Html.fromHtml("<b>Conference Name: </b>" + category.get(position).getShortName() + ", " + category.get(position).getFullName() +
				"<br /><b>Conference Date: </b>" + category.get(position).getConfDate() + ", <b>Conference Place: </b>" + category.get(position).getconfPlace() +
				", <b>Deadline: </b>" + category.get(position).getconfDeadline()));
		
		// Listeners are set on every bind because a recycled TextView still holds the previous
		// row's listeners; the final position ties each new listener to this row.
		view.txtViewTitle.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("Options for favourite lists");
				
				// Both items share the TextView id as item id and differ only in order, 0 for
				// remove and 1 for calendar, so a selection handler must tell them apart by order
				// or title.
				menu.add(0, v.getId(), 0, "Remove " + category.get(position).getShortName() +  "?");
				menu.add(0, v.getId(), 1, "Add " + category.get(position).getShortName() +  " to calendar?");
				
			}
		});
		
		view.txtViewTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The intent names its target only by an action string, so it needs an activity
				// that declares this action in an intent filter.
				Intent webView = new Intent("bd.ripul.wikicfp.WebViewActivity");
				webView.putExtra("SecCat", category.get(position));
				activity.startActivity(webView);
			}
		});
		
		return convertView;
	}

	public static class ViewHolder
	{
		public TextView txtViewTitle;
	}
}
