package com.amap.api.services.core;

/**
 * Stand-in for AMap's search SDK (com.amap.api.services): a city that holds the keyword when the
 * search found nothing nearby. The geocoder behind this stand-in names none, so lists of it stay empty.
 */
public class SuggestionCity {
}
