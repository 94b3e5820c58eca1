package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Scope (Play services are not served here): one sign-in scope name.
 */
public final class Scope {

	public final int versionCode;
	public final String scopeUri;

	public Scope(int version, String uri) {
		versionCode = version;
		scopeUri = uri;
	}
}
