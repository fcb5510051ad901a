package com.google.android.gms.common;

/** Plain stand-in for the Play Services status codes. */
public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
