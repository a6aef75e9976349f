package com.brinerix.nobject.rep;

import com.brinerix.nobject.Nobject;
import com.brinerix.nobject.NobjectRuntime;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds a Nobject hierarchy from Nobject XML.
 *
 *
 */
public class XMLParserDelegate extends DefaultHandler {

	String NAME=null;
	Nobject TOP_NOBJECT = null;
	Stack NOBJECT_STACK = new Stack();
	Stack LIST_STACK = new Stack();
	Stack HASH_STACK = new Stack();
	Stack SCALAR_STACK = new Stack();
	Stack CURRENT_PARENT = new Stack();
	Stack HASHINDEX_STACK = new Stack();
	HashMap REFERENCES = new HashMap();
	String TEXT = "";
	boolean LAST_SCALAR = false;
	boolean LAST_REFERENCE = false;
	boolean CREATE_NATIVE_OBJECTS=true;

    /**
	 * Constructor.
	 * Creates a SAX parser delegate which stores scalars, lists, and hashes onto the
	 * Nobjects it builds.
	 *
	 * @param createNativeObjects Whether to instantiate the native Java objects of the parsed Nobjects.
	 */

    public XMLParserDelegate (boolean createNativeObjects) {
        super();
		CREATE_NATIVE_OBJECTS=createNativeObjects;
    }

    /**
     * Returns the top-level Nobject at the end of the parse.
     *
     * @return The Nobject object that was read on the Nobject tag during the parsing.
     */
    public Nobject getNobject(){
    	return TOP_NOBJECT;
    }


    public void startDocument () {


    }

    /** Handles the events appropriately.
     *
     * @param uri The Namespace URI, or the empty string if Namespaces aren't being processed.
     * @param element The local name (without prefix), or the empty string if Namespace processing isn't being performed.
     * @param qName The qualified name (with prefix), or the empty string if qualified names are not available.
     * @param attrs The attributes attached to the element.  If there are no attributes, it shall be an empty Attributes object.
     *
     */
    public void startElement (String uri, String element, String qName, Attributes attrs) {

       	LAST_REFERENCE = false;
    	if(element.equals("Nobject")){

    		Nobject nobject = new Nobject();
    		if(TOP_NOBJECT==null) TOP_NOBJECT = nobject;
    		NOBJECT_STACK.push(nobject);
    		CURRENT_PARENT.push("NOBJECT");
    		LAST_SCALAR = false;

    	} else {
    		String type = attrs.getValue("type");

			if(type.equals("STRING") || type.equals("LONG") || type.equals("DOUBLE") || type.equals("CDATA")){

			   	LAST_SCALAR = true;

			} else if(type.equals("REFERENCE")){

			   	LAST_SCALAR = true;
			   	LAST_REFERENCE = true;

		  	} else if(type.equals("NOBJECT")){

		  		String currParentType = (String)CURRENT_PARENT.peek();

		  		if(currParentType.equals("HASH")){

					String hashName = (String)HASH_STACK.peek();
		  			SCALAR_STACK.push(element);
		  			HASHINDEX_STACK.push(hashName);
		    		CURRENT_PARENT.push("HASHINDEX");

		  		} else {

			  		SCALAR_STACK.push(element);
		    		CURRENT_PARENT.push("SCALAR");

		  		}

		  		LAST_SCALAR = false;

		  	} else if(type.equals("LIST")){

    			LIST_STACK.push(element);
    			CURRENT_PARENT.push("LIST");
    			LAST_SCALAR = false;

			} else if(type.equals("HASH")){

    			HASH_STACK.push(element);
    			CURRENT_PARENT.push("HASH");
    			LAST_SCALAR = false;

		  	}

    	}

    }

