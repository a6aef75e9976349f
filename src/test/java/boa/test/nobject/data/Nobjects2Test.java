/*
 * Runs the Nobjects2 demo in the working directory, where it writes test1a.nb, and again as a
 * separate JVM in an empty folder, where its input is absent, then checks the banner Test2 prints.
 */
package boa.test.nobject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import boa.test.nobject.Nobjects2;
import boa.test.nobject.Test2;

import com.brinerix.nobject.NobjectRuntime;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The demo program, run from the repository root as its users run it, and Test2.
 */
public class Nobjects2Test {

  @Rule
  public TemporaryFolder FOLDER = new TemporaryFolder();


  @Test
  public void writesTest1aAsAnEqualCircularDoc1() throws Exception {
    // The constructor runs the demo; test1a.nb is then read relative to the working directory.
    new Nobjects2();

    Doc1 doc = (Doc1)NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject("test1a.nb");
    assertTrue(doc.compare(new Doc1()));
    assertSame(doc.BAR1, doc.FOO1.INDEX.get("bar1"));
    assertSame(doc.FOO1, doc.BAR1.INDEX.get("foo1"));
  }


  @Test
  public void missingTest1EndsWithItsOwnError() throws Exception {
    // A child JVM with the same classpath runs in the empty temporary folder, so the test1 input
    // is missing and its exit code and stderr can be checked without ending this JVM.
    Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
      System.getProperty("java.class.path"), "boa.test.nobject.Nobjects2").directory(FOLDER.getRoot()).start();

    assertEquals(1, process.waitFor());
    assertTrue(new String(process.getErrorStream().readAllBytes()).contains("error: could not read nobject file"));
  }


  @Test
  public void test2PrintsItsName() {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.out is swapped for a buffer and restored in finally, so later tests print normally.
    System.setOut(new PrintStream(printed));
    try {
      new Test2().go();
    }
    finally {
      System.setOut(out);
    }

    assertTrue(printed.toString().startsWith("running test: Object Hierarchy A --> Nobjects --> Object Hierarchy B"));
  }

}
