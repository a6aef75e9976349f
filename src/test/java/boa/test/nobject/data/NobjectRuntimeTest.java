/*
 * Exercises the nobject library end to end: writing a Doc1 graph to a file or string and reading
 * it back, cloning it, building a Nobject by hand and streaming it through XMLWriter and
 * XMLProtocolReader, resolving stored object IDs, building a Java class from a document made for
 * another language, and the errors callers receive. One runtime field per test instance serves the
 * calls, and assertNewEqualCircular judges each round trip. Files go into a temporary folder that
 * the rule creates for each test.
 */
package boa.test.nobject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brinerix.nobject.Data;
import com.brinerix.nobject.Nobject;
import com.brinerix.nobject.NobjectRuntime;
import com.brinerix.nobject.rep.XMLProtocolReader;
import com.brinerix.nobject.rep.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PipedWriter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The library's jobs, through NobjectRuntime, XMLWriter and XMLProtocolReader as a caller uses them.
 */
public class NobjectRuntimeTest {

  NobjectRuntime RUNTIME = NobjectRuntime.getNobjectRuntime();

  @Rule
  public TemporaryFolder FOLDER = new TemporaryFolder();


  /**
   * A round-trip copy must compare equal yet be a separate graph, and its circular links must be
   * rebuilt inside the copy: FOO1's INDEX holds the copy's own BAR1 and BAR1's INDEX holds the
   * copy's FOO1, not the originals.
   */
  void assertNewEqualCircular(Doc1 doc, Doc1 copy) {
    assertTrue(copy.compare(doc));
    assertNotSame(doc.FOO1, copy.FOO1);
    assertSame(copy.BAR1, copy.FOO1.INDEX.get("bar1"));
    assertSame(copy.FOO1, copy.BAR1.INDEX.get("foo1"));
  }


  @Test
  public void fileGetsTheExtensionAndReadsBack() throws Exception {
    Doc1 doc = new Doc1();
    // Non-ASCII text checks that the file form keeps characters intact.
    doc.FOO2.ID = "gr\u00fcn \u20ac";
    String name = new File(FOLDER.getRoot(), "doc").getPath();
    // The name has no extension; the write adds .nb, so the read below uses name plus .nb.
    RUNTIME.createNobjectAndWriteToFile(doc, name);

    assertNewEqualCircular(doc, (Doc1)RUNTIME.createNativeObjectFromNobject(name + ".nb"));
  }


  @Test
  public void stringAndCloneGiveNewEqualGraphs() throws Exception {
    Doc1 doc = new Doc1();
    // Markup characters and non-ASCII text must survive XML escaping in the string form.
    doc.FOO2.ID = "a < b > & gr\u00fcn \u20ac";

    assertNewEqualCircular(doc, (Doc1)RUNTIME.createNativeObjectFromNobjectString(RUNTIME.createNobjectAndWriteToString(doc)));
    assertNewEqualCircular(doc, (Doc1)RUNTIME.cloneObject(doc));
  }


  @Test
  public void streamKeepsValuesByNameAndReservedNamesFirst() throws Exception {
    Nobject nobject = new Nobject(new Foo("teal"));
    nobject.addScalar("text", "a < b & c", true, false);
    nobject.addScalar("count", 42L);
    nobject.addScalar("ratio", 2.5);
    nobject.addList("values", "1 < 2");
    nobject.addHash("table", "key", "x & y");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The bytes left in out here are what the reader parses below.
    new XMLWriter(nobject, out).sanityCheck();

    Nobject read = new XMLProtocolReader(new ByteArrayInputStream(out.toByteArray()), false).getNobject();
    assertEquals("a < b & c", read.getScalarByNameStringValue("text"));
    assertEquals(42L, read.getScalarByNameLongValue("count"));
    assertEquals(2.5, read.getScalarByNameDoubleValue("ratio"), 0.0);
    assertEquals("1 < 2", ((Data)read.getListByName("values").get(0)).getStringValue());
    assertEquals("x & y", ((Data)read.getHashByName("table").get("key")).getStringValue());
    // The Nobject built from a Foo records the colon-separated class name in nccc, not the Java
    // one.
    assertEquals("BOA::Test::Nobject::Data::Foo", read.getScalarByNameStringValue("nccc"));
    // Reserved header names come first in a fixed order, then the other names in alphabetical
    // order, including id, name and nobject_sequence, which none of the hand-added values set.
    assertEquals(Arrays.asList("nrmv", "nv", "nid", "nncl", "nncc", "nccl", "nccc",
        "count", "id", "name", "nobject_sequence", "ratio", "text"), read.getAllScalarNames());
    // makeRealObject rebuilds the Foo from the read values by its Java class name.
    assertEquals("teal", ((Foo)read.makeRealObject("boa.test.nobject.data.Foo")).ID);
  }


