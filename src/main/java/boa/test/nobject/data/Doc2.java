/*
 * Holds the same three-Bar, three-Foo graph as Doc1, stored under the same "foos" list and "bars"
 * hash, but maps to its own Perl package name. Its compare takes a Doc1 and checks each field
 * against the Doc1 field of the same name. unmutamorph differs from Doc1's in that extra list
 * entries and unknown keys go to the last field instead of being dropped.
 */
package boa.test.nobject.data;

import com.brinerix.nobject.Data;
import com.brinerix.nobject.Mutamorphable;
import com.brinerix.nobject.Nobject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

public class Doc2 implements Mutamorphable {

  Bar BAR1 = new Bar(100.5, 56.37, 345.9, "blue");
  Bar BAR2 = new Bar(25.00, 11.6, 89.56, "red");
  Bar BAR3 = new Bar(34.88, 12.01, 456.0, "yellow");
  Foo FOO1 = new Foo("purple");
  Foo FOO2 = new Foo("green");
  Foo FOO3 = new Foo("orange");

  public Doc2() {
    // FOO1 and BAR1 point at each other, while the links from FOO2 to BAR2 and from BAR3 to FOO3
    // are one-way.
    FOO1.add("bar1", BAR1);
    BAR1.add("foo1", FOO1);
    FOO2.add("bar2", BAR2);
    BAR3.add("foo3", FOO3);

  }

  /**
   * Compares this graph with a Doc1's, member by member. Short-circuits, so the first failing
   * member stops the later comparisons and their messages.
   */
  public boolean compare(Doc1 otherDoc) {
    return (BAR1.compare(otherDoc.BAR1) && BAR2.compare(otherDoc.BAR2) && BAR3.compare(otherDoc.BAR3) &&
      FOO1.compare(otherDoc.FOO1) && FOO2.compare(otherDoc.FOO2) && FOO3.compare(otherDoc.FOO3) );
  }


  public String map(String language) {

    if (language.equals("perl") ) {
      // Only "perl" gets a name; other languages get null.
      return "BOA::Test::Nobject::Data::Doc2";
    }
    return null;
  }


  public void mutamorph(Nobject nobject) {

    // The order in this list fixes which Foo lands in which field on unmutamorph.
    nobject.addList("foos", FOO1);
    nobject.addList("foos", FOO2);
    nobject.addList("foos", FOO3);
    nobject.addHash("bars", "bar1", BAR1);
    nobject.addHash("bars", "bar2", BAR2);
    nobject.addHash("bars", "bar3", BAR3);
  }


  public void unmutamorph(Nobject nobject) {
    try {
      ArrayList foos = nobject.getListByName("foos");
      // A missing list leaves the constructed Foos in place.
      if(foos != null) {
        for(int count = 0; count < foos.size(); count++) {
          Data data = (Data)foos.get(count);
          Foo foo = (Foo)data.resolveReference();
          // Every position from 2 on goes to FOO3, so with five entries FOO3 ends up as the one at
          // index 4.
          if(count == 0) FOO1 = foo;
          else if(count == 1) FOO2 = foo;
          else FOO3 = foo;
        }
      }
      HashMap bars = nobject.getHashByName("bars");
      if(bars != null) {
        for(Enumeration e = Collections.enumeration(bars.keySet()) ; e.hasMoreElements() ;) {
          String key = (String)e.nextElement();
          Bar bar = (Bar)((Data)bars.get(key)).resolveReference();
          // Any key other than bar1 or bar2 goes to BAR3. With several such keys, HashMap
          // enumeration order decides which one wins.
          if(key.equals("bar1")) BAR1 = bar;
          else if(key.equals("bar2")) BAR2 = bar;
          else BAR3 = bar;
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

}
