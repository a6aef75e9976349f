package com.brinerix.nobject.rep;

import boa.util.StringComparator;

import com.brinerix.nobject.Data;
import com.brinerix.nobject.Nobject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A class for outputting a Nobject into XML.
 *
 *
 */
public class XMLWriter extends AbstractWriter {

	public static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	public int SEQUENCE=0;

	private StringComparator STRING_COMPARATOR = new StringComparator();

	/**
	 * Constructor taking a Nobject and a String.
	 * Appends the file extension if missing and writes the Nobject to that file.
	 *
	 * @param nbport The main Nobject.
	 * @param appFileName The name of the file to output to.
	 */
	public XMLWriter (Nobject nbport, String appFileName) throws IOException {
		super(nbport,appFileName);
	}

	/**
	 * Constructor taking a Nobject and an OutputStream.
	 * Parses the Nobject and writes it to the OutputStream.
	 *
	 * @param nbport The main Nobject.
	 * @param appOutput The stream to output to.
	 */
	public XMLWriter (Nobject nbport, OutputStream appOutput) throws IOException {
		super(nbport,appOutput);
	}

	/**
	 * Constructor taking a Nobject and a Writer.
	 * Parses the Nobject and writes it to the Writer.
	 *
	 * @param nbport The main Nobject.
	 * @param appWriter The writer to output to.
	 */
	public XMLWriter (Nobject nbport, Writer appWriter) throws IOException {
		super(nbport,appWriter);
	}

	/**
	 * Parses the Nobject passed and writes it to specified WRITER.
	 *
	 * @param nbport The Nobject to be parsed into the WRITER.
	 * @param tabval Amount of tabs for indenting between objects.
	 */

	public void output(Nobject nbport, int tabval) {

		try {

			printTabs(tabval);
			WRITER.write("<Nobject>\n");

			//count the number of objects output
			nbport.addScalar("nobject_sequence",SEQUENCE++);

			//do scalars
			ArrayList scalarNames = nbport.getAllScalarNames();
			for(int count=0;count<scalarNames.size();count++){

				printTabs(tabval+1);
				String name=(String)scalarNames.get(count);
				Data data=nbport.getScalarByName(name);

				String type = data.getType(REFERENCES);
				if(type.equals(Data.NOBJECT_TYPE)){

					WRITER.write("<"+name+" type=\"NOBJECT\">\n");
					output(data.getNobjectValue(),tabval+2);

					printTabs(tabval+1);
					WRITER.write("</"+name+">\n");

				} else if (type.equals(Data.CDATA_TYPE)) {

					String value=data.getStringValue();
					WRITER.write("<"+name+" type=\""+type+"\">" +
								 "<![CDATA[" +
	    						 	value +
	    						 "]]>" +
	    						 "</"+
	    						 name +
	    						 ">\n");


				} else {

					String value=data.getStringValue();
					WRITER.write("<"+name+" type=\""+type+"\">"+escape(value)+"</"+name+">\n");

				}
			}

			//do lists
			ArrayList listNames = nbport.getAllListNames();
			for(int count=0;count<listNames.size();count++){
				String name=(String)listNames.get(count);
				ArrayList list=nbport.getListByName(name);


				printTabs(tabval+1);
				WRITER.write("<"+name+" type=\"LIST\">\n");
				for(int index=0;index<list.size();index++){

					Data data = (Data)list.get(index);
					String type = data.getType(REFERENCES);
					if(type.equals(Data.NOBJECT_TYPE)){

						output(data.getNobjectValue(),tabval+2);

					} else if (type.equals(Data.CDATA_TYPE)) {

						String value=data.getStringValue();
						WRITER.write("<scalar type=\""+type+"\">" +
								 	 "<![CDATA[" +
								 		value +
								 	 "]]>" +
								 	 "</scalar>\n");

					} else {

						String value=data.getStringValue();
						printTabs(tabval+2);
						WRITER.write("<scalar type=\""+type+"\">"+escape(value)+"</scalar>\n");

					}

				}
				printTabs(tabval+1);
				WRITER.write("</"+name+">\n");


			}

			//do hashes
			ArrayList hashNames = nbport.getAllHashNames();
			for(int count=0;count<hashNames.size();count++){
				String name=(String)hashNames.get(count);
				HashMap hash=nbport.getHashByName(name);

				printTabs(tabval+1);
				WRITER.write("<"+name+" type=\"HASH\">\n");

				//sort the hash before output
				ArrayList sorter = new ArrayList();
				Iterator it = hash.keySet().iterator();
				while(it.hasNext()){
					String key = (String)it.next();
					sorter.add(key);
				}
				Collections.sort(sorter, STRING_COMPARATOR);

				for(int keyCount=0; keyCount<sorter.size();keyCount++){
					String key = (String)sorter.get(keyCount);

					Data data = (Data)hash.get(key);
					String type = data.getType(REFERENCES);

					if(type.equals(Data.NOBJECT_TYPE)){

						printTabs(tabval+2);
						WRITER.write("<"+key+" type=\""+type+"\">\n");
						output(data.getNobjectValue(),tabval+3);
						printTabs(tabval+2);
						WRITER.write("</"+key+">\n");

					} else if (type.equals(Data.CDATA_TYPE)) {

						String value=data.getStringValue();
						printTabs(tabval+2);
						WRITER.write("<"+key+" type=\""+type+"\">" +
								 	 "<![CDATA[" +
								 		value +
								 	 "]]>" +
								 	 "</"+
								 	 key +
								 	 ">\n");

					} else {

						String value=data.getStringValue();
						printTabs(tabval+2);
						WRITER.write("<"+key+" type=\""+type+"\">"+escape(value)+"</"+key+">\n");
					}

				}
				printTabs(tabval+1);
				WRITER.write("</"+name+">\n");

			}

			printTabs(tabval);
			WRITER.write("</Nobject>\n");

			if(tabval==0){
				WRITER.write("\n");
			}



		} catch (ClassCastException e){

			System.err.println("error resolving mutable data type");
			e.printStackTrace();
			WRITE_ERROR=true;

		} catch(Exception e) {

			e.printStackTrace();
			WRITE_ERROR=true;

		}



	}

	/**
	 * Returns the value as XML text, with the characters that markup uses written as entities.
	 */
	public String escape(String value){
		return String.valueOf(value).replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}

	/** Just prints some number of tab characters.
	*/
	public void printTabs(int num){

		try{
			for(int count = 0;count<num;count++){
				WRITER.write("\t");
			}
		} catch(java.io.IOException e){
			e.printStackTrace();
			WRITE_ERROR=true;
		}
	}

	/**
	 * Does nothing; output is done by parse.
	 *
	 * @param nbport The Nobject passed from the constructor.
	 */
	public void parseStream(Nobject nbport) {
	}

	/**
	 * Parses the Nobject passed and writes it to specified WRITER.
	 *
	 * @param nbport The Nobject passed from the constructor.
	 */
	public void parse(Nobject nbport) {

		try{

			WRITER.write(XML_HEADER);
			output(nbport,0);
			WRITER.write("\n");

			WRITER.flush();
			if(FROM_FILE){ WRITER.close(); }

		} catch(Exception e){

			e.printStackTrace();
			WRITE_ERROR=true;

		}

	}

}
