/*
 * Binds a list of categories to a grid, one bold row per category showing its name and its CFP
 * count. getView reuses recycled rows through a ViewHolder in the tag. A tap opens the second-list
 * activity with the category and a position flag as extras, and a long press shows a context menu
 * with a single remove item.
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

public class FavouriteviewAdapter  extends BaseAdapter{
	
	/**
	 * Kept by reference from the constructor; each row, click and menu reads the entry at its
	 * position.
	 */
	private List<Category<String,Integer,String>> category;
	private Activity activity;

	   public FavouriteviewAdapter(Activity a, List<Category<String,Integer,String>> list)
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
		
		
		LayoutInflater inflator = activity.getLayoutInflater();
		
		ViewHolder view;
		
		// A new row is inflated only when no recycled view is given; otherwise the holder is taken
		// from the tag.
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
		
		// For a category named AI with 12 CFPs this gives "AI \n 12 CFPS", with a space on each
		// side of the line break.
		view.txtViewTitle.setText(category.get(position).getCatName() + " \n " + category.get(position).getCfpNo() + " CFPS");
		// A null typeface keeps the default font family and applies only the bold style.
		view.txtViewTitle.setTypeface(null, Typeface.BOLD);
		
		view.txtViewTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent favList = new Intent("bd.ripul.wikicfp.SecondListActivity");
				
				favList.putExtra("CatClass", category.get(position));
				// The flag is sent as the String "1", not an int, so the receiver must read it as
				// a string extra.
				favList.putExtra("Position", "1");
				activity.startActivity(favList);
				
			}
		});
		

		view.txtViewTitle.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				
				menu.setHeaderTitle("Options for favourite categories");
				// The one item uses the TextView id as item id, so the selection handler finds it
				// by that id.
				menu.add(0, v.getId(), 0, "Remove " + category.get(position).getCatName() +  "?");
				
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
