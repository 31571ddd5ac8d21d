/*
 * Replacement (stubs/) for the db4o embedded object store, which no registry here serves: opens
 * the small file-backed ObjectContainer in this folder. Written from the app's calls only.
 */
package com.db4o;

import com.db4o.config.EmbeddedConfiguration;

public class Db4oEmbedded {

    public static EmbeddedConfiguration newConfiguration() {
        return new EmbeddedConfiguration();
    }

    /**
     * Ignores the configuration, which db4o would apply to the file it opens.
     */
    public static ObjectContainer openFile(EmbeddedConfiguration config, String path) {
        return new ObjectContainer(path);
    }
}
