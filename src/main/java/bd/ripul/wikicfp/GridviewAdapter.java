/*
 * Binds a list of categories to a grid with the same row layout and text as the favourites
 * adapter: category name, a line break and the CFP count in bold. Rows are recycled through a
 * ViewHolder in the tag. A tap starts the second-list activity with the category and a position
 * flag. A long press offers a single item to add the category to favourites.
 */
package bd.ripul.wikicfp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class   GridviewAdapter  extends BaseAdapter {
	
	/**
	 * Held by reference from the constructor; each bound row, click and menu label reads the entry
	 * at its position.
	 */
	private List<Category<String,Integer,String>> category;
	private Activity activity;

	   public GridviewAdapter(Activity a, List<Category<String,Integer,String>> list)
	      {
	          category = list;
	          activity = a;
	      }


	@Override
	public int getCount() {
		return category.size();
	}

	@Override
	public Category<String,Integer,String> getItem(int position) {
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
        
        
		// Inflation happens only when no recycled row is given; the holder in the tag spares
		// another lookup on reuse.
		if(convertView==null)
		{
			view = new ViewHolder();
			convertView = inflator.inflate(R.layout.gridview_row, null);
			
			view.txtViewTitle = convertView.findViewById(R.id.textView1);
			
			convertView.setTag(view);
		}
		else
		{
			view = (ViewHolder) convertView.getTag();
			
		}
		// For a category named Databases with 5 CFPs the row reads "Databases \n 5 CFPS".
		view.txtViewTitle.setText(category.get(position).getCatName() + " \n " + category.get(position).getCfpNo() + " CFPS");
		view.txtViewTitle.setTypeface(null, Typeface.BOLD);
		
		
		view.txtViewTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent favList = new Intent("bd.ripul.wikicfp.SecondListActivity");
				// The category goes in as an extra and the position flag as the String "1", the
				// same keys the favourites adapter uses.
				favList.putExtra("CatClass", category.get(position));
				favList.putExtra("Position", "1");
				activity.startActivity(favList);
				
			}
		});
		
		view.txtViewTitle.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("Options for favourite categories");
				// The label holds its own line break; the item id is the TextView id, so a handler
				// tells this item apart by that id.
				menu.add(0, v.getId(), 0, "Add " + category.get(position).getCatName() +  "\n to favourites");
				
			}
		});

		return convertView;
	}
	
	public static class ViewHolder
	{
		public TextView txtViewTitle;
	}
	
	 /**
	  * A ContextMenuInfo that carries one category in a package-private field.
	  */
	 public static class ComplexObject implements ContextMenu.ContextMenuInfo {
		   Category<String,Integer,String> cat;
		}
	 

}
