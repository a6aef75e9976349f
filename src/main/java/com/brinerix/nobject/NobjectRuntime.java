package com.brinerix.nobject;

import com.brinerix.nobject.rep.XMLProtocolReader;
import com.brinerix.nobject.rep.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.rmi.NoSuchObjectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * <p>
 * The NobjectRuntime class registers the native objects known to the system by
 * their nobject ids, provides the runtime version and configuration, and
 * reads, writes and clones objects through their nobject representation.
 * </p>
 */

public class NobjectRuntime {
    // ----------------------
    // bits and pieces data
    // ----------------------
    private static boolean GENERATE_NEW_IDS = true;

    private static boolean LOCAL_MODE = true;

    private static String RUNTIME_VERSION = "3.0";

    private static String RUNTIME_MINIMUM_VERSION = "3.0";

    private static NobjectRuntime GLOBAL_RUNTIME = null;

    private static int ID_BUFF_SIZE = 256;

    // ---------------------
    // object data
    // ---------------------
    private Random RAND = new Random();

    private HashMap OBJECT_TO_ID = new HashMap();

    private HashMap ID_TO_OBJECT = new HashMap();

    // ---------------------
    // a way to add objects that need delays in mutamorphing
    // ---------------------
    private HashMap DELAYED_OBJECTS_HASH = new HashMap();

    private ArrayList DELAYED_OBJECTS = new ArrayList();

    // ------------------------
    // methods
    // ------------------------
    /**
     * Returns the shared NobjectRuntime object, creating it on first use.
     */
    static public NobjectRuntime getNobjectRuntime() {
        if (GLOBAL_RUNTIME == null)
            GLOBAL_RUNTIME = new NobjectRuntime();
        return GLOBAL_RUNTIME;
    }

    // ---------------------------------
    // ID generation
    // ---------------------------------
    /**
     * Returns whether new ids are generated
     */
    static public boolean generateNewIds() {
        return GENERATE_NEW_IDS;
    }

    // ---------------------------------
    // version detection
    // ---------------------------------
    /**
     * Returns the version of the NobjectRuntime
     */
    static public String version() {
        return RUNTIME_VERSION;
    }

    /**
     * Returns the version of the NobjectRuntime that is required to
     * deserialize the Nobject
     */
    static public String minimumVersion() {
        return RUNTIME_MINIMUM_VERSION;
    }

    // ---------------------------------
    // Mutamorphic mode selection
    // ---------------------------------
    /**
     * Sets the local mode flag
     */

    static public void setLocalMode(boolean how) {
        LOCAL_MODE = how;
    }

    /**
     * Returns the local mode flag
     */
    static public boolean getLocalMode() {
        return LOCAL_MODE;
    }

    // ---------------------------------
    // nobject-native instance mapping
    // ---------------------------------
    /**
     * Returns a nobject ID for an object or generates and registers a new
     * nobject id with the native object in the nobjectruntime. The object
     * passed in must implement the Mutamorphable interface
     */
    public String getObjectID(Mutamorphable object) {
        String id = null;
        if (OBJECT_TO_ID.containsKey(object)) {
            id = (String) OBJECT_TO_ID.get(object);
        } else {
            int count = 0;
            boolean done = false;
            while (!done) {
                count++;
                id = getNewID();
                Mutamorphable otherObj = (Mutamorphable) ID_TO_OBJECT.get(id);
                if (otherObj == null) {
                    OBJECT_TO_ID.put(object, id);
                    ID_TO_OBJECT.put(id, object);
                    done = true;
                } else if (count == 10) {
                    System.out
                            .println("FATAL ERROR: a new nobject id was generated that is the same as an existing nobject id 10 times!");
                    System.exit(1);
                } else {
                    System.out
                            .println("ERROR: a new nobject id was generated that is the same as an existing nobject id: retrying!");
                }
            }
        }
        return id;
    }

    public ArrayList getAllNobjectIds() {
        ArrayList ids = new ArrayList();
        Iterator it = ID_TO_OBJECT.keySet().iterator();
        while (it.hasNext()) {
            String id = (String) it.next();
            ids.add(id);
        }

        return ids;
    }

    /**
     * Returns a real Mutamorphable object associated with the id passed in
     * as a parameter. A NoSuchObjectException will occur if the id cannot
     * be associated with an actual nobject.
     */
    public Mutamorphable getRealObjectById(String id) throws NoSuchObjectException {
        if (ID_TO_OBJECT.containsKey(id))
            return (Mutamorphable) ID_TO_OBJECT.get(id);
        else
            throw new NoSuchObjectException(
                    "no object with id currently exists inside the Nobject Runtime: "
                            + id);
    }

    /**
     * Creates an entry in the object-to-id maps that associates the native
     * object with the unique id provided in the nobject passed in as the
     * first parameter.
     */
    public void registerNobjectObjectPair(Nobject nobject, Mutamorphable object) {
        String id = nobject.getId();
        OBJECT_TO_ID.put(object, id);
        ID_TO_OBJECT.put(id, object);
    }

    // ---------------------------------
    // generate objects from nobject documents
    // ---------------------------------
    /**
     * Makes a real object from a nobject document. The class name associated with the
     * object to be created is provided in the string parameter.
     */

    public Mutamorphable makeRealObject(Nobject nobject, String className) {
        return makeRealObject(nobject, className, false);
    }

