/*
 * Stand-in (stubs/) for the map SDK's engine listener: the stand-in engine reports nothing.
 */
package com.baidu.mapapi;

/**
 * Declares no methods, unlike the SDK's listener, which declares state callbacks.
 */
public interface MKGeneralListener {
}
