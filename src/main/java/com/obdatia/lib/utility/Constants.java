/*
 * Groups fixed values for networking, the package name, server base URLs and web page paths into
 * static nested classes.
 */
package com.obdatia.lib.utility;

/**
 * Collection of global constants
 */

public class Constants {

	public static class Connection {
		public static final int CONNECTION_TIMEOUT = 10000;
		public static final int CONNECTION_TIMEOUT_SYNC = 5000;
		public static final int SOCKET_TIMEOUT = 10000;
		public static final int MAX_RETRIES = 5;
	}

	public static class INFO {
		public static final String PACKAGE = "com.obdatia.magictennis";
	}

	public static class URL {
		public static final String CURRENT = "https://app.example/";
		public static final String QA = "https://qa.example/";
		/**
		 * A compile-time alias, so PROD always equals CURRENT and never QA.
		 */
		public static final String PROD = URL.CURRENT;
	}

	public static class PAGE {
		/**
		 * Paths start with a slash, while the URL bases end with one.
		 */
		public static final String TEAM = "/myteam";
		public static final String MARKET = "/market";
		public static final String LOGOUT = "/logout";
		public static final String CALENDAR = "/calendar";
		public static final String RULES = "/rules";
		public static final String BLOG = "";
		public static final String ECOMMERCE = "/vantaggi";
		public static final String LEAGUES = "/leagues";
	}
}
