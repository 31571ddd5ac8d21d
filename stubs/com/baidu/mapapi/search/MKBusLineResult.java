/*
 * Stand-in (stubs/) for a map SDK search result type that the stand-in search never gives.
 */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
