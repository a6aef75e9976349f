package com.brinerix.nobject.rep;

import com.brinerix.nobject.Nobject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base class for Nobject readers.  Parses a File or an InputStream into a Nobject on construction.
 *
 */
public class AbstractReader {


	String NAME=null;
	Nobject NOBJECT=null;
	public boolean PARSE_ERROR = false;
	public boolean CREATE_NATIVE_OBJECTS=true;

  /**
   * Constructor taking a File and a flag optionally populating the method/class Java objects,
   * leaving them null if false.
   *
   * @param fileName The filename to parse into a Nobject.
   *
   * @throws NullPointerException Thrown if the parse fails.
   * @throws IOException Thrown if the File cannot be found or read from.
   */
  public AbstractReader(File fileName, boolean createNativeObjects) throws NullPointerException, IOException {

	CREATE_NATIVE_OBJECTS = createNativeObjects;
	parse(fileName);
	if(PARSE_ERROR) throw new NullPointerException();

  }

  /**
   * Constructor taking a InputStream and a flag optionally populating the method/class Java objects,
   * leaving them null if false.
   *
   * @param fileInput The InputStream to parse into a Nobject.
   *
   * @throws NullPointerException Thrown if the parse fails.
   * @throws IOException Thrown if the InputStream cannot be found or read from.
   */
  public AbstractReader(InputStream fileInput, boolean createNativeObjects) throws NullPointerException, IOException {

	CREATE_NATIVE_OBJECTS = createNativeObjects;
	parse(fileInput);
	if(PARSE_ERROR) throw new NullPointerException();

  }

  /**
   * Parses a InputStream, fileInput, into a Nobject.  Does nothing here; subclasses implement it.
   *
   * @param fileInput The InputStream to parse into a Nobject.
   *
   * @throws IOException Thrown if an error occured while parsing.
   */
  public void parse(InputStream fileInput) throws IOException {
  }

  /**
   * Parses a File, fileName, into a Nobject.  Does nothing here; subclasses implement it.
   *
   * @param fileName The filename to parse into a Nobject.
   *
   * @throws IOException Thrown if the File cannot be found or read from.
   */
  public void parse(File fileName) throws IOException {
  }

  /**
   * Returns the Nobject kept inside this class.
   *
   * @return A Nobject that has been parsed from a file by the parse function.
   */
  public Nobject getNobject() {
	return NOBJECT;
  }

}
