/*
 * Holds one conference entry's six values, set once in the constructor and then only read through
 * getters. It is Serializable so a whole entry can be put in an Intent extra; that works only when
 * all six type arguments are serializable, as the Strings used by the adapter are.
 */
package bd.ripul.wikicfp;

import java.io.Serializable;

public class SecListCategory<I,J,K,L,M,N> implements Serializable {

    private I shortName; 
	private J fullName;
	private K confDate;
	private L confPlace;
	private M confDeadline;
    private N url;

    
    
    SecListCategory(I sName, J fName, K cDate, L cPlace, M dLine, N link) {
	
	shortName=sName;
	fullName=fName;
	confDate=cDate;
	confPlace=cPlace;
	confDeadline=dLine;
    url=link;
    
    }//end of constructor
    
    public I getShortName() {
	    return shortName;
	}
	
	public J getFullName() {
	    return fullName;
	}

	public K getConfDate() {
	    return confDate;
	}
	
	public L getconfPlace() {
	    return confPlace; 
	}
	
	public M getconfDeadline() {
	    return confDeadline;
	}
	
	public N getURL() {
	    return url;
	}
    
    

}//end of SecListCategory class
