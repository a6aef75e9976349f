package boa.util;

import java.util.Comparator;

/**
 * Orders Strings by their natural order, for sorting raw lists of names.
 */
public class StringComparator implements Comparator {

  /**
   * Compares two Strings as String.compareTo does.
   */
  public int compare(Object first, Object second) {
    return ((String)first).compareTo((String)second);
  }

}
