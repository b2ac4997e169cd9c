package bd.ripul.wikicfp;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts its own thread as soon as it is constructed. result stays "" if the request fails.
 */
public class ReceiveHtmlThread implements Runnable{
	
		String result="";
		Context context;
		Thread t;
		ProgressDialog dialog;
		
		ReceiveHtmlThread(Context ctxt) {
			
			context=ctxt;
			// Shown here, on the constructing thread, which has a Looper; run()'s thread has none.
			dialog= ProgressDialog.show(context, "Loading WikiCFP Contents", "Please wait...", true);
			t=new Thread(this);
			t.start();
		}
		
		
		public void run() {
			
			// A failed request goes to the catch, which prints the error and closes the dialog.
		    try{  

		        URL url = new URL("http://www.wikicfp.com/cfp/allcat");
		        HttpURLConnection con = (HttpURLConnection) url.openConnection(); 

		        result = readStream(con.getInputStream());

		        dialog.dismiss(); //for success
		    	
		    }//end of try-
		    catch (Exception e) {
		        e.printStackTrace();
		        dialog.dismiss(); //for failure
		    }//end of catch
		    
			}//end of run

		
		/**
		 * Joins lines with their line breaks removed. The text is decoded with the platform
		 * default charset. If an IOException occurs, the text read so far is returned.
		 */
		private String readStream(InputStream in) {
			BufferedReader reader = null;
			String result="";
			try {
		        reader = new BufferedReader(new InputStreamReader(in));
		        String line = "";
		        while ((line = reader.readLine()) != null) {
		            result+=line;
		        }//end of while
		    	
		    }
		    catch (IOException e) {
		        e.printStackTrace();
		    }//end of catch
			finally {
		        if (reader != null) {
		             try {
		                 reader.close();
		             } catch (IOException e) {
		                 e.printStackTrace();
		            }//end of try-catch
		        }//end of if
		    }//end of finally
		    return result;
		}//end of readStream


}//end of class ReceiveHtmlThread
