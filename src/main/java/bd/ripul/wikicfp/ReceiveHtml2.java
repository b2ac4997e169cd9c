package bd.ripul.wikicfp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Downloads a WikiCFP page with Jsoup in the background and shows the result on the UI thread.
 * activityNumber 1 fills the category grid; 2 shows the text of all category rows in a dialog.
 */
class ReceiveHtml2 extends AsyncTask<Void, Void, Void> {
    
    String result = "";
    Activity activity;
    private int activityNumber;
    String url;
    
    TableLayout myTableLayout;
    ProgressDialog dialog;
    
    List<Category<String, Integer, String>> category = new LinkedList<Category<String, Integer, String>>();
    private GridviewAdapter mAdapter;
    private GridView gridView;
    
    TextView tView;
    
    ReceiveHtml2(Activity act, String url, int actNumber) {
	
	activity=act;
	activityNumber=actNumber;
	this.url=url;
	
    }//end of constructor



    @Override
    protected Void doInBackground(Void... params) {
    
	Document doc=null;
    
    	if(activityNumber==1){
	
	    try {
		doc= Jsoup.connect(url).get();
	    } catch (IOException e1) {
		e1.printStackTrace();
	    }
	    
	    if(doc==null)
		return null;
	    
	    Elements links= doc.getElementsByTag("tr");
	   
	    for (Element link : links) {
		
		
		// Only rows with one of these two bgcolor values are read. Each row's text holds category
		// names followed by their numbers.
		if(link.attr("bgcolor").contains("#f6f6f6") || link.attr("bgcolor").contains("#e6e6e6")) {
		
		    String tempString=link.text();
		    
		    String[] tempWord=tempString.split("\\s+");
		    
		    String[] resultWord=processLink(tempWord);
		    
		    // Reads whole name, number, URL triples. The stop at length-2 skips the single
		    // trailing word processLink may append after the last triple.
		    for(int i=0; i<resultWord.length-2;i+=3) {
			
			String name=resultWord[i];
			String number=resultWord[i+1];
			String url=resultWord[i+2];
			category.add(new Category<String, Integer, String>(name, Integer.parseInt(number), url));
			
		    }//end of for
		
		}//end of if
		
	    }//end of for
	    
	    // The list is sorted here, before onPostExecute hands it to the adapter, so the grid is
	    // built from the already ordered list.
	    Collections.sort(category, new CFPNumComparator());
	    
	    return null;
	    
	}//end of if
	
	else if(activityNumber==2) {
	    
	    try {
		doc= Jsoup.connect("http://www.wikicfp.com/cfp/allcat").get();
	    } catch (IOException e1) {
		e1.printStackTrace();
	    }//end of try-catch
	
	    if(doc==null)
		return null;
	
	    Elements links= doc.getElementsByTag("tr");
	   
	    for (Element link : links) {
		
		if(link.attr("bgcolor").contains("#f6f6f6") || link.attr("bgcolor").contains("#e6e6e6")) {
		
		    // Row texts are joined with no separator between them.
		    result+=link.text();
		    
		}//end of if
		
	    }//end of for
	    
	}//end of else-if
	
	return null;
	
    }//end of doInBackground

    /**
     * Turns row words into name, number, URL triples. For example "machine learning 120 data
     * mining 85" gives "Machine Learning", "120", a conference URL ending in "Machine Learning",
     * then the same three for "Data Mining" and "85". Words after the last number are never
     * emitted as a name.
     */
    private String[] processLink(String[] tempString) {
	
	int len=tempString.length;
	List<String> newList=new LinkedList<String>();
	List<String> nameList=new LinkedList<String>();
	List<String> numList=new LinkedList<String>();
	
	
	
	for (int i=0; i<len; i++) {
	    
	    // Upper-cases the first letter of each word before the number test; numeric words are
	    // unchanged.
	    String oldChar=Character.toString(tempString[i].charAt(0));
	    tempString[i]=oldChar.toUpperCase()+tempString[i].substring(1);
	    
	    if(!isNumeric(tempString[i])) {
		
		nameList.add(tempString[i]);
		
	    }//end of if
	    else {
		// A "+" in nameList marks where a number stood. numList keeps the numbers in the same
		// order, and the while loop below pairs them by index i.
		nameList.add("+");
		numList.add(tempString[i]);
	    }//end of else
	    
	}//end of for
	
	String tmp;
	Iterator<String> it=nameList.iterator();
	String buildName=""; //to build name string
	int i=0; //to count the numbers
	
	while(it.hasNext()) {
	    
	    tmp=it.next();
	    
	    if(tmp.equals("+")) {
		    
		newList.add(buildName);
		newList.add(numList.get(i++));
		newList.add("http://www.wikicfp.com/cfp/call?conference="+buildName);
		buildName="";


	    }//end of if
	    
	    else if(buildName.equals("")) {
		
		buildName+=tmp;
		
	    }//end of else-if
	
		
	    else {
		buildName+=" ";
		buildName+=tmp;
	    }//end of else
	    
	}//end of while
	
	// The last word is added only when it is not already in the list, so a row ending in a number
	// gets no extra entry.
	if(!newList.contains(tempString[len-1]))
	    newList.add(tempString[len-1]); //adding the last word
	
	String[] array = new String[newList.size()];
	int c=0;
	for( String s : newList ) {
	    array[c++]=s;
	}//end of for;
	
	
	
	return array;
	
    }//end of processLink


    @Override
    protected void onProgressUpdate(Void... values) {
	
    }//end of onProgress
    
    

    @Override
    protected void onPostExecute(Void time) {
	
	
	if(activityNumber==1) {
	    // onPostExecute runs on the UI thread, so the grid and dialog can be touched here.
	    if(dialog!=null) dialog.dismiss();
	    addElements();
	}//end of if
	
	else if(activityNumber==2) {
	    if(dialog!=null) dialog.dismiss();
	    publishResult(result);
	}//end of else-if
	
    } //end of onPostExecute
    
    @Override
    protected void onPreExecute() { //to start up the progress bar
	
	if(!activity.isFinishing())
            dialog = ProgressDialog.show(activity, "Loading WikiCFP Contents", "Please wait...", true);
	
    } //end of onPreExecute


    
    
    public void publishResult(String result) {
	
	
	AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
	alertDialog.setTitle("Category Contents...");
	alertDialog.setMessage(result);
	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int which) {
	
	} //end of onClick
	}); //end of DialogInterface
	
	alertDialog.show();
	
	
    }//end of publishResult
    
    private void addElements() { //for grid view auto adapting

	mAdapter = new GridviewAdapter(activity, category);
	gridView = activity.findViewById(R.id.gridView1);
	gridView.setAdapter(mAdapter);
	
	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    
	    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		
		// Passes the clicked Category as an extra, so Category must be Parcelable or Serializable.
		Intent secList=new Intent("bd.ripul.wikicfp.SecondListActivity");
		secList.putExtra("CatClass", mAdapter.getItem(position));
		secList.putExtra("Position", "1");
		activity.startActivity(secList);
		
	    }});//end of onClickListener
	
    }//end of addElements
    
    /**
     * Anything Integer.parseInt rejects counts as a name. This includes decimals and values
     * outside int range. Signed forms such as "-5" count as numbers.
     */
    public static boolean isNumeric(String str){
	
	  try {  
	    Integer.parseInt(str);
	  } 
		
	  catch(NumberFormatException nfe){  
	    return false;  
	  }//end of try-catch
		
	  return true;  
	
	}//end of isNumeric
		
	
	
}//end of class ReceiveHtml2
