/*
 * Reads a Doc1 graph from a nobject file and writes it back out as a new nobject, printing a stage
 * line after each step.
 */
package boa.test.nobject;

import boa.test.nobject.data.Doc1;

import com.brinerix.nobject.NobjectRuntime;

import java.io.IOException;

public class Test1 extends Test {

  public Test1() {
    NAME = "Circular Objects --> Nobjects --> Circular Objects";
  }



  public void go() {
    super.go();

    Doc1 doc2 = null ;
    try {
      // The cast requires the file to describe a Doc1 graph; anything else fails with
      // ClassCastException.
      doc2 = (Doc1)NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject("test1.nb");
    }
    catch(IOException e) {
      System.err.println("error: could not read nobject file");
      // Exiting here keeps the write below from running with a null doc2.
      System.exit(1);
    }
    System.out.println("Stage 2: created objects from nobjects");

    try {
      NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(doc2, "test1a");
    }
    catch(IOException e) {
      System.err.println("error: could not create nobject file");
      System.exit(1);
    }
    System.out.println("Stage 3: created nobjects from new objects");
  }


  public void build() {
    super.build();
  }



}
