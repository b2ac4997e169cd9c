/*
 * Shows one page of calls for papers in a category, fetched from wikicfp.com, as a grid of
 * conference records. onCreate reads the category and the page number from the intent and wires
 * the header buttons, which restart this activity on another page. It then starts ReceiveHtml,
 * which downloads and parses the page off the UI thread into secListCat. onPostExecute then shows
 * either a connection error or the filled grid through addElements. A tap on a grid item opens the
 * web view. The long-press items use retrieveCategory to find a record by short name, then store
 * it in the favourites database or send its deadline to the calendar.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SecondListActivity extends Activity
{

  /**
   * Received through the "CatClass" extra; its URL is the base of every page request, and it is
   * passed unchanged to each restarted instance.
   */
  Category<String,Integer,String> category;
  public String urlSupplied;
  String result="";
  /**
   * Set in doInBackground when the fetch fails and read by onPostExecute on the UI thread to
   * choose the error dialog over the grid; nothing in the class sets it back to false.
   */
  boolean socketException=false;
  /*Temporary lists created manually*/
  List<String> listCat=new LinkedList<String>();
  /**
   * Short names after every second raw entry is dropped; index k lines up with index k of tempURL.
   */
  List<String> tempShortList=new LinkedList<String>();
  /**
   * Raw short names from every matching rowspan cell, in page order, before thinning.
   */
  List<String> tempTempShortList=new LinkedList<String>();
  List<String> tempFullName=new LinkedList<String>();
  List<String> tempURL=new LinkedList<String>();
  List<String> tempTempURL=new LinkedList<String>();
  List<String> tempPlace=new LinkedList<String>();
  List<String> tempDate=new LinkedList<String>();
  List<String> tempDeadline=new LinkedList<String>();

  TextView tView;

  /*The List containg all the categories*/
  List<SecListCategory<String,String,String,String,String,String>> secListCat;
  TableLayout myTableLayout;

  /**
   * Used only by the favourites branch of the context menu, which opens and closes it around each
   * use.
   */
  DBAdapterTest dbAdapter;

  /*The Gridview and ListView*/
  private GridView gridView;
  private ListView listView;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.secondlist);

    /*Getting the "category" serialized object from the callee activity*/
    category    = (Category<String, Integer, String>) getIntent().getSerializableExtra("CatClass");

    // The extra must be a String holding an integer, as every restart in this class sends it; a
    // missing or non-numeric value makes parseInt throw here.
    position =Integer.parseInt((String) getIntent().getSerializableExtra("Position"));

    if(category!=null)
    setTitle(category.getCatName());
    urlSupplied=category.getURL().replace(" ","%20");

    
     buttonWikiHome=findViewById(R.id.buttonWikiHome);
     if(buttonWikiHome!=null){
       buttonWikiHome.setOnClickListener(new View.OnClickListener(){

         public void onClick(View v)
         {
           // Starts the main screen and finishes this one, so Back does not return to this page.
           Intent mainActivity=new Intent(SecondListActivity.this,WikiCFP.class);
           SecondListActivity.this.startActivity(mainActivity);
           SecondListActivity.this.finish();
         }
       });
     }

     buttonCatHome=findViewById(R.id.buttonCatHome);
     if(buttonCatHome!=null){
       buttonCatHome.setOnClickListener(new View.OnClickListener(){

         public void onClick(View v)
         {
           // Starts a new instance on page "1" and finishes this one, which reloads the first page
           // without growing the back stack.
           Intent catActivity=new Intent(SecondListActivity.this,SecondListActivity.class);
           catActivity.putExtra("CatClass",category);
           catActivity.putExtra("Position","1");
           SecondListActivity.this.startActivity(catActivity);
           SecondListActivity.this.finish();
         }
       });
     }

     buttonNext=findViewById(R.id.buttonNext);
     if(buttonNext!=null){
       buttonNext.setOnClickListener(new View.OnClickListener(){

         public void onClick(View v)
         {
           // The number is raised before it is sent, e.g. page 3 sends "4"; no upper bound is
           // checked.
           position++;
           Intent catActivity=new Intent(SecondListActivity.this,SecondListActivity.class);
           catActivity.putExtra("CatClass",category);
           catActivity.putExtra("Position",Integer.toString(position));
           SecondListActivity.this.startActivity(catActivity);
           SecondListActivity.this.finish();
         }
       });
     }

     buttonPrev=findViewById(R.id.buttonPrev);
     if(buttonPrev!=null){
       buttonPrev.setOnClickListener(new View.OnClickListener(){

         public void onClick(View v)
         {
           // Page 1 is the lower bound: from page 2 the new instance gets "1", while page 1 only
           // shows the toast.
           if(position>1){
             position--;
             Intent catActivity=new Intent(SecondListActivity.this,SecondListActivity.class);
             catActivity.putExtra("CatClass",category);
             catActivity.putExtra("Position",Integer.toString(position));
             SecondListActivity.this.startActivity(catActivity);
             SecondListActivity.this.finish();
           }
           else
           Toast.makeText(getBaseContext(),"You are at the first page of this Category.",
               Toast.LENGTH_SHORT).show();
         }
       });
     }
    dbAdapter=new DBAdapterTest(this);
    
    // Spaces become %20 and the page number is appended; e.g. a base URL containing "a b" with
    // position 2 becomes one containing "a%20b" and ending in "&page=2".
    urlSupplied=category.getURL().replace(" ","%20")+"&page="+position;
    // Download and parsing run in the task, and the grid is filled only when it finishes.
    ReceiveHtml rcv=new ReceiveHtml(this,urlSupplied);
    rcv.execute();

  }

  /*
   * Displays the Execption Dialog
   */
  public void showExceptionDialog()
  {
    // Shown by onPostExecute when the page could not be fetched; the OK handler is empty, so
    // pressing it only closes the dialog and the grid stays unfilled.
    AlertDialog alertDialog=new AlertDialog.Builder(this).create();
    alertDialog.setTitle("WebPage?");
    alertDialog.setMessage("Do you have an Internet connection? The app could not connect to " +
        "wikicfp.com. Please go back and try again.");
    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
    {

      public void onClick(DialogInterface dialog,int which)
      {
      }
    });
    alertDialog.show();
  }

  public void publishResult(String result)
  {
    AlertDialog alertDialog=new AlertDialog.Builder(this).create();
    alertDialog.setTitle("WebPage?");
    alertDialog.setMessage(result);
    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
    {

      public void onClick(DialogInterface dialog,int which)
      {
      }
    });
    alertDialog.show();
  }

  /**
   * Fetches and parses one page: onPreExecute shows a progress dialog, doInBackground fills the
   * temporary lists and secListCat, and onPostExecute dismisses the dialog and shows the error or
   * the grid.
   */
  private class ReceiveHtml extends AsyncTask<Void,Void,Void>
  {

    /**
     * Context used only to show the progress dialog.
     */
    Activity activity;
    String processedURL;
    ProgressDialog dialog;

    ReceiveHtml(Activity act,String procURL)
    {
      activity=act;
      processedURL=procURL;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
      Document doc=null;
      try
      {
        // Blocks on the network until the page arrives or an IOException, including a timeout, is
        // thrown; doc stays null on failure.
        doc = Jsoup.connect(processedURL).get();
      }
      catch(SocketTimeoutException ste)
      {
        ste.printStackTrace();
        socketException=true;
      }
      catch(IOException e)
      {
        e.printStackTrace();
        socketException=true;
      }
      // Parsing runs only after a successful fetch; on failure secListCat is never built.
      if(!socketException)
      {
        if(doc!=null)
        {
          // Only cells whose parent row has one of the two alternating background colours are read
          // as conference data; all other cells on the page are ignored.
          Elements links=doc.getElementsByTag("td");
          for(Element link:links)
          {

            /*Two different types of colors*/
            /*Figuring out the Short names of conferences*/
            if(link.parent().attr("bgcolor").contains("f6f6f6")||
                link.parent().attr("bgcolor").contains("e6e6e6"))
            {
              /*Extracting the short names of the conferences*/
              if(link.attr("rowspan").contains("2"))
              {
                // A rowspan-2 cell holds the short name, and its first child is a link whose
                // relative href is made absolute with the site host.
                tempTempShortList.add(link.text());

                /*Collecting the url corresponding to the shortname of the Categories*/
                tempTempURL.add("http://www.wikicfp.com"+link.child(0).attr("href"));

              }
              /*Extracting the full names of the conferences*/
              else
              {
                // Cells spanning three columns hold the full name; other left-aligned cells go to
                // tempPlace in page order.
                if(link.attr("colspan").contains("3"))
                {
                  /*Adding to the Full Name list*/
                  tempFullName.add(link.text());
                }
                else if(link.attr("align").contains("left")&&!link.attr("rowspan").contains("2")&&
                    !link.attr("colspan").contains("3"))
                {
                  tempPlace.add(link.text());
                }
              }

            }
          }
        }
        Iterator<String> shortListIterator=tempTempShortList.iterator();
        Iterator<String> fullNameIterator=tempFullName.iterator();
        Iterator<String> placeIterator=tempPlace.iterator();
        Iterator<String> iteratorURL=tempTempURL.iterator();

        /*Keeping only every second entry to drop the duplicates*/
        while(shortListIterator.hasNext())
        {

          // Keeps entries 0, 2, 4, … and skips the one after each; e.g. raw [A, A, B, B] becomes
          // [A, B].
          tempShortList.add(shortListIterator.next());
          shortListIterator.next();
        }
        while(iteratorURL.hasNext())
        {

          // The URLs are thinned the same way, so index k still matches the short name at index k.
          tempURL.add(iteratorURL.next());
          iteratorURL.next();
        }

        /**
         * Creating a list in which all the categories of the category is saved.
         * All the elements are saved as: Short Name, full Name, three place entries, url;
         */

        shortListIterator=tempShortList.iterator();
        iteratorURL=tempURL.iterator();
        secListCat=new LinkedList<SecListCategory<String,String,String,String,String,String>>();

        while(shortListIterator.hasNext()&&fullNameIterator.hasNext()&&placeIterator.hasNext()&&
            iteratorURL.hasNext())
        {
          // Each record takes one short name, one full name, the next three place entries in order
          // and one URL, e.g. 4 names, 4 full names, 12 place entries and 4 URLs give 4 records;
          // the loop ends when any check finds an iterator empty.
          secListCat.add(new SecListCategory<String,String,String,String,String,String>(shortListIterator.next(),
              fullNameIterator.next(),placeIterator.next(),placeIterator.next(),placeIterator.next(),iteratorURL.next()));
        }
      }
      return null;
    }

    /**
     *
     * Processes the links and returns an array containing all the elements as:
     *                 Name, Number, URL
     *
     */
    private String[] processLink(String[] tempString)
    {
      int n=tempString.length;

      Iterator<String> iterator;
      List<String> newList=new LinkedList<String>();
      List<String> nameList=new LinkedList<String>();
      List<String> numList=new LinkedList<String>();
      for(int i=0;i<n;i++)
      {


        String oldChar=Character.toString(tempString[i].charAt(0));
        //Capitalizing the first character
        tempString[i]=oldChar.toUpperCase()+tempString[i].substring(1);

        if(!isNumeric(tempString[i]))
        {
          nameList.add(tempString[i]);
        }
        else
        {
          nameList.add("+");
          numList.add(tempString[i]);
        }
      }
      int numCount=0;
      iterator=nameList.iterator();
      String tmp,buildName="";
      while(iterator.hasNext())
      {
        tmp=iterator.next();
        if(tmp.equals("+"))
        {
          newList.add(buildName);
          newList.add(numList.get(numCount++));
          newList.add("http://www.wikicfp.com/cfp/call?conference="+buildName);
          buildName="";
        }
        else
        {
          if(buildName.equals(""))
          buildName+=tmp;
          else
          buildName+=" "+tmp;
        }

      }
      if(!newList.contains(tempString[n-1]))
      newList.add(tempString[n-1]);

      /**
       * Converting from a list to an array as:
       * Name, Number, url
       */
      int arraySize=newList.size();
      String[] str=new String[arraySize];
      for(int i=0;i<arraySize;i++)
      {
        str[i]=newList.get(i);
      }
      return str;
    }

    @Override
    protected void onProgressUpdate(Void... values)
    {
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
      // The dialog is null when onPreExecute skipped it because the activity was finishing.
      if(dialog!=null) dialog.dismiss();
      if(socketException)
      {
        SecondListActivity.this.showExceptionDialog();
      }
      else
      {
        /*Work done*/
        addElements();
      }

    }

    @Override
    protected void onPreExecute()
    {

      // The progress dialog is created only while the activity is not finishing.
      if(!isFinishing())
      dialog=ProgressDialog.show(activity,"Loading WikiCFP Contents","Please wait...",true);

    }
  }
  /**
   * Inflates the shared options menu; returning true makes it visible.
   */
  public boolean onCreateOptionsMenu(Menu menu)
  {

    getMenuInflater().inflate(R.menu.activity_main,menu);

    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Each of the four items opens its own screen on top of this one without finishing it; other
    // ids go to the superclass, which decides the return value.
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
  /**
   * Kept in a field so the click listener can fetch the tapped record with getItem.
   */
  private SecGridviewAdapter mAdapter;

  private void addElements()
  {
    // Runs only on the success path of onPostExecute, after secListCat has been built.
    mAdapter=new SecGridviewAdapter(this,secListCat);
    gridView=findViewById(R.id.gridView2);
    gridView.setAdapter(mAdapter);
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

      public void onItemClick(AdapterView<?> a,View v,int i,long l)
      {

        // Resolved through an action string rather than a class; the tapped record travels as the
        // "SecCat" extra that WebViewActivity reads.
        final Intent webView=new Intent("bd.ripul.wikicfp.WebViewActivity");
        webView.putExtra("SecCat",mAdapter.getItem(i));
        startActivity(webView);
      }
    });
    /*Handling the long press*/
    registerForContextMenu(gridView);

  }
  /**
   * Both actions take the short name from the item title starting at character 4. Favourites cut
   * it at the first newline, and the calendar action cuts it before the last " to ". The title must
   * contain that separator after character 4, or substring throws.
   */
  public boolean onContextItemSelected(MenuItem item)
  {

    String selectedItem=(String)item.getTitle();
    /*Decide which one to work with*/
    if(selectedItem.contains("favourite"))
    {
      /*Add to the favourites list*/
      
      selectedItem=selectedItem.substring(4).substring(0,selectedItem.substring(4).indexOf("\n")).trim();
      // retrieveCategory returns null when no record has exactly this short name.
      SecListCategory<String,String,String,String,String,String> tCat=retrieveCategory(selectedItem);
      dbAdapter.open();
      // Every stored row's column 1 is compared with the short name, and the first match ends the
      // scan.
      Cursor c=dbAdapter.getAllLists();
      boolean check=false;
      // moveToFirst is false on an empty table, so the loop is skipped and the record is inserted.
      if(c.moveToFirst())
      {
        do
        {
          if(c.getString(1).equals(tCat.getShortName()))
          {
            /*If already added*/
            check=true;
            break;
          }
        }
        while(c.moveToNext());
      }
      c.close();
      if(!check)
      {
        long temp=dbAdapter.insertList(tCat.getShortName(),tCat.getFullName(),tCat.getConfDate(),
            tCat.getconfPlace(),tCat.getconfDeadline(),tCat.getURL());
        // A toast confirms only a positive row id; otherwise nothing is shown.
        if(temp>0)
        Toast.makeText(this,tCat.getShortName()+" added to favourites",Toast.LENGTH_SHORT).show();
      }
      else
      {
        /*Show to the screen * <Shortname> already added.*/
        Toast.makeText(this,tCat.getShortName()+" is already added.",Toast.LENGTH_SHORT).show();
      }
      dbAdapter.close();

    }
    /*Add to calendar*/
    else if(selectedItem.contains("calendar"))
    {
      /*The Short Name of the Category*/
      selectedItem=selectedItem.substring(4).substring(0,selectedItem.substring(4).lastIndexOf(" to ")).trim();
      SecListCategory<String,String,String,String,String,String> tCat=retrieveCategory(selectedItem);
      /*Dealing with Date manipulation*/
      Date date=retrieveCalendar(tCat.getconfDeadline());
      /*Calling the addToCal function, unless the deadline is not a date*/
      if(date!=null)
      addToCal(tCat,date);
      else
      Toast.makeText(this,"The deadline of "+tCat.getShortName()+" is not a date.",Toast.LENGTH_SHORT).show();
    }
    return true;
  }

  /*
   * Deals with adding the event into the calendar
   */
  public void addToCal(SecListCategory<String,String,String,String,String,String> tCat,Date date)
  {

    // ACTION_EDIT with the event item type hands the event to the app that handles it, which reads
    // these extras.
    Intent intent=new Intent(Intent.ACTION_EDIT);
    intent.setType("vnd.android.cursor.item/event");
    // The parsed deadline is midnight of that day in the device time zone; adding 23 hours
    // (82,800,000 ms) makes the event begin at 23:00 on the deadline day.
    intent.putExtra("beginTime",date.getTime()+(1000*60*60*23));
    intent.putExtra("allDay",true);
    // Ends 46 hours after that midnight, at 22:00 on the next day; each product fits in an int,
    // and adding them to the long from getTime keeps the sum long.
    intent.putExtra("endTime",date.getTime()+(1000*60*60*23)+(1000*60*60*23));
    intent.putExtra("title","CFP Deadline for "+tCat.getShortName());
    intent.putExtra("description","CFP Deadline for "+tCat.getFullName());
    intent.putExtra("eventLocation",tCat.getconfPlace());
    startActivity(intent);

  }

  /*
   * Converting the dateString (from wikicfp.com) to Date class
   */
  public Date retrieveCalendar(String d)
  {

    Date date=null;
    try
    {
      // Expects an English month abbreviation, an unpadded day, a comma and a four-digit year; on
      // a ParseException date stays null, which onContextItemSelected takes as a deadline that is
      // not a date.
      date=new SimpleDateFormat("MMM d, yyyy",Locale.ENGLISH).parse(d);
    }
    catch(ParseException e)
    {
      e.printStackTrace();
    }
    return date;
  }

  /*
   * Checks whether a certain string is an int or not
   */
  public static boolean isNumeric(String str)
  {
    // True only when Integer.parseInt accepts the whole string; spaces, decimals or values beyond
    // the int range give false.
    boolean check=false;
    try
    {
      Integer.parseInt(str);
      check=true;
    }
    catch(NumberFormatException nfe)
    {
      return check;
    }
    return check;
  }

  /*
   * Retrieve's the category from the List built during the parsing of the First List.
   * This function is called in all the context menu selection
   */
  public SecListCategory<String,String,String,String,String,String> retrieveCategory(String title)
  {
    // The scan does not stop at a match, so among duplicate short names the last one wins; null
    // when none matches.
    SecListCategory<String,String,String,String,String,String> tempCat=null;
    for(SecListCategory<String,String,String,String,String,String> c:secListCat)
    {
      if(c.getShortName().equals(title))
      {
        tempCat=c;
      }
    }
    return tempCat;
  }
  /*The buttons in the header of the application*/
  Button buttonWikiHome,buttonCatHome,buttonPrev,buttonNext;
  /*
   * Keeping track of the position of the pages 
   */
  int position;

}
