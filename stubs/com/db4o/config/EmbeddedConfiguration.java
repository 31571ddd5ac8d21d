/*
 * Replacement (stubs/) for db4o's embedded configuration: the app sets nothing on it, so it holds
 * nothing.
 */
package com.db4o.config;

public class EmbeddedConfiguration {
}
