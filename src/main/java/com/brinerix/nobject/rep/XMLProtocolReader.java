package com.brinerix.nobject.rep;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A class for parsing a gzipped XML Nobject protocol-based file.  Optionally it
 * creates the appropriate Java Objects for the resulting Nobject.
 *
 */

public class XMLProtocolReader extends AbstractReader {


	InputSource SOURCE = null;

	/**
	 * Constructor taking a File and a flag optionally populating the method/class Java objects,
	 * leaving them null if false.  Automatically calls the parse method.
	 *
	 * @param fileName The filename to parse into a Nobject.
	 *
	 * @throws NullPointerException Thrown if the parse fails.
	 * @throws IOException Thrown if the File cannot be found or read from.
	 */
	public XMLProtocolReader(File fileName, boolean createNativeHierarchy) throws IOException {

		super(fileName,createNativeHierarchy);
	}

	/**
	 * Constructor taking a InputStream and a flag optionally populating the method/class Java objects,
	 * leaving them null if false.  Also automatically calls the parse method as well.
	 *
	 * @param fileInput The InputStream to parse into a Nobject.
	 *
	 * @throws NullPointerException Thrown if the parse fails.
	 * @throws IOException Thrown if the InputStream cannot be found or read from.
	 */
  public XMLProtocolReader(InputStream fileInput, boolean createNativeHierarchy) throws IOException {

	  super(fileInput,createNativeHierarchy);

  }

	/**
	 * Parses a InputStream into a Nobject, called from the superclass constructor.
	 *
	 * @param fileInput The InputStream to parse into a Nobject.
	 *
	 * @throws IOException Thrown if the InputStream cannot be found or read from.
	 */
	public void parse(InputStream fileInput) throws IOException {

		SOURCE = new InputSource(new GZIPInputStream(fileInput));
		xmlparse();

	}

	/**
	 * Parses a File into a Nobject, called from the superclass constructor.
	 *
	 * @param fileName The filename to parse into a Nobject.
	 *
	 * @throws IOException Thrown if the File cannot be found or read from.
	 */
	public void parse(File fileName) throws IOException {

		SOURCE = new InputSource(new GZIPInputStream(new FileInputStream(fileName)));

		xmlparse();

	}

	/**
	 * Creates the SAX parser, sets a XMLParserDelegate as content and error handler
	 * and parses SOURCE.
	 *
	 * @throws IOException Thrown if SOURCE cannot be read from.
	 */

	public void xmlparse() throws IOException {

		try {
			SAXParser xmlParser = new SAXParser();

			// do not resolve external entities or DTDs
			xmlParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			XMLParserDelegate delegate = new XMLParserDelegate(CREATE_NATIVE_OBJECTS);

			xmlParser.setContentHandler(delegate);
			xmlParser.setErrorHandler(delegate);

			xmlParser.parse(SOURCE);

			//keep the parsed object around
			NOBJECT=delegate.getNobject();

		}
		catch (FileNotFoundException fe) {
			System.err.println("File Not Found");
		}
		catch (SAXException se) {
			se.printStackTrace();
			PARSE_ERROR = true;
		}
		catch (IOException ie) {
			throw ie;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

    /** Unused, see parser delegate
     *
     */
    public void startDocument () {
    }

    /** Unused, see parser delegate
     *
     * @param namespaceURI The Namespace URI, or the empty string if Namespaces aren't being processed.
     * @param localName The local name (without prefix), or the empty string if Namespace processing isn't being performed.
     * @param qualifiedName The qualified name (with prefix), or the empty string if qualified names are not available.
     * @param attributes The attributes attached to the element.  If there are no attributes, it shall be an empty Attributes object.
     */
    public void startElement (String namespaceURI, String localName, String qualifiedName, Attributes attributes) {
    }

    /** Unused, see parser delegate
     *
     * @param namespaceURI The Namespace URI
     * @param localName The local name (without prefix)
     * @param qualifiedName The qualified name (with prefix)
     */
    public void endElement (String namespaceURI, String localName, String qualifiedName) {
    }

   	//Unused, see parser delegate
   	//@param ch The characters.
   	//@param start The start position in the character array.
   	//@param length The number of characters to use from the character array.
    public void characters (char[] ch, int start, int length) {
    }

    /** Unused, see parser delegate
     *
     * @param ch
     * @param start
     * @param length
     */
    public void ignorableWhitespace (char[] ch, int start, int length) {
    }

    /** Unused, see parser delegate
     */
    public void endDocument () {
    }


}