  @Test
  public void referenceFlagStoresAReference() throws Exception {
    Foo red = new Foo("red");
    Nobject nobject = new Nobject();
    // The last flag marks the value as a reference, so the stored ID resolves back to the same
    // instance instead of coming back as text.
    nobject.addScalar("red", RUNTIME.getObjectID(red), false, true);
    nobject.addHash("table", "red", RUNTIME.getObjectID(red), false, true);

    assertSame(red, nobject.getScalarByNameResolveReference("red"));
    assertSame(red, ((Data)nobject.getHashByName("table").get("red")).resolveReference());
  }


  @Test
  public void compatibleCreatorBuildsTheJavaClass() throws Exception {
    // nncl says perl while nccc names a Java class; the resulting object must still be a Foo
    // carrying the id value.
    String document = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Nobject>\n" +
      "<nrmv type=\"STRING\">3.0</nrmv><nv type=\"STRING\">3.0</nv><nid type=\"STRING\">p1</nid>\n" +
      "<nncl type=\"STRING\">perl</nncl><nncc type=\"STRING\">BOA::Test::Nobject::Data::Foo</nncc>\n" +
      "<nccl type=\"STRING\">java</nccl><nccc type=\"STRING\">boa.test.nobject.data.Foo</nccc>\n" +
      "<id type=\"STRING\">teal</id><name type=\"STRING\">Foo</name>\n</Nobject>\n";

    assertEquals("teal", ((Foo)RUNTIME.createNativeObjectFromNobjectString(document)).ID);
  }


  @Test
  public void unreadableFilesGiveIOException() throws Exception {
    // A file with the extension but no header values, and a path that does not exist, must each
    // raise IOException.
    File plain = FOLDER.newFile("plain.nb");
    FileWriter writer = new FileWriter(plain);
    writer.write("<Nobject></Nobject>");
    writer.close();

    for(String name : new String[] { plain.getPath(), new File(FOLDER.getRoot(), "missing.nb").getPath() }) {
      try {
        RUNTIME.createNativeObjectFromNobject(name);
        fail("no IOException for " + name);
      }
      catch(IOException e) {
      }
    }
  }


  @Test
  public void failuresReachTheCaller() throws Exception {
    // An nv of 2.0 is below the runtime minimum, which reaches the caller as NullPointerException.
    String old = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Nobject>\n" +
      "<nrmv type=\"STRING\">3.0</nrmv><nv type=\"STRING\">2.0</nv><nid type=\"STRING\">p2</nid>\n</Nobject>\n";
    try {
      RUNTIME.createNativeObjectFromNobjectString(old);
      fail("no error for a version below the runtime minimum");
    }
    catch(NullPointerException e) {
    }

    // A directory already named taken.nb stops the save from being copied to that name.
    FOLDER.newFolder("taken.nb");
    try {
      RUNTIME.createNobjectAndWriteToFile(new Doc1(), new File(FOLDER.getRoot(), "taken").getPath());
      fail("no IOException for a save that could not be copied");
    }
    catch(IOException e) {
    }

    try {
      // An unconnected PipedWriter fails on write, so the constructor itself throws.
      new XMLWriter(new Nobject(new Doc1()), new PipedWriter());
      fail("no IOException for a failed write");
    }
    catch(IOException e) {
    }
  }

}
