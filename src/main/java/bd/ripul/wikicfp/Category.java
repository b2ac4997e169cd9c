package bd.ripul.wikicfp;

import java.io.Serializable;

/**
 * Name, CFP count and URL of one category. It is sent as a Serializable Intent extra, so the type
 * arguments must be serializable too.
 */
@SuppressWarnings("hiding")
public class Category<I, J, K> implements Serializable{
	private I catName; //Name of the category
	private J cfpNo; //Number of seminars in the category
	private K catURL; // URL of the category
	
	Category(I cName, J no, K url){
		catName = cName;
		cfpNo = no;
		catURL = url;
	}
	public I getCatName(){
		return catName;
	}
	public J getCfpNo(){
		return cfpNo;
	}
	public K getURL(){
		return catURL;
	}

}
