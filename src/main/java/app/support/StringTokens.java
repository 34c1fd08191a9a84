/*
 * Splits a string on one separator character and skips empty tokens.
 */
package app.support;

import java.util.Vector;

public class StringTokens {
	public static final Vector split(String s, char sep) {
		Vector rval = new Vector();
		while(s.length() > 0) {
			int nextindex = s.indexOf(sep);
			if(nextindex < 0) {
				rval.addElement(s);
				return rval;
			} else if(nextindex == 0) {
				// Leading and repeated separators are dropped, so "a,,b," gives only a and b.
				s = s.substring(1);
				continue;
			} else {
				rval.addElement(s.substring(0, nextindex));
				s = s.substring(nextindex+1);
			}
		}
		return rval;
	}
}
