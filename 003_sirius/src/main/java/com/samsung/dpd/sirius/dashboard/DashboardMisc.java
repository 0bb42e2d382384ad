package com.samsung.dpd.sirius.dashboard;

import java.util.logging.Level;

/**
 * Holder of dashboard constants and of helpers that read values out of a portlet state string; not
 * instantiable.
 */
public final class DashboardMisc {
  private DashboardMisc() {
  }

  /**
   * The log level when an inner check is done.<br/><br/>
   * <p/>
   * This log check is reserved for check concept, this will include invalid parameter, missing data, or data errors. The invalid
   * parameters can be object null, empty, end of the file, or other invalid conditions.
   */
  public static final Level LOG_LEVEL_CHECK = Level.FINEST;

  /**
   * The log level used to capture low information logs.<br/><br/>
   * <p/>
   * This log check is reserved for information concept, this will capture messages like: a method was invoked or a specific condition was
   * reached.
   */
  public static final Level LOG_LEVEL_INFO = Level.FINEST;

  /**
   * The log level used to report value parameters that comes from methods.<br/><br/>
   * <p/>
   * This log check is reserved for a parameter value.
   */
  public static final Level LOG_LEVEL_PARAM = Level.FINEST;

  public final static int COLUMN_NUMBER = 3;

  public final static int GAP_SIZE = 10;
  
  public static final String NAME_1 = "Test Portlet 1";

  public static final String NAME_2 = "Test Portlet 2";
  
  public static final String NAME_3 = "Test Portlet 3";

  public static final String TITLE_1 = NAME_1 + " Title";

  public static final String TITLE_2 = NAME_2 + " Title";
  
  public static final String TITLE_3 = NAME_3 + " Title";

  public static final String URL_1 = "./dashboard/TestPortlet_1.html";

  public static final String VIEW_1 = "./dashboard/portlets/defaultPortlet";

  public static final String CONFIGURE_URL_1 = "./dashboard/configureTestPortlet_1.html";

  public static final String CONFIGURE_VIEW_1 = "./dashboard/portlets/defaultPortlet";

  public static final String URL_2 = "./dashboard/TestPortlet_2.html";

  public static final String VIEW_2 = "./dashboard/portlets/defaultPortlet";

  public static final String CONFIGURE_URL_2 = "./dashboard/configureTestPortlet_2.html";

  public static final String CONFIGURE_VIEW_2 = "./dashboard/portlets/defaultPortlet";
  
  public static final String URL_3 = "./dashboard/TestPortlet_3.html";

  public static final String VIEW_3 = "./dashboard/portlets/defaultPortlet";

  public static final String CONFIGURE_URL_3 = "./dashboard/configureTestPortlet_3.html";

  public static final String CONFIGURE_VIEW_3 = "./dashboard/portlets/defaultPortlet";
  
  public static final String VIEW_PORTLET_NOT_FOUND = "./dashboard/portletNotFound";

  /**
   * Returns a substring when found both start marker and end marker positions inside source string.
   * 
   * @param source a source string
   * @param startMarker the start string marker
   * @param endMarker the end string marker, can be null
   * @return the substring when found both start marker and end marker positions inside source string, null otherwise.
   */
  public static String getSubstring(String source, String startMarker, String endMarker) {
    // A null source or start marker throws NullPointerException.
    int indexOfStartMarker = source.indexOf(startMarker);
    if (indexOfStartMarker == -1) {
      return null;
    }

    if (endMarker == null) {
      // With no end marker, everything after the start marker is returned, possibly "".
      return source.substring(indexOfStartMarker + startMarker.length());
    } else {
      // The end marker is searched only after the start marker. With "{a=1, b=2}", "a=" and ","
      // give "1", but "b=" and "," find no comma and give null.
      int indexOfEndMarker = source.indexOf(endMarker, indexOfStartMarker + startMarker.length());
      if (indexOfEndMarker == -1) {
        return null;
      }

      return source.substring(indexOfStartMarker + startMarker.length(), indexOfEndMarker);
    }
  }

