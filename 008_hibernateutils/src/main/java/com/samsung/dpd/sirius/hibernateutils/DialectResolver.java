/*
 * Maps a short database name to a Hibernate dialect class name, using a static table filled once
 * when the class loads.
 */
package com.samsung.dpd.sirius.hibernateutils;

import java.util.HashMap;
import java.util.Map;

public class DialectResolver {
	 private static Map<String, String> dbmsDialects = new HashMap<>();

	    static {
	        dbmsDialects.put("postgresql", "org.hibernate.dialect.PostgreSQLDialect");
	        dbmsDialects.put("mysql", "org.hibernate.dialect.MySQLDialect");
	        dbmsDialects.put("mssql", "org.hibernate.dialect.SQLServerDialect");
	    }

	    /**
	     * Matching is exact and case-sensitive, so "MySQL" or an unlisted name returns null.
	     */
	    public static String resolveDialect(String dbmsName) {
	        return dbmsDialects.get(dbmsName);
	    }
}
