/*
 * Opens a new embedded db4o container on every call, using the default configuration on db.yap in
 * the app's external "database" files directory. The caller owns the container and must close it.
 */
package com.jallario.pwm.nxyc.utils;

import android.content.Context;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;
import com.db4o.config.EmbeddedConfiguration;

import java.io.File;

public class Db4oUtils {

    private static final String DATABASE = "db.yap";

    public static ObjectContainer getObjectContainer(Context context) {
        return Db4oEmbedded.openFile(getConfig(), context.getExternalFilesDir("database") + File.separator + DATABASE);
    }

    private static EmbeddedConfiguration getConfig() {
        EmbeddedConfiguration config = Db4oEmbedded.newConfiguration();
        return config;
    }
}
