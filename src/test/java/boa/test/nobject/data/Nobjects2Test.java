package boa.test.nobject.data;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import boa.test.nobject.Nobjects2;

import com.brinerix.nobject.NobjectRuntime;

import org.junit.Test;

/**
 * The demo program, run from the repository root as its users run it.
 */
public class Nobjects2Test {

  @Test
  public void writesTest1aAsAnEqualCircularDoc1() throws Exception {
    new Nobjects2();

    Doc1 doc = (Doc1)NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject("test1a.nb");
    assertTrue(doc.compare(new Doc1()));
    assertSame(doc.BAR1, doc.FOO1.INDEX.get("bar1"));
    assertSame(doc.FOO1, doc.BAR1.INDEX.get("foo1"));
  }

}
