package com.mivalio.appdata;

/**
 * Marks the classes that show text in the marketplace's own terminology.
 */
public interface TerminologyStrings {
}
