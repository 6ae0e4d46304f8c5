/*
 * Declares an empty final class with no declared fields, constructors or methods.
 */
package com.zalridor.androidapp.data.source.remote.model.search;

public final class SearchMarker {
}
