/*
 * Declares an empty class with no fields or methods.
 */
package com.bratenor.scope.p2pcam;

public class AlbumFileTestActivity {
}
