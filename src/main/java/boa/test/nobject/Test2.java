/*
 * Test with its own NAME; go only prints that NAME and runs the empty build.
 */
package boa.test.nobject;

public class Test2 extends Test {

  public Test2() {
    NAME = "Object Hierarchy A --> Nobjects --> Object Hierarchy B";
  }


  public void go() {
    super.go();

  }


  public void build() {
    super.build();
  }

}
