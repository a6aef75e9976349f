package com.brinerix.nobject;

public interface Mutamorphable {

/**
* Causes an nobject object to be initialized using the content
* of a native module resident in the host language
*/
  public void mutamorph(Nobject nobject);

  /**
  * Causes a native module, resident in the host language, to be initialized using
  * the content of an nobject object model
  */
  public void unmutamorph(Nobject nobject);

  /**
  * Maps a representation name to a host representation
  */
  public String map(String myRepresentationClass);
}