    /** Handles the end of an xml element from inside the xml data.
     *
     * @param uri The Namespace URI, or the empty string if Namespaces aren't being processed.
     * @param element The local name (without prefix), or the empty string if Namespace processing isn't being performed.
     * @param qName The qualified name (with prefix), or the empty string if qualified names are not available.
     * @throws SAXException Thrown if the nobject's version is below the runtime's minimum, or the other way round.
     */
    public void endElement (String uri, String element, String qName) throws SAXException {

	    if(LAST_SCALAR){

			   Nobject parentNobject = (Nobject)NOBJECT_STACK.peek();
			   String currParentType = (String)CURRENT_PARENT.peek();

			   if(NobjectRuntime.getNobjectRuntime().generateNewIds() && LAST_REFERENCE){

				   TEXT = (String)REFERENCES.get(TEXT);

			   }

			   if(currParentType.equals("NOBJECT")){

				   if(LAST_REFERENCE){
					   parentNobject.addScalarRef(element,TEXT);
				   } else {
					   parentNobject.addScalar(element,TEXT);
				   }

				   /* add an id to this element if the nobject has one */
				   if(element.equals(Nobject.NOBJECT_ID_NAME)){

				   	if(NobjectRuntime.getNobjectRuntime().generateNewIds()){

					   	String newID = NobjectRuntime.getNobjectRuntime().getNewID();
					   	REFERENCES.put(TEXT, newID);
					   	TEXT = newID;

					}

					parentNobject.setId(TEXT);

				   /* check to see that the minimum versions are up to par */
				    } else if(element.equals(Nobject.NOBJECT_VERSION_NAME)){

				   	double currentRuntimeVersion = new Double(NobjectRuntime.getNobjectRuntime().version()).doubleValue();
				   	double minimumRuntimeVersion = new Double(NobjectRuntime.getNobjectRuntime().minimumVersion()).doubleValue();

				   	double currentNobjectVersion = new Double(TEXT).doubleValue();

				   	double minimumNobjectVersion = parentNobject.getScalarByName(Nobject.RUNTIME_MINIMUM_VERSION_NAME).getDoubleValue();

				   	if(currentNobjectVersion<minimumRuntimeVersion){

				   		throw new SAXException("fatal nobject error: nobject version '"+currentNobjectVersion+"' is less than " +
								   					  "the minimum required version '"+minimumRuntimeVersion+"' by the runtime");

				   	}

				   	if(currentRuntimeVersion<minimumNobjectVersion){

				   		throw new SAXException("fatal nobject error: nobject runtime version '"+currentRuntimeVersion+"' is less than " +
					   					   	  "the minimum required version '"+minimumNobjectVersion+"' by the nobject");

				   	}

				 } if(element.equals(Nobject.NATIVE_CREATOR_CLASS) && CREATE_NATIVE_OBJECTS &&
				 		parentNobject.getScalarByName(Nobject.NATIVE_CREATOR_LANGUAGE)
				 		.getStringValue().equals("java")){

					/* instantiate a real java object after parsing that information */

					parentNobject.makeRealObjectFromNativeCreator(true);

				 }

				 if(element.equals(Nobject.COMPATIBLE_CREATOR_CLASS) && CREATE_NATIVE_OBJECTS &&
				 		parentNobject.getScalarByName(Nobject.COMPATIBLE_CREATOR_LANGUAGE)
				 				.getStringValue().equals("java")){

					/* instantiate a real java object after parsing that information */

					parentNobject.makeRealObjectFromNativeCreator(true);

				 }

			   } else if(currParentType.equals("LIST")){

			   	String listName = (String) LIST_STACK.peek();
				if(LAST_REFERENCE){
					parentNobject.addListRef(listName,TEXT);
				} else {
					parentNobject.addList(listName,TEXT);
				}


			   } else if(currParentType.equals("HASH")){

			   	String hashName = (String) HASH_STACK.peek();
				if(LAST_REFERENCE){
					parentNobject.addHashRef(hashName,element,TEXT);
				} else {
					parentNobject.addHash(hashName,element,TEXT);
				}

			   }

			   LAST_SCALAR = false;
			   LAST_REFERENCE = false;

		} else if(element.equals("Nobject")){

			//pop off what's on the stack
			Nobject nobject = (Nobject)NOBJECT_STACK.pop();
			CURRENT_PARENT.pop();

			if(!CURRENT_PARENT.empty()){

				String currParentType = (String)CURRENT_PARENT.peek();
				Nobject parentNobject = (Nobject)NOBJECT_STACK.peek();

				if(currParentType.equals("NOBJECT")){
					parentNobject.addScalar(element,nobject);
				} else if(currParentType.equals("LIST")){
			   		String listName = (String) LIST_STACK.peek();
					parentNobject.addList(listName,nobject);
			   	} else if(currParentType.equals("HASH")){
			   		String hashName = (String) HASH_STACK.peek();
					parentNobject.addHash(hashName,element,nobject);
			   	} else if(currParentType.equals("SCALAR")){
			   		String scalarName = (String) SCALAR_STACK.peek();
					parentNobject.addScalar(scalarName,nobject);
			   	} else if(currParentType.equals("HASHINDEX")){
			   		String scalarName = (String) SCALAR_STACK.peek();
			   		String hashName = (String) HASHINDEX_STACK.peek();
					parentNobject.addHash(hashName,scalarName,nobject);
			   	}

			}

		} else {

			String currParentType = (String)CURRENT_PARENT.pop();

			if(currParentType.equals("LIST")){
			   	LIST_STACK.pop();
			   } else if(currParentType.equals("HASH")){
			   	HASH_STACK.pop();
			   } else if(currParentType.equals("SCALAR")){
			   	SCALAR_STACK.pop();
			   } else if(currParentType.equals("HASHINDEX")){
			   	SCALAR_STACK.pop();
			   	HASHINDEX_STACK.pop();
			   }

		}


		TEXT="";


    }

    /** Handles the contents of the xml doc when it encounters them.
     * Whitespace-only text is skipped, unless the value has already begun (as between entities).
     *
     * @param ch The characters.
     * @param start The start position in the character array.
     * @param length The number of characters to use from the character array.
     */
    public void characters (char ch[], int start, int length) {

		 String text = new String(ch,start,length);

 		 if(!TEXT.equals("") || !text.matches("^\\s*$")){
     	 	TEXT += text;
		 }

    }

    /** Ignores whitespace between elements.
     *
     * @param ch The characters.
     * @param start The start position in the character array.
     * @param length The number of characters to use from the character array.
     */
    public void ignorableWhitespace (char ch[], int start, int length) {

    }

    public void endDocument () {

    }

	 /** Called during an error in the XML document.
     * This is bad because it means that the file is not valid.
     *
     * @param inExcept An exception representing the error that occured.
     */
    public void error(SAXParseException inExcept) throws SAXException{
     	  System.out.println("NONFATAL PARSER ERROR: "+inExcept.getMessage());
    }

	 /** Called during a fatal error in the XML document.
     * This is only called when the document is badly-formed.
     *
     * @param inExcept An exception representing the error that occured.
     */
    public void fatalError(SAXParseException inExcept) throws SAXException{
     	  System.out.println("FATAL PARSER ERROR: "+inExcept.getMessage());
    }

}
