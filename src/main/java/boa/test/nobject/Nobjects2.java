/*
 * Entry point whose constructor runs the Test1 round trip through the Test type.
 */
package boa.test.nobject;

public class Nobjects2 {

  public static void main(String [] args) {
    new Nobjects2();
  }


  public Nobjects2() {
    Test test1 = new Test1();
    test1.go();
  }

}
