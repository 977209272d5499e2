/*
 * Declares a single setter that hands the implementer a collection of any element type.
 */
package com.app.outLine.robospice.interfaces;

import java.util.Collection;

public interface SetCollection {
	public void setCollection(Collection<?> col);
	
}
