/*
 * Stand-in (stubs/) for the map SDK's geocode result: type 1 is a reverse geocode.
 */
package com.baidu.mapapi.search;

public class MKAddrInfo {

    public int type;
    public String strAddr;
}
