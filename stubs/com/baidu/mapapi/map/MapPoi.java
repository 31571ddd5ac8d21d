/*
 * Stand-in (stubs/) for a map SDK point of interest; the plain map shows none.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
