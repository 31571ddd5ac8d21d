/*
 * Replacement (stubs/) for db4o's object container: keeps Serializable objects in one file.
 * Objects stored since the last commit are written by commit and dropped by rollback; storing an
 * instance that the container already holds keeps one copy. One container at a time holds a file.
 */
package com.db4o;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ObjectContainer {

    private final File file;
    private List<Object> committed;
    private List<Object> objects;

    @SuppressWarnings("unchecked")
    ObjectContainer(String path) {
        file = new File(path);
        committed = new ArrayList<Object>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                committed = (List<Object>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        objects = new ArrayList<Object>(committed);
    }

    public void store(Object obj) {
        for (Object o : objects) {
            if (o == obj) {
                return;
            }
        }
        objects.add(obj);
    }

    public void commit() {
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(objects);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("cannot replace " + file);
        }
        committed = new ArrayList<Object>(objects);
    }

    public void rollback() {
        objects = new ArrayList<Object>(committed);
    }

    /**
     * Releases the file; what was not committed is lost.
     */
    public void close() {
        // db4o commits pending work on close; this drops it, and a later store or query here
        // throws NullPointerException.
        objects = null;
        committed = null;
    }

    /**
     * Returns a plain ArrayList copy, where db4o returns an ObjectSet.
     */
    public <T> List<T> query(Class<T> clazz) {
        List<T> result = new ArrayList<T>();
        for (Object o : objects) {
            if (clazz.isInstance(o)) {
                result.add(clazz.cast(o));
            }
        }
        return result;
    }
}
