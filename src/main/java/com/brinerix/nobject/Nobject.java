package com.brinerix.nobject;

import boa.util.StringComparator;

import com.brinerix.nobject.rep.Representable;

import java.rmi.NoSuchObjectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>
 * A Nobject holds the state of a native object that implements
 * Mutamorphable. The state is divided into three kinds of variables:
 * </p>
 * 
 * <ul>
 * <li>scalar</li>
 * <li>list</li>
 * <li>hash</li>
 * </ul>
 * 
 * <p>
 * Each value is kept in a Data object. In addition, reserved scalars
 * describe the id, the versions and the language and class of the native
 * object.
 * </p>
 */

public class Nobject implements Representable {

    // ------------------------------------------------------
    // runtime numbering system
    // ------------------------------------------------------

    public static String NOBJECT_VERSION = "3.0";

    public static String RUNTIME_MINIMUM_VERSION = "3.0";

    public static String LANGUAGE = "java";

    public static String NATIVE_CREATOR_LANGUAGE = "nncl";

    public static String NATIVE_CREATOR_CLASS = "nncc";

    public static String COMPATIBLE_LANGUAGE = "perl";

    public static String COMPATIBLE_CREATOR_LANGUAGE = "nccl";

    public static String COMPATIBLE_CREATOR_CLASS = "nccc";

    // ------------------------------
    // reserved attributes
    // ------------------------------
    public static String NOBJECT_ID_NAME = "nid";

    public static String NOBJECT_VERSION_NAME = "nv";

    public static String RUNTIME_MINIMUM_VERSION_NAME = "nrmv";

    // ------------------------------
    // data elements
    // ------------------------------
    private StringComparator STRING_COMPARATOR = new StringComparator();

    private HashMap SCALARS = new HashMap(); // contains scalar data

    private HashMap LISTS = new HashMap(); // contains ARRAYLIST data

    private HashMap HASHES = new HashMap(); // contains HASHMAP data

    // ------------------------
    // nobject document identifier
    // ------------------------
    private String NOBJECT_ID = null;

    // -------------------------------------
    // methods
    // -------------------------------------
    /**
     * Constructs a Nobject object from a native object that implements
     * Mutamorphable -- and adds an id to the nobject runtime id to instance map.
     * The reserved attributes are added before the object mutamorphs its
     * content into this Nobject.
     */

