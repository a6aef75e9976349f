package com.brinerix.nobject.rep;

import com.brinerix.nobject.Data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An interface for objects whose scalar, list and hashtable Data can be read by name.
 *
 *
 */
public interface Representable {

	/**
	 * Returns a list of all names for scalar Data within the object.
	 * @return A list of the names of all scalar Data within this object.
	 */
	public ArrayList getAllScalarNames();

	/**
	 * Returns the scalar Data associated with a given name.
	 * @return Scalar object.
	 */
	public Data getScalarByName(String name);

	/**
	 * Returns a list of all names for list Data within the object.
	 * @return A list of the names of all list Data within this object.
	 */
	public ArrayList getAllListNames();

	/**
	 * Returns the list Data associated with a given name.
	 * @return List object.
	 */
	public ArrayList getListByName(String name);


	/**
	 * Returns a list of all names for hashtable Data within the object.
	 * @return A list of the names of all hashtable Data within this object.
	 */
	public ArrayList getAllHashNames();

	/**
	 * Returns the hashtable Data associated with a given name.
	 * @return HashMap object.
	 */
	public HashMap getHashByName(String name);

}
