/*
 * Base test that prints its NAME and then runs the build step, which subclasses override.
 */
package boa.test.nobject;

public class Test {

  public String NAME = "Generic";


  public void go() {
    System.out.println("running test: " + NAME);

    // build test objects
    build();
  }


  public void build() {
  }

}
