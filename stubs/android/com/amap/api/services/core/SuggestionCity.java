/**
 * Stand-in for AMap search's SuggestionCity (the search server can't be had): the local place list
 * never suggests another city, so results carry an empty list of these.
 */
package com.amap.api.services.core;

public class SuggestionCity {
}