    public Nobject(Mutamorphable object) {
        NOBJECT_ID = NobjectRuntime.getNobjectRuntime().getObjectID(object);

        // **************************************
        // ADD NOBJECT-RESERVED ATTRIBUTES
        // **************************************

        addScalar(NOBJECT_ID_NAME, NOBJECT_ID);
        addScalar(RUNTIME_MINIMUM_VERSION_NAME, minimumVersion());
        addScalar(NOBJECT_VERSION_NAME, version());
        addScalar(NATIVE_CREATOR_LANGUAGE, LANGUAGE);
        try {
            addScalar(NATIVE_CREATOR_CLASS, object.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("BAD OBJECT -->" + object);
        }

        String compClass = object.map(COMPATIBLE_LANGUAGE);
        if (compClass == null) compClass = "undefined";
        addScalar(COMPATIBLE_CREATOR_LANGUAGE, COMPATIBLE_LANGUAGE);
        addScalar(COMPATIBLE_CREATOR_CLASS, compClass);

        object.mutamorph(this);
    };

    public Nobject() {

    };

    /**
     * Returns the list stored under name, creating an empty one if absent
     */
    public ArrayList _getListByName(String name) {
        ArrayList theList = null;

        if (!LISTS.containsKey(name)) {
            theList = new ArrayList();
            LISTS.put(name, theList);
        } else {
            theList = (ArrayList) LISTS.get(name);
        }
        return theList;
    }

    /**
     * Returns the hash stored under name, creating an empty one if absent
     */
    public HashMap _getHashByName(String name) {
        HashMap theHash = null;

        if (!HASHES.containsKey(name)) {
            theHash = new HashMap();
            HASHES.put(name, theHash);
        } else {
            theHash = (HashMap) HASHES.get(name);
        }

        return theHash;
    }

    // ---------------------------------
    // Nobject Version
    // ---------------------------------
    /**
     * Returns the Nobject version
     */
    static public String version() {
        return NOBJECT_VERSION;
    }

    /**
     * Returns the minimum runtime version needed to read this Nobject
     */
    static public String minimumVersion() {
        return RUNTIME_MINIMUM_VERSION;
    }

    // ---------------------------------
    // Nobject Instance ID
    // ---------------------------------
    /**
     * Returns the id associated with this Nobject
     */
    public String getId() {
        return NOBJECT_ID;
    }

    /**
     * Sets the mutamorphic ID associated with the nobject structure.
     */
    public void setId(String id) {
        NOBJECT_ID = id;
    }

    // ---------------------------------
    // Require a real object from this nobject
    // ---------------------------------
    /**
     * Generates the real object associated with this Nobject. This
     * requires the class name of the object to be passed in as a
     * parameter
     */
    public Mutamorphable makeRealObject(String className) {
        return makeRealObject(className, false);
    }

    public Mutamorphable makeRealObject(String className, boolean delayUnmutamorph) {
        return NobjectRuntime.getNobjectRuntime().makeRealObject(this, className,
                delayUnmutamorph);
    }

    /**
     * Generates the real object associated with this Nobject. The
     * native class name of the object is assumed to exist within the
     * document.
     */
    public Mutamorphable makeRealObjectFromNativeCreator() {
        return makeRealObjectFromNativeCreator(false);
    }

    public Mutamorphable makeRealObjectFromNativeCreator(boolean delayUnmutamorph) {
        if (getScalarByName(NATIVE_CREATOR_LANGUAGE).getStringValue().equals(LANGUAGE)) {
            String className = getScalarByName(NATIVE_CREATOR_CLASS).getStringValue();
            return NobjectRuntime.getNobjectRuntime().makeRealObject(this, className,
                    delayUnmutamorph);
        } else if (getScalarByName(COMPATIBLE_CREATOR_LANGUAGE).getStringValue().equals(
                LANGUAGE)) {
            String className = getScalarByName(COMPATIBLE_CREATOR_CLASS).getStringValue();
            return NobjectRuntime.getNobjectRuntime().makeRealObject(this, className,
                    delayUnmutamorph);
        }
        return null;
    }

    /**
     * returns the object associated w/this nobject
     */
    public Mutamorphable getRealObject() throws NoSuchObjectException {
        return NobjectRuntime.getNobjectRuntime().getRealObjectById(getId());
    }

    // ---------------------------------
    // Document initializers (scalars, lists, hashes)
    // ---------------------------------
    /**
     * Stores a reference to the Mutamorphable parameter under the
     * specified key in the SCALARS data structure.
     */
    public void addScalar(String key, Mutamorphable object) {
        Data data = new Data(object);
        SCALARS.put(key, data);
    }

    public void addScalar(String key, Nobject nobject) {
        Data data = new Data(nobject);
        SCALARS.put(key, data);
    }

    public void addScalar(String key, String value) {
        Data data = new Data(value);
        SCALARS.put(key, data);
    }

    public void addScalar(String key, String value, boolean cdata, boolean reference) {
        Data data = new Data(value, cdata);
        if (reference) data.setType(Data.REFERENCE_TYPE);
        SCALARS.put(key, data);
    }

    public void addScalarRef(String key, String value) {
        Data data = new Data(value);
        data.setType(Data.REFERENCE_TYPE);
        SCALARS.put(key, data);
    }

    public void addScalar(String key, long value) {
        Data data = new Data(value);
        SCALARS.put(key, data);
    }

    public void addScalar(String key, double value) {
        Data data = new Data(value);
        SCALARS.put(key, data);
    }

    public void addList(String list, ArrayList objects) {
        ArrayList theList = _getListByName(list);

        for (int count = 0; count < objects.size(); count++) {
            Mutamorphable object = (Mutamorphable) objects.get(count);
            Data data = new Data(object);
            theList.add(data);
        }
    }

    public void addList(String list, Mutamorphable object) {
        ArrayList theList = _getListByName(list);
        Data data = new Data(object);
        theList.add(data);
    }

    public void addList(String list, Nobject nobject) {
        ArrayList theList = _getListByName(list);
        Data data = new Data(nobject);
        theList.add(data);
    }

    public void addList(String list, String value) {
        ArrayList theList = _getListByName(list);
        Data data = new Data(value);
        theList.add(data);
    }

    public void addList(String list, String value, boolean cdata) {
        ArrayList theList = _getListByName(list);
        Data data = new Data(value, cdata);
        theList.add(data);
    }

    public void addListRef(String list, String value) {
        ArrayList theList = _getListByName(list);
        Data data = new Data(value);
        data.setType(Data.REFERENCE_TYPE);
        theList.add(data);
    }

    public void addList(String list, long value) {
        ArrayList theList = _getListByName(list);
        Data data = new Data(value);
        theList.add(data);
    }

    public void addList(String list, double value) {
        ArrayList theList = _getListByName(list);
        Data data = new Data(value);
        theList.add(data);
    }

    public void addHash(String hash, String key, Mutamorphable object) {
        HashMap theHash = _getHashByName(hash);
        Data data = new Data(object);
        theHash.put(key, data);
    }

    public void addHash(String hash, String key, Nobject nobject) {
        HashMap theHash = _getHashByName(hash);
        Data data = new Data(nobject);
        theHash.put(key, data);
    }

    public void addHash(String hash, String key, String value) {
        HashMap theHash = _getHashByName(hash);
        Data data = new Data(value);
        theHash.put(key, data);
    }

    public void addHash(String hash, String key, String value, boolean cdata,
            boolean reference) {
        HashMap theHash = _getHashByName(hash);
        Data data = new Data(value, cdata);
        if (reference) data.setType(Data.REFERENCE_TYPE);
        theHash.put(key, data);
    }

    public void addHashRef(String hash, String key, String value) {
        HashMap theHash = _getHashByName(hash);
        Data data = new Data(value);
        data.setType(Data.REFERENCE_TYPE);
        theHash.put(key, data);
    }

    public void addHash(String hash, String key, long value) {
        HashMap theHash = _getHashByName(hash);
        Data data = new Data(value);
        theHash.put(key, data);
    }

    public void addHash(String hash, String key, double value) {
        HashMap theHash = _getHashByName(hash);
        Data data = new Data(value);
        theHash.put(key, data);
    }

    // ---------------------------------
    // Document scalar access
    // ---------------------------------
    /**
     * Returns all the scalar names contained in the NOBJECT document,
     * reserved names first, then the rest sorted
     */
    public ArrayList getAllScalarNames() {
        ArrayList names = new ArrayList();

        Iterator it = SCALARS.keySet().iterator();
        while (it.hasNext()) {
            String element = (String) it.next();
            if (element.equals(NOBJECT_ID_NAME)) {
                continue;
            }
            if (element.equals(RUNTIME_MINIMUM_VERSION_NAME)) {
                continue;
            }
            if (element.equals(NOBJECT_VERSION_NAME)) {
                continue;
            }
            if (element.equals(NATIVE_CREATOR_LANGUAGE)) {
                continue;
            }
            if (element.equals(NATIVE_CREATOR_CLASS)) {
                continue;
            }
            if (element.equals(COMPATIBLE_CREATOR_LANGUAGE)) {
                continue;
            }
            if (element.equals(COMPATIBLE_CREATOR_CLASS)) {
                continue;
            }

            names.add(element);
        }
        Collections.sort(names, STRING_COMPARATOR);

        names.add(0, COMPATIBLE_CREATOR_CLASS);
        names.add(0, COMPATIBLE_CREATOR_LANGUAGE);
        names.add(0, NATIVE_CREATOR_CLASS);
        names.add(0, NATIVE_CREATOR_LANGUAGE);
        names.add(0, NOBJECT_ID_NAME);
        names.add(0, NOBJECT_VERSION_NAME);
        names.add(0, RUNTIME_MINIMUM_VERSION_NAME);
        return names;
    }

    /**
     * Returns the scalar Data object stored under name
     */
    public Data getScalarByName(String name) {
        return (Data) SCALARS.get(name);
    }

    /**
     * Returns the string value of the scalar stored under name
     */

    public String getScalarByNameStringValue(String name) {
        return getScalarByName(name).getStringValue();
    }

    public Mutamorphable getScalarByNameResolveReference(String name) {
        Mutamorphable object = null;
        try {
            object = getScalarByName(name).resolveReference();
        } catch (NoSuchObjectException e) {
            System.err.println("error: could not resolve reference for: " + name);
        }
        return object;
    }

    public double getScalarByNameDoubleValue(String name) {
        return getScalarByName(name).getDoubleValue();
    }

    public int getScalarByNameIntValue(String name) {
        return getScalarByName(name).getIntValue();
    }

    public long getScalarByNameLongValue(String name) {
        return getScalarByName(name).getLongValue();
    }

    // ---------------------------------
    // Document list access
    // ---------------------------------
    /**
     * Returns all the list names contained in the NOBJECT document
     */
    public ArrayList getAllListNames() {
        ArrayList names = new ArrayList();

        Iterator it = LISTS.keySet().iterator();
        while (it.hasNext()) {
            names.add(it.next());
        }
        Collections.sort(names, STRING_COMPARATOR);

        return names;
    }

    /**
     * Returns the list stored under name
     */
    public ArrayList getListByName(String name) {
        return (ArrayList) LISTS.get(name);
    }

    // ---------------------------------
    // Document hash access
    // ---------------------------------
    /**
     * Returns all the hash names contained in the NOBJECT document
     */
    public ArrayList getAllHashNames() {
        ArrayList names = new ArrayList();

        Iterator it = HASHES.keySet().iterator();
        while (it.hasNext()) {
            names.add(it.next());
        }

        Collections.sort(names, STRING_COMPARATOR);

        return names;
    }

    /**
     * Returns the hash stored under name
     */
    public HashMap getHashByName(String name) {
        return (HashMap) HASHES.get(name);
    }

}
