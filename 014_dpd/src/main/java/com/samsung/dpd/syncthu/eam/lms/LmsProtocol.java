package com.samsung.dpd.syncthu.eam.lms;

/**
 * These are compile-time constants that other classes inline, so after changing a value, recompile
 * every class that uses it.
 */
public class LmsProtocol
{
   /**
    * lms path.
    */
   public static final String BASE_PATH = "lms";

   /**
    * version path.
    */
   public static final String VERSION_PATH = "version";

   /**
    * activate path.
    */
   public static final String ACTIVATE_PATH = "activate";

   /**
    * request flag.
    */
   public static final String REQUEST = "request";

   /**
    * tid field.
    */
   public static final String TID = "tid";

   /**
    * confirm field.
    */
   public static final String CONFIRM = "confirm";

   /**
    * result field.
    */
   public static final String RESULT = "result";
}
