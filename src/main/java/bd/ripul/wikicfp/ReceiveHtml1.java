/*
 * Fetches the WikiCFP all-categories page on a background thread and keeps its text in result.
 * doInBackground opens the connection, and readStream reads it to the end. Any exception is
 * printed and caught, so result keeps whatever value it had before. The progress, pre- and
 * post-execute hooks do nothing.
 */
package bd.ripul.wikicfp;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReceiveHtml1 extends AsyncTask<Integer, String, Long> {

	String result;
	
	@Override
	protected Long doInBackground(Integer... arg0) {
		try
		{
			// Plain HTTP address for the page listing every category.
			URL url = new URL("http://www.wikicfp.com/cfp/allcat");
			
			// Create the urlConnection
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			
			result = readStream(urlConnection.getInputStream());
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// The Long result is always null, so onPostExecute always gets null.
		return null;
	}
	
	@Override
    protected void onProgressUpdate(String... values) {
    }
	
	@Override
    protected void onPostExecute(Long result) {
		
    }
	
	@Override
    protected void onPreExecute() {
		
    }
	
	/**
	 * Joins lines without separators, so line breaks are lost: lines "<a>" and "</a>" become
	 * "<a></a>". On an IOException it returns the text read so far.
	 */
	private String readStream(InputStream is) {
	    String read = "";
	    BufferedReader r = null;
	    try {
	        r = new BufferedReader(new InputStreamReader(is));
	        String line ;
	        while ((line = r.readLine()) != null ) {
	        	read += line;
	        }
	    } 
	    catch (IOException e) {
	        e.printStackTrace(); 
	    } 
	    finally {
	        // Closing the BufferedReader also closes the wrapped reader and the connection's
	        // stream; a failure to close is only printed.
	        if (r != null) {
	            try { 
	               r.close(); 
	            } catch (IOException e) { 
	               e.printStackTrace(); 
	            }
	        }
	    }
	    return read;
	}

}
