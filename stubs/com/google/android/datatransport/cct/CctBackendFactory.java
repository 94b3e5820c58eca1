package com.google.android.datatransport.cct;

/**
 * Stand-in for Firebase transport's CctBackendFactory (not served here): the backend factory type
 * that the backend registry creates by name. No backend is registered, so none is made.
 */
public class CctBackendFactory {

	public CctBackendFactory() {
	}
}
