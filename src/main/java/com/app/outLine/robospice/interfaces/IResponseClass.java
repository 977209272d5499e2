/*
 * Declares one generic lookup that returns a collection whose element type is given as a Class.
 */
package com.app.outLine.robospice.interfaces;

import java.util.Collection;

public interface IResponseClass {

	<E> Collection<E> getCollectionByClass(Class<E> myClass);

}