  /**
   * Tries to find the "index: " token in the source string and returns an index.
   * 
   * @param strSource the source string
   * @return the index when found "index: " inside strSource, 0 (zero) otherwise.
   */
  public static int parseIndexFromString(String strSource) {
    // For example, "name: x, index: 3" gives "3". All text after the token is parsed, so any
    // trailing text makes the parse fail and yields 0.
    String strIndex = getSubstring(strSource, "index: ", null);
    if (strIndex == null) {
      return 0;
    }

    if (strIndex.isEmpty()) {
      return 0;
    }

    try {
      // Integer.decode also accepts hex and octal: "0x10" gives 16 and "010" gives 8. Negative
      // values and unparsable text give 0.
      int intIndex = Integer.decode(strIndex);
      if (intIndex < 0) {
        return 0;
      }

      return intIndex;
    } catch (NumberFormatException numberFormatException) {
      return 0;
    }
  }

  /**
   * Search for a string parameter and returns the string value.
   * 
   * @param strSource the string source to parse
   * @param strParam the parameter to extract a string
   * @param defaultValue the default value
   * @return a string, the parameter value when parameter found, the defaultValue otherwise.
   */
  public static String parseString(String strSource, String strParam, String defaultValue) {
    // Tries the value up to the next comma first, then up to the closing brace, which the last
    // entry needs. In "{a=1, b=2}", "a" gives "1" and "b" gives "2". The first occurrence of key=
    // wins.
    String data = getSubstring(strSource, strParam + "=", ",");
    if (data == null) {
      data = getSubstring(strSource, strParam + "=", "}");
    }

    if (data == null) {
      return defaultValue;
    } else {
      return data;
    }
  }

  /**
   * Search for a boolean parameter and returns the boolean value.
   * 
   * @param strSource the string source to parse
   * @param strParam the parameter to extract a boolean
   * @param defaultValue the default value
   * @return a boolean, the parameter value when parameter found, the defaultValue otherwise.
   */
  public static boolean parseBoolean(String strSource, String strParam, boolean defaultValue) {
    // Same lookup as parseString.
    String data = getSubstring(strSource, strParam + "=", ",");
    if (data == null) {
      data = getSubstring(strSource, strParam + "=", "}");
    }

    if (data == null) {
      return defaultValue;
    }

    try {
      // Boolean.parseBoolean returns false for anything but "true" in any case. A present value
      // such as "yes" therefore gives false, not the default.
      return Boolean.parseBoolean(data);
    } catch (NumberFormatException numberFormatException) {
      return defaultValue;
    }
  }

  /**
   * Search for an integer parameter and returns the integer value.
   * 
   * @param strSource the string source to parse
   * @param strParam the parameter to extract an integer
   * @param defaultValue the default value
   * @return an integer, the parameter value when parameter found, the defaultValue otherwise.
   */
  public static Integer parseInt(String strSource, String strParam, int defaultValue) {
    String data = getSubstring(strSource, strParam + "=", ",");
    if (data == null) {
      data = getSubstring(strSource, strParam + "=", "}");
    }

    int value = defaultValue;
    if (data == null) {
      return value;
    }

    try {
      // A value that is not a plain decimal int, including one with surrounding spaces, leaves the
      // default.
      value = Integer.parseInt(data);
    } catch (NumberFormatException exception) {
      // nothing to do, the default value was assigned
    }

    return value;
  }

  /**
   * Search for a long parameter and returns the long value.
   * 
   * @param strSource the string source to parse
   * @param strParam the parameter to extract a long
   * @param defaultValue the default value
   * @return a long, the parameter value when parameter found, defaultValue otherwise..
   */
  public static Long parseLong(String strSource, String strParam, long defaultValue) {
    String data = getSubstring(strSource, strParam + "=", ",");
    if (data == null) {
      data = getSubstring(strSource, strParam + "=", "}");
    }

    long value = defaultValue;
    if (data == null) {
      return value;
    }

    try {
      // A value that is not a plain decimal long, including one with surrounding spaces, leaves
      // the default.
      value = Long.parseLong(data);
    } catch (NumberFormatException exception) {
      // nothing to do, the default value was assigned
    }

    return value;
  }
}
