/*
 * Base for the nodes of a test object graph: each node holds a NAME, an ordered LIST of child
 * nodes and a name-keyed INDEX of them. mutamorph writes these three into a Nobject as scalar
 * "name", list "list" and hash "index". unmutamorph reads the same keys back, resolving each
 * stored entry to an object. compare checks two nodes field by field and prints a line for each
 * difference.
 */
package boa.test.nobject.data;

import com.brinerix.nobject.Data;
import com.brinerix.nobject.Mutamorphable;
import com.brinerix.nobject.Nobject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public abstract class AbstractClass implements Mutamorphable {

  public String    NAME          = null;
  public Vector    LIST          = new Vector();
  public Hashtable INDEX         = new Hashtable();


  /**
   * Fills both collections. Reusing a name replaces the INDEX entry but LIST keeps both objects,
   * so add("a", x) then add("a", y) leaves LIST with size 2 and INDEX with size 1.
   */
  public void add(String name, AbstractClass object) {
    LIST.add(object);
    INDEX.put(name, object);
  }


  public boolean compare(AbstractClass otherAbstractClass) {
    boolean ret = true;

    if(!NAME.equals(otherAbstractClass.NAME)) {
      System.out.println("compare error: AbstractClass::NAME is not equal in comparison");
      ret = false;
    }

    // Walks both LISTs at the same positions; a LIST of another size is a difference too.
    if(LIST.size() != otherAbstractClass.LIST.size()) {
      System.out.println("compare error: AbstractClass::LIST size is not equal in comparison");
      ret = false;
    }
    for(int count = 0; count < LIST.size() && count < otherAbstractClass.LIST.size(); count++) {
      AbstractClass item = (AbstractClass)LIST.elementAt(count);
      AbstractClass otherItem = (AbstractClass)otherAbstractClass.LIST.elementAt(count);
      // Only each child's NAME is compared, never its own fields, so compare does not recurse and
      // ends even on circular graphs such as Doc1's FOO1 and BAR1.
      if(!item.NAME.equals(otherItem.NAME)) {
        System.out.println("compare error: AbstractClass::LIST element is not equal in comparison");
        ret = false;
      }
    }

    if(INDEX.size() != otherAbstractClass.INDEX.size()) {
      System.out.println("compare error: AbstractClass::INDEX size is not equal in comparison");
      ret = false;
    }
    Enumeration other = otherAbstractClass.INDEX.keys();
    // Steps both INDEX enumerations together and stops at the shorter one, comparing the NAME of
    // the items met at the same step.
    for(Enumeration e = INDEX.keys() ; e.hasMoreElements() && other.hasMoreElements() ;) {
      String key = (String)e.nextElement();
      AbstractClass item = (AbstractClass)INDEX.get(key);
      String otherKey = (String)other.nextElement();
      AbstractClass otherItem = (AbstractClass)otherAbstractClass.INDEX.get(otherKey);
      if(!item.NAME.equals(otherItem.NAME)) {
        System.out.println("compare error: AbstractClass::INDEX element is not equal in comparison");
        ret = false;
      }
    }

    return ret;
  }

  public String map(String language) {

    // Returns a Perl package name only for "perl"; any other language gets null.
    if (language.equals("perl") ) {
      return "BOA::Test::Nobject::Data::AbstractClass";
    }
    return null;
  }

  public void mutamorph(Nobject nobject) {

    nobject.addScalar("name", NAME);

    for (int count=0; count<LIST.size(); count++) {
      AbstractClass item = (AbstractClass)LIST.elementAt(count);
      nobject.addList("list", item);
    }

    for (Enumeration e = INDEX.keys() ; e.hasMoreElements() ;) {
      String key = (String)e.nextElement();
      AbstractClass item = (AbstractClass)INDEX.get(key);
      nobject.addHash("index", key, item);
    }

  }


  public void unmutamorph(Nobject nobject) {
    // Entries are appended to the current LIST and INDEX, so state set before this call is kept.
    // An exception prints its trace and skips the remaining reads, leaving the node partly filled.
    try {
      NAME = nobject.getScalarByNameStringValue("name");
      ArrayList list = nobject.getListByName("list");
      if(list != null) {
        for(int count = 0; count < list.size(); count++) {
          Data data = (Data)list.get(count);
          AbstractClass abstractObject = (AbstractClass)data.resolveReference();
          LIST.add(abstractObject);
        }
      }
      HashMap index = nobject.getHashByName("index");
      if(index != null) {
        for(Enumeration e = Collections.enumeration(index.keySet()) ; e.hasMoreElements() ;) {
          String key = (String)e.nextElement();
          AbstractClass item = (AbstractClass)((Data)index.get(key)).resolveReference();
          INDEX.put(key, item);
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
