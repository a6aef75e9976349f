/*
 * Graph leaf that carries an ID string on top of the AbstractClass state; the ID is written as
 * scalar "id" after the AbstractClass data and read back before it.
 */
package boa.test.nobject.data;

import com.brinerix.nobject.Nobject;

public class Foo extends AbstractClass {

  public String ID = null;


  public Foo() {
    // Every Foo starts with NAME "Foo", which is the label that parent compare calls match on.
    NAME = "Foo";
  }


  public Foo(String id) {
    this();

    ID = id;
  }


  /**
   * Compares the AbstractClass state and the ID. ID must be non-null.
   */
  public boolean compare(Foo otherFoo) {
    boolean ret = super.compare(otherFoo);

    if(!ID.equals(otherFoo.ID)) {
      System.out.println("compare error: Foo::ID is not equal in comparison");
      ret = false;
    }

    return ret;
  }


  public String map(String language) {

    if (language.equals("perl") ) {
      return "BOA::Test::Nobject::Data::Foo";
    }
    return null;
  }


  public void mutamorph(Nobject nobject) {

    super.mutamorph(nobject); // always call AbstractClass first

    nobject.addScalar("id", ID);
  }


  public void unmutamorph(Nobject nobject) {
    try {
      // If this read throws, ID keeps its old value and the super call below still runs.
      ID = nobject.getScalarByNameStringValue("id");
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    super.unmutamorph(nobject); // always call super last
  }

}
