package com.brinerix.nobject.rep;

import com.brinerix.nobject.Data;
import com.brinerix.nobject.Nobject;
import com.brinerix.nobject.NobjectRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.rmi.NoSuchObjectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

/**
 * A base class for outputting a Nobject.  Provides many helpful functions which
 * are used by descendant classes.
 *
 *
 */
public class AbstractWriter {

	public static String FILE_EXTENSION=".nb";

	String NAME=null;
	String FULL_NAME="";
	public Writer WRITER=null;
	boolean FROM_FILE=false;
	protected HashMap<String, String> WRITTEN_NOBJECTS=new HashMap<String, String>();
	protected ArrayList<String> WRITTEN_REFS=new ArrayList<String>();
	protected HashMap<Object, String> REFERENCES=new HashMap<Object, String>();
	public boolean WRITE_ERROR=false;
	/**
	 * Constructor taking a Nobject and a String.
	 * Appends the file extension if missing, writes the Nobject to a temporary file,
	 * checks that it can be read back and then copies it to the named file.
	 *
	 * @param nbport The main Nobject.
	 * @param appFileName The name of the file to output to.
	 * @throws IOException Thrown if the write, the read-back check or the copy fails.
	 */
	public AbstractWriter (Nobject nbport, String appFileName) throws IOException {
		FULL_NAME=appFileName;
		FROM_FILE=true;

		File tmpfile = null;

		/* first serialize into a temp file */
		try {
			if(!FULL_NAME.endsWith(FILE_EXTENSION)) FULL_NAME+=FILE_EXTENSION;
			tmpfile = File.createTempFile("nobjectoutput","tmp");
			WRITER=new PrintWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(tmpfile)), "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Data.setReferenceMode(false);
		parse(nbport);
		Data.setReferenceMode(true);

	   	/* next do a sanity check on the temp file */
	    try {
	      if(WRITE_ERROR) throw new Exception("an error occured writing the nobject");
	      new XMLProtocolReader(tmpfile, false);

	      /* if the nobject file checks out, copy it over into the new one */

	  	  try {

	  		File newpathfile = new File(FULL_NAME);
			InputStream in = new FileInputStream(tmpfile);
			OutputStream out = new FileOutputStream(newpathfile);
			byte[] buf = new byte[1024];
			int len;

			/* read the file and append it to the new file */
			while ((len = in.read(buf)) > 0){
			    out.write(buf, 0, len);
			}

			in.close();
			out.close();


		  } catch(IOException ex){
			  ex.printStackTrace();
			  throw new Exception("sorry, an error occured copying the new nobject file");
		  }
		/* if there was an error creating the Data object from the serialization */
	    } catch(Exception e){
	    	throw new IOException("error with new file, skipping save", e);
	    }
	}



	/**
	 * Constructor taking a Nobject and an OutputStream.
	 * Parses the Nobject and writes it gzipped to the OutputStream, finishing the gzip
	 * but leaving the stream open.
	 *
	 * @param nbport The main Nobject.
	 * @param appOutput The stream to output to.
	 * @throws IOException Thrown if output to the OutputStream or the write fails.
	 */
	public AbstractWriter (Nobject nbport, OutputStream appOutput) throws IOException {
		FROM_FILE=false;
		GZIPOutputStream gzip = new GZIPOutputStream(appOutput);
		WRITER=new OutputStreamWriter(gzip, "UTF-8");
		Data.setReferenceMode(false);
		parse(nbport);
		Data.setReferenceMode(true);
		if(WRITE_ERROR) throw new IOException("an error occured writing the nobject");
		gzip.finish();


	}

	/**
	 * Constructor taking a Nobject and a Writer.
	 * Parses the Nobject and writes it to the Writer.
	 *
	 * @param nbport The main Nobject.
	 * @param appWriter The writer to output to.
	 * @throws IOException Thrown if the write fails.
	 */
	public AbstractWriter (Nobject nbport, Writer appWriter) throws IOException {
		FROM_FILE=false;
		WRITER=appWriter;
		Data.setReferenceMode(false);
		parse(nbport);
		Data.setReferenceMode(true);
		if(WRITE_ERROR) throw new IOException("an error occured writing the nobject");
	}

	/**
	 * Parses the Nobject passed and outputs it to specified WRITER.
	 * Does nothing here; subclasses implement it.
	 *
	 * @param nobject The Nobject passed from the constructor.
	 */
	public void parse(Nobject nobject) {

	}

	/**
	 * Parses the Nobject passed and writes it to specified WRITER.
	 * Does nothing here; subclasses implement it.
	 *
	 * @param nobject The Nobject passed from the constructor.
	 */
	public void parseStream(Nobject nobject) {

	}




    /**
     * Does a sanity check for any non-written nobject references.
     */
    public void sanityCheck ()  {
    	Iterator it = WRITTEN_REFS.iterator();
    	while(it.hasNext()){
    		String id = (String) it.next();
    		if(!WRITTEN_NOBJECTS.containsKey(id)){
    			Object realObject = null;
    			try{
    				realObject = NobjectRuntime.getNobjectRuntime().getRealObjectById(id);
    			} catch(NoSuchObjectException ex){
    				System.err.println("internal nobject error: could not getRealObjectById with ID:"+id);
    			}

    			System.err.println("sanity check error: trying to write nobject ref without nobject:"+
    						id+" object="+realObject);
    		}
    	}

    }

    /**
     * Records a written nobject or nobject reference and reports references
     * to nobjects that have not been written yet.
     */
    public void writeNobject (Data data) {

    	String type = data.getType(REFERENCES);
    	if(type.equals(Data.NOBJECT_TYPE)){

    		String id = data.getNobjectValue().getId();
    		WRITTEN_NOBJECTS.put(id,"");

    	} else if(type.equals(Data.REFERENCE_TYPE)){


    		String id = data.getReferenceValue();
    		if(!WRITTEN_NOBJECTS.containsKey(id)){
    			Object realObject = null;
    			try{
    				realObject = NobjectRuntime.getNobjectRuntime().getRealObjectById(id);
    			} catch(NoSuchObjectException ex){
    				System.err.println("internal nobject error: could not getRealObjectById with ID:"+id);
    			}
    			System.err.println("realtime error: trying to write nobject ref without nobject:"+
    						id+" object="+realObject);
    		}

    		WRITTEN_REFS.add(id);
    	}

    }


}
