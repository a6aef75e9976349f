/*
 * Data holds one typed value from a Nobject document (a string, CDATA, external string, long,
 * double, reference id or embedded Nobject) together with a type tag. The constructors set the
 * tag. A reference stores the id that NobjectRuntime gives the object. Unless references are
 * forced, getType turns a reference into an embedded Nobject the first time its real object is
 * seen. The getters check the tag and convert the value, throwing ClassCastException when the tag
 * does not fit.
 */
package com.brinerix.nobject;

import java.rmi.NoSuchObjectException;
import java.util.HashMap;

public class Data {
  /**
   * While true, isReference returns true before it touches any seen-set, so getType never expands
   * a reference.
   */
  private static boolean ALWAYS_REFERENCES = true; // always use references.
  public static String STRING_TYPE = "STRING";
  public static String LONG_TYPE = "LONG";
  public static String DOUBLE_TYPE = "DOUBLE";
  public static String NOBJECT_TYPE = "NOBJECT";
  public static String REFERENCE_TYPE = "REFERENCE";
  public static String CDATA_TYPE = "CDATA";
  public static String EXTERNAL_TYPE = "EXTERNAL";
  public static String UNSUPPORTED_TYPE = "UNSUPPORTED";

  private Object DATA = null;
  private String TYPE = null;

  /**
   * This is the default seen-set, shared by every Data instance whenever a caller passes null.
   * setReferenceMode empties it.
   */
  private static HashMap<Object,String> REFERENCES = new HashMap<Object,String>(); 

  private static void clearReferences() {
    REFERENCES.clear();
  }

  public static boolean getReferenceMode() {
    return ALWAYS_REFERENCES;
  }

  public static void setReferenceMode(boolean how) {
    ALWAYS_REFERENCES = how;
    clearReferences();
  }

  /**
   * A null references argument means the shared static set. Only when the mode is off is an object
   * recorded: its first call returns false, and every later call returns true. So if two scalars
   * point at one object, the first expands and the second stays a reference.
   */
  public static boolean isReference(Object object, HashMap<Object,String> references) { // does this object make a reference or a new nobject
    if( references == null ) references = REFERENCES;
    if( ALWAYS_REFERENCES ) return true;
    if( references.containsKey(object) ) return true;
    references.put(object, "");
    return false;
  }

  public Data(Mutamorphable object) { // always uses reference type 
    DATA = NobjectRuntime.getNobjectRuntime().getObjectID(object);
    TYPE = REFERENCE_TYPE;
  }

  public Data(Nobject nobject) {
    DATA = nobject.getId();
    TYPE = REFERENCE_TYPE; // reference type 
  }

  public Data(String value) {
    DATA = value;
    TYPE = STRING_TYPE;
  }

  /**
   * Only the parameter order separates this from the next constructor, and the boolean is ignored:
   * (boolean, String) gives EXTERNAL and (String, boolean) gives CDATA.
   */
  public Data(boolean cdata, String value) {
    DATA = value;
    TYPE = EXTERNAL_TYPE;
  }

  public Data(String value, boolean cdata) {
    DATA = value;
    TYPE = CDATA_TYPE;
  }

  public Data(long value) {
    DATA = new Long(value);
    TYPE = LONG_TYPE;
  }

  public Data(double value) {
    DATA = new Double(value);
    TYPE = DOUBLE_TYPE;
  }

  public void setType(String type) {
    TYPE = type;
  }

  public String toString() {
    return "type=" + TYPE + " data=" + DATA;
  }

  public String getType() {
    return getType(null);
  }

  /**
   * This can change the instance itself. It replaces DATA with a new Nobject built from the real
   * object, which runs that object's mutamorph, and sets the tag to NOBJECT. If the id lookup
   * fails, it prints an error and returns the reference tag unchanged.
   */
  public String getType(HashMap<Object, String> references) {
    if( TYPE.equals(REFERENCE_TYPE)) {
      Object realObject = null;
      try {
        realObject = NobjectRuntime.getNobjectRuntime().getRealObjectById((String)DATA);
      } catch (NoSuchObjectException e) {
        System.err.println("internal nobject error: could not getRealObjectById with ID:" + DATA);
        return TYPE;
      }
      if( ! isReference(realObject, references)) { // turn reference into new nobject
        DATA = new Nobject((Mutamorphable) realObject);
        TYPE = NOBJECT_TYPE;
      }
    }
    return TYPE;

  }

  public String getStringValue() throws ClassCastException {
    if( TYPE.equals(STRING_TYPE) ) return (String) DATA;
    if( TYPE.equals(CDATA_TYPE) ) return (String) DATA;
    // Numbers are turned into text by string concatenation, so 42 gives "42" and 1.5 gives "1.5".
    if( TYPE.equals(LONG_TYPE) ) { long val = ((Long)DATA).longValue(); return ""+val; }
    if( TYPE.equals(DOUBLE_TYPE) ) { double val = ((Double)DATA).doubleValue(); return ""+val; }
    if( TYPE.equals(REFERENCE_TYPE)) return (String)DATA;

    System.out.println("HERE5:" + TYPE);
    throw new ClassCastException();
  }

  public double getDoubleValue() throws ClassCastException {
    if( TYPE.equals(DOUBLE_TYPE) ) return (Double) DATA;
    // A string that is not a number makes the Double constructor throw NumberFormatException, not
    // ClassCastException.
    if( TYPE.equals(STRING_TYPE) ) return new Double((String)DATA).doubleValue();
    System.out.println("HERE4:" + TYPE);
    throw new ClassCastException();
  }

  public long getLongValue() throws ClassCastException {
    if( TYPE.equals(LONG_TYPE) ) return ((Long) DATA).longValue();
    if( TYPE.equals(STRING_TYPE) ) return new Long((String)DATA).longValue();
    System.out.println("HERE3:" + TYPE);
    throw new ClassCastException();
  }

  public int getIntValue() throws ClassCastException {
    // intValue keeps the low 32 bits, so a stored 4294967297 becomes 1.
    if( TYPE.equals(LONG_TYPE) ) return ((Long)DATA).intValue();
    if( TYPE.equals(STRING_TYPE) ) return new Integer((String)DATA).intValue();
    throw new ClassCastException();
  }

  public String getReferenceValue() throws ClassCastException {
    if( TYPE.equals(REFERENCE_TYPE) ) return (String) DATA;
    throw new ClassCastException();
  }

  /**
   * The stored id is looked up in the runtime registry, and NoSuchObjectException is thrown if no
   * object is registered under it.
   */
  public Mutamorphable resolveReference() throws ClassCastException, NoSuchObjectException {
    if( TYPE.equals(REFERENCE_TYPE) ) {
      return NobjectRuntime.getNobjectRuntime().getRealObjectById( (String) DATA);
    }
    throw new ClassCastException();
  }

  public Nobject getNobjectValue() throws ClassCastException {
    if( TYPE.equals(NOBJECT_TYPE) ) return (Nobject) DATA;
    throw new ClassCastException();
  }
}
