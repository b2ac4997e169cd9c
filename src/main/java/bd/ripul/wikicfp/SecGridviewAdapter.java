/*
 * Feeds a grid from a list of SecListCategory entries, one row per entry. Each row's single text
 * view shows short and full name, date, place and deadline as bold-labelled HTML. Tapping it opens
 * the web-view screen with that entry, and a long press offers two menu items. getView reuses a
 * recycled row through the ViewHolder stored in its tag, inflating a new row only when none is
 * given.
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

public class SecGridviewAdapter extends BaseAdapter  {


	private List<SecListCategory<String, String, String, String, String, String>> category;
	private Activity activity;
	
	public SecGridviewAdapter(Activity activity, List<SecListCategory<String, String, String, String, String, String>> cat) {
	    category=cat;
	    this.activity=activity;
	    
	}//end of constructor


	@Override
	public int getCount() {
	    return category.size();
	}

	@Override
	public SecListCategory<String, String, String, String, String, String> getItem(int position) {
	    return category.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // Every row reports id 0, so ids never tell rows apart; click and menu code must work from
	    // the position instead.
	    return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    
	    
	    LayoutInflater inflator=activity.getLayoutInflater();
	    ViewHolder view;
	    // Only a new row is inflated and searched for its text view. A recycled row gets its
	    // holder back from the tag set just below, so any convertView passed in must come from
	    // this adapter's layout.
	    if(convertView==null){
			        
			view= new ViewHolder();
			convertView=inflator.inflate(R.layout.sec_gridview_row, null);
			view.txtViewTitle=convertView.findViewById(R.id.textView2);
			convertView.setTag(view);
	    
	    }//end of if
	    else{
		view=(ViewHolder) convertView.getTag();
	    }//end of else
	
	
		view.txtViewTitle.setText(Html.fromHtml("<b>Conference Name: </b>" + category.get(position).getShortName()
				+ ", " +  category.get(position).getFullName() + "<br /><b>Conference Date: </b>" 
				+ category.get(position).getConfDate() + ", <b>Conference Place: </b>" + category.get(position).getconfPlace()
				+ ", <b>Deadline: </b>" + category.get(position).getconfDeadline()));
		// Listeners are set again on every bind, replacing those left from the row's earlier
		// position, so a reused view always acts on the entry it now shows.
		view.txtViewTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent webView = new Intent("bd.ripul.wikicfp.WebViewActivity");
				// The entry travels as a Serializable extra under "SecCat", which works because
				// SecListCategory is Serializable with String fields here.
				webView.putExtra("SecCat",  category.get(position));
				activity.startActivity(webView);
		    
		    }});//end of OnClickListener
		
		view.txtViewTitle.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu contextmenu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
			    					
			    contextmenu.setHeaderTitle("Options for favourite lists");
					
			    // Both items take the view's id as their item id and differ only in order, 0 and
			    // 1, so the menu handler has to tell them apart by order or title.
			    contextmenu.add(0, v.getId(), 0, "Add " + category.get(position).getShortName() + 
			    	"\n to favourites");
			    
			    contextmenu.add(0, v.getId(), 1, "Add " + category.get(position).getShortName() +
				    " to calendar");
				}
		});
	
	   
	    return convertView;
	    
	}//end of getView

	public static class ViewHolder{
		public TextView txtViewTitle; 
		
	}//end of ViewHolder
	

	
}//end of SecGridviewAdapter
