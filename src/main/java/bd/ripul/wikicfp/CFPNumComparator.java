/*
 * Used with Collections.sort by FavouriteCatActivity to put categories with more CFPs first in the
 * grid.
 */
package bd.ripul.wikicfp;

import java.util.Comparator;

// Orders categories by descending number of CFPs
public class CFPNumComparator implements Comparator<Category<String, Integer, String>>
{
    @Override
    public int compare(Category<String, Integer, String> one, Category<String, Integer, String> two)
    {
    	// Counts 5 and 3 give -1, so the 5 sorts first.
    	if(one.getCfpNo() < two.getCfpNo())
    		return 1;
    	else if(one.getCfpNo() > two.getCfpNo())
    		return -1;
    	else
    		return 0;
    }
}
