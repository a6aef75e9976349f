/*
 * Graph node with a 3D coordinate, a color and its own vector of Foo children, on top of the
 * AbstractClass state. mutamorph writes the AbstractClass fields first, then the scalars x_coord,
 * y_coord, z_coord and color and the list "foos". unmutamorph reads its own fields first and the
 * AbstractClass ones last.
 */
package boa.test.nobject.data;

import com.brinerix.nobject.Data;
import com.brinerix.nobject.Nobject;

import java.util.ArrayList;
import java.util.Vector;

public class Bar extends AbstractClass {

  public double X_COORD = 0.0;
  public double Y_COORD = 0.0;
  public double Z_COORD = 0.0;
  public String COLOR = null;
  public Vector FOOS = new Vector();


  public Bar() {
    // NAME is the label that AbstractClass.compare matches children on; unmutamorph may replace it
    // with the stored "name".
    NAME = "Bar";

  }


  public Bar(double x, double y, double z, String color) {
    this();

    X_COORD = x;
    Y_COORD = y;
    Z_COORD = z;
    COLOR = color;
    // For example, color "blue" yields two Foos with IDs "blue1" and "blue2".
    FOOS.add(new Foo(color+"1"));
    FOOS.add(new Foo(color+"2"));
  }


  public boolean compare(Bar otherBar) {
    // Builds on the AbstractClass result, and every later check runs, so each difference is
    // printed rather than only the first.
    boolean ret = super.compare(otherBar);

    // The doubles are compared with exact equality, so each coordinate must come back from the
    // round trip with exactly the same value.
    if(X_COORD != otherBar.X_COORD) {
      System.out.println("compare error: Bar::X_COORD is not equal in comparison");
      ret = false;
    }
    if(Y_COORD != otherBar.Y_COORD) {
      System.out.println("compare error: Bar::Y_COORD is not equal in comparison");
      ret = false;
    }
    if(Z_COORD != otherBar.Z_COORD) {
      System.out.println("compare error: Bar::Z_COORD is not equal in comparison");
      ret = false;
    }
    if(!COLOR.equals(otherBar.COLOR)) {
      System.out.println("compare error: Bar::COLOR is not equal in comparison");
      ret = false;
    }
    // Each Foo is compared in full by position, including its ID.
    for(int count = 0; count < FOOS.size(); count++) {
      Foo foo = (Foo)FOOS.elementAt(count);
      Foo otherFoo = (Foo)otherBar.FOOS.elementAt(count);
      if(!foo.compare(otherFoo)) {
        System.out.println("compare error: Bar::FOOS is not equal in comparison");
        ret = false;
      }
    }

    return ret;
  }


  public String map(String language) {

    if (language.equals("perl") ) {
      return "BOA::Test::Nobject::Data::Bar";
    }
    return null;
  }


  public void mutamorph(Nobject nobject) {

    super.mutamorph(nobject); // always call AbstractClass first

    nobject.addScalar("x_coord", X_COORD);
    nobject.addScalar("y_coord", Y_COORD);
    nobject.addScalar("z_coord", Z_COORD);
    nobject.addScalar("color", COLOR);

    for (int count=0; count<FOOS.size(); count++) {
      Foo item = (Foo)FOOS.elementAt(count);
      nobject.addList("foos", item);
    }
  }


  public void unmutamorph(Nobject nobject) {
    try {
      X_COORD = nobject.getScalarByNameDoubleValue("x_coord");
      Y_COORD = nobject.getScalarByNameDoubleValue("y_coord");
      Z_COORD = nobject.getScalarByNameDoubleValue("z_coord");
      COLOR = nobject.getScalarByNameStringValue("color");

      // Resolved Foos are appended, so FOOS keeps any entries it already had.
      ArrayList foos = nobject.getListByName("foos");
      if(foos != null) {
        for(int count = 0; count < foos.size(); count++) {
          Foo foo = (Foo)((Data)foos.get(count)).resolveReference();
          FOOS.add(foo);
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    // This call is outside the try, so it still runs when a read above throws.
    super.unmutamorph(nobject); // always call super last
  }

}
