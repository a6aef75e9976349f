/*
 * Checks compare on fresh document graphs: equal when untouched, unequal once one nested Foo's ID
 * changes.
 */
package boa.test.nobject.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The compare methods that check a graph came back unchanged.
 */
public class CompareTest {

  @Test
  public void doc2ComparesEqualToTheSameGraphInADoc1() {
    assertTrue(new Doc2().compare(new Doc1()));
  }


  @Test
  public void aChangedFooIdMakesFooAndDoc1Unequal() {
    Doc1 doc = new Doc1();
    // One changed field must fail both the Foo's own compare and the whole document's compare.
    doc.FOO2.ID = "teal";

    assertFalse(doc.FOO2.compare(new Doc1().FOO2));
    assertFalse(doc.compare(new Doc1()));
  }

}