    public Mutamorphable makeRealObject(Nobject nobject, String className,
            boolean delayUnmutamorph) {
        String id = nobject.getId();
        Mutamorphable object = null;
        if (ID_TO_OBJECT.containsKey(id)) {
            object = (Mutamorphable) ID_TO_OBJECT.get(id);
        } else {
            object = makeNewObject(nobject, className, delayUnmutamorph);
            OBJECT_TO_ID.put(object, id);
            ID_TO_OBJECT.put(id, object);
        }

        return object;
    }

    /**
     * Makes a new object from within a nobject.
     * 
     * @param nobject
     * @param className
     * @return the new object
     */

    public Mutamorphable makeNewObject(Nobject nobject, String className) {
        return makeNewObject(nobject, className, false);
    }

    public Mutamorphable makeNewObject(Nobject nobject, String className,
            boolean delayUnmutamorph) {
        Mutamorphable newObject = null;
        try {
            Class actualClass = Class.forName(className, false,
                    NobjectRuntime.class.getClassLoader());
            if (Mutamorphable.class.isAssignableFrom(actualClass)) {
                newObject = (Mutamorphable) actualClass.newInstance();
            } else {
                System.out.println("ERROR: class is not Mutamorphable: " + className);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("ERROR: could not find class: " + className);
        } catch (InstantiationException e) {
            System.out.println("ERROR: could not instantiate class: " + className);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (delayUnmutamorph) {
            addDelayedObject(newObject, nobject); // add future unmutamorph to delayed
                                                  // list
        } else {
            newObject.unmutamorph(nobject);
        }
        return newObject;
    }

    /**
     * add a reference where the unmutamorph of the object will be delayed until all
     * objects are added
     * 
     * @param object
     *            being unmutamorphed
     * @param nobject
     *            contents of the object
     */

    public void addDelayedObject(Mutamorphable object, Nobject nobject) {
        DELAYED_OBJECTS_HASH.put(object, nobject);
        DELAYED_OBJECTS.add(object);
    }

    public void clearDelayedObjects() {
        DELAYED_OBJECTS_HASH.clear();
        DELAYED_OBJECTS.clear();
    }

    public void unmutamorphDelayedObjects() {
        for (int count = DELAYED_OBJECTS.size() - 1; count >= 0; count--) {
            Mutamorphable object = (Mutamorphable) DELAYED_OBJECTS.get(count);
            Nobject nobject = (Nobject) DELAYED_OBJECTS_HASH.get(object);
            object.unmutamorph(nobject);
        }

    }

    // ---------------------------------
    // cloning
    // ---------------------------------
    /**
     * Clones the object by writing it to a nobject string and building a
     * new object from that string.
     */
    public Mutamorphable cloneObject(Mutamorphable object) {
        try {
            return createNativeObjectFromNobjectString(createNobjectAndWriteToString(object));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---------------------------------
    // document to I/O
    // ---------------------------------
    /**
     * Generates a Java object based on an representation of a native object as a string.
     * The plain XML string is gzipped for the reader, which reads gzipped documents.
     */

    public Mutamorphable createNativeObjectFromNobjectString(String nobjectString)
            throws IOException, NoSuchObjectException {
        clearDelayedObjects();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(nobjectString.getBytes("UTF-8"));
        gzip.close();

        XMLProtocolReader fileReader = new XMLProtocolReader(new ByteArrayInputStream(
                bytes.toByteArray()), true);
        unmutamorphDelayedObjects();
        Nobject nobject = fileReader.getNobject();

        return nobject.getRealObject();
    }

    /**
     * Generates a Java object based on an representation of a native object as a file
     */
    public Mutamorphable createNativeObjectFromNobject(String fileName)
            throws IOException, NoSuchObjectException {
        File file = new File(fileName);

        clearDelayedObjects();

        XMLProtocolReader fileReader = new XMLProtocolReader(file, true);
        unmutamorphDelayedObjects();
        Nobject nobject = fileReader.getNobject();

        return nobject.getRealObject();
    }

    /**
     * Writes a native object to a nobject file on disk
     */
    public void createNobjectAndWriteToFile(Mutamorphable obj, String file)
            throws IOException {
        Nobject nobject = new Nobject(obj);
        new XMLWriter(nobject, file);
    }

    /**
     * Outputs a native object to a string
     */
    public String createNobjectAndWriteToString(Mutamorphable obj) throws IOException {

        Nobject nobject = new Nobject(obj);
        StringWriter stringWriter = new StringWriter();
        new XMLWriter(nobject, stringWriter);
        return stringWriter.toString();
    }

    // ------------------------------
    // nobject id generator
    // ------------------------------
    /**
     * Returns a new nobject id in the form of a random UUID string.
     */
    public String getNewID() {
        return UUID.randomUUID().toString();
        
    }

    /**
     * Builds an id from random bytes, written as hex after a
     * "NOBJECT_ID:" prefix.
     */
    public String getNewIDOld() {
        byte[] buffer = null;
        try {
            buffer = new byte[ID_BUFF_SIZE];
            RAND.nextBytes(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ret = "NOBJECT_ID:";
        try {
            for (int index = 0; index < ID_BUFF_SIZE; index++) {
                String hexString = Integer.toHexString(buffer[index]);
                if (hexString.indexOf("ffffff") == -1) {
                    ret = ret + hexString;
                } else {
                    ret = ret + hexString.substring(6, 8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
