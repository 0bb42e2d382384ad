/*
 * Declares integer error codes as public static final constants, grouped into numeric blocks by
 * feature area. Core device and plugin codes use 10001-10101 and file system codes use
 * 11001-11011. Device configuration uses 12001-12019 and address book uses 12100-12123. Discovery
 * uses 13001-13012, firmware upgrade uses 14001-14016 and accounts use 15001-15010. Settings use
 * 16001-17006 and 19000, trouble alerts use 18001 and email reports use 19001. The class has no
 * state and no methods, and each constant is a compile-time constant set from an int literal, so
 * Java copies the number into every class that reads it when that class is compiled; changing a
 * value only reaches those classes once they are recompiled too.
 */
package com.samsung.dpd.sirius;

/**
 * The class declares no constructor, so Java gives it a public no-argument one, but every member
 * is static and is read through the class name; for example,
 * ErrorCodes.ERROR_CODE_CORE_DATABASE_FAILURE evaluates to 10001.
 */
public class ErrorCodes {
	/**
	 * Core codes start at 10001 and rise by one per entry. The next free number in this run is
	 * 10012, and the run can grow up to 10100 before it reaches the period selector code below.
	 */
	public static final int ERROR_CODE_CORE_DATABASE_FAILURE                        	  						= 10001;
    public static final int ERROR_CODE_CORE_NETWORK_CONNECTION_FAILURE                              			= 10002;
    public static final int ERROR_CODE_CORE_DEVICE_CONNECTION_FAILURE                               			= 10003;
    public static final int ERROR_CODE_CORE_DEVICE_ALREADY_EXISTS                                   			= 10004;
    public static final int ERROR_CODE_CORE_DEVICE_GROUP_ALREADY_EXISTS                             			= 10005;
    public static final int ERROR_CODE_CORE_DEVICE_IS_BLOCKED                                       			= 10006;
    public static final int ERROR_CODE_CORE_DEVICE_LOCAL_WRONG_CREDENTIALS                          			= 10007;
    public static final int ERROR_CODE_CORE_DEVICE_LOCAL_NO_DEVICES_FOUND                           			= 10008;
    public static final int ERROR_CODE_CORE_DEVICE_SESSION_TIME_EXPIRED                             			= 10009;
    
    public static final int ERROR_CODE_CORE_WRONG_PLUGIN                                       				= 10009;
    public static final int ERROR_CODE_CORE_TEST_PRINT_NOT_SUPPORTED                                		= 10010;
    public static final int ERROR_CODE_CORE_UNRESOLVED_PLUGIN_DEPENDENCY                            			= 10011;
    
    /**
     * The period selector code sits apart from the 10001-10011 run, in its own hundred at 10101.
     * That leaves the 89 numbers from 10012 through 10100 free for more core codes.
     */
    public static final int ERROR_CODE_CORE_PERIOD_SELECTOR_INVALID_RANGE                                   		= 10101;
   
    
    //File system error codes
    public static final int ERROR_CODE_CORE_FS_INVALID_FILE = 11001;
    /**
     * The file system block runs from 11001 through 11011 with no gaps. HTTP and IO failures get
     * their own numbers here (11005, 11006), apart from the firmware HTTP code 14009, so the same
     * kind of failure carries a different number in each area.
     */
    public static final int ERROR_CODE_CORE_FS_NOT_SUPPORT_KEY = 11002;
    public static final int ERROR_CODE_CORE_FS_FILE_IS_NOT_EXIST = 11003;
	public static final int ERROR_CODE_CORE_FS_DELETE_PERMANENT_FAIL = 11004;
    public static final int ERROR_CODE_CORE_FS_HTTP_ERROR = 11005;
    public static final int ERROR_CODE_CORE_FS_IO_EXCEPTION = 11006;
    public static final int ERROR_CODE_CORE_FS_NOT_SUPPORTED = 11007;
    public static final int ERROR_CODE_CORE_FS_DOWNLOAD_PERMANENT_FAIL = 11008;    
	/**
	 * The two zip codes are separate values, 11009 and 11010, so a check for one does not match
	 * the other.
	 */
	public static final int ERROR_CODE_CORE_FS_INVALID_ZIP_FILE = 11009;
	public static final int ERROR_CODE_CORE_FS_INVALID_FILES_IN_ZIP = 11010;
	public static final int ERROR_CODE_CORE_FS_FILE_ALREADY_EXIST = 11011;    
    
    //Device configurator error codes
	public static final int ERROR_CODE_CORE_DC_UNKNOWN_HOST                                             		= 12001;
	/**
	 * Device configurator codes take 12001-12019. They share the 12xxx thousand with the address
	 * book and are kept apart by the hundreds digit, which leaves room up to 12099 before reaching
	 * 12100.
	 */
	public static final int ERROR_CODE_CORE_DC_DEVICE_INACCESSIBLE                                      		= 12002;
	public static final int ERROR_CODE_CORE_DC_NO_UNIQUE_TEMPLATENAME                                    		= 12003;
	public static final int ERROR_CODE_CORE_DC_PROPERTY_NOT_FOUND                                        		= 12004;
	public static final int ERROR_CODE_CORE_DC_NO_SELECTION                                              		= 12005;
	public static final int ERROR_CODE_CORE_DC_INTERNAL_ERROR                                            		= 12006;
	public static final int ERROR_CODE_CORE_DC_CONFIG_UNDEFINED                                          		= 12007;
	public static final int ERROR_CODE_CORE_DC_SNMP_ERROR                                                		= 12008;
	public static final int ERROR_CODE_CORE_DC_CANNOT_READ_THE_VALUE                                      	= 12009;
	public static final int ERROR_CODE_CORE_DC_VERIFICATION_ERROR                                        		= 12010;
	public static final int ERROR_CODE_CORE_DC_CONNECTION_ERROR                                          		= 12011;
	/**
	 * This value lies inside the device configurator range, so a test such as code >= 12001 &&
	 * code <= 12019 matches it along with the failures. Comparing against 12012 exactly is the way
	 * to pick it out.
	 */
	public static final int ERROR_CODE_CORE_DC_SUCCESSFULLY_SENT                                         		= 12012;
	public static final int ERROR_CODE_CORE_DC_SOME_CSV_IMPORT_ITEMS_INCORRECT 							        = 12013;
    public static final int ERROR_CODE_CORE_DC_BATCHCONFIG_CONFLICT 		 							        = 12014;
    public static final int ERROR_CODE_CORE_DC_AUTHENTICATION_ERROR 				  	    				= 12015;
    /**
     * The CSV codes 12016 and 12017, and the ERROR_DC_ERR prefix at 12018, do not use the
     * ERROR_CODE_CORE_DC prefix, yet their values continue the device configurator sequence.
     * Grouping these codes by area therefore has to go by the number, not by the name prefix.
     */
    public static final int ERROR_CODE_CORE_CSV_DOESNT_FIT 				  	    						= 12016;
    public static final int ERROR_CODE_CORE_CSV_DOESNT_CLEARED 				  								= 12017;
    public static final int ERROR_DC_ERR_INCORRECT_TYPE_ISNT_DATETIME				  						= 12018;
    public static final int ERROR_CODE_CORE_DC_NOT_SUPPORTED_PROPERTY										= 12019;
    
	// Address book Error Codes
	public static final int ERROR_CODE_CORE_AB_NO_ERROR                                                  		= 12100;
	public static final int ERROR_CODE_CORE_AB_INSUFFICIENT_MEMORY                                       		= 12101;
	public static final int ERROR_CODE_CORE_AB_BAD_VALUE                                                 		= 12102;
	public static final int ERROR_CODE_CORE_AB_UNKNOWN                                                   		= 12103;
	public static final int ERROR_CODE_CORE_AB_OPERATION_FAIL                                            		= 12104;
	public static final int ERROR_CODE_CORE_AB_RCV_FAIL                                                   		= 12105;
	public static final int ERROR_CODE_CORE_AB_DEVICE_BUSY                                               		= 12106;
	public static final int ERROR_CODE_CORE_AB_JOB_NOT_EXIST                                             		= 12107;
	public static final int ERROR_CODE_CORE_AB_RCV_ERROR                                                 		= 12108;
	public static final int ERROR_CODE_CORE_AB_ABOOK_LINKED_INDI_DEL                                     		= 12109;
	public static final int ERROR_CODE_CORE_AB_ABOOK_NOT_FOUND                                           		= 12110;
	public static final int ERROR_CODE_CORE_AB_ABOOK_NOT_LINKED                                          		= 12111;
	public static final int ERROR_CODE_CORE_AB_ABOOK_TOO_BIG_FILE                                        		= 12112;
	public static final int ERROR_CODE_CORE_AB_ABOOK_INVALID_FILE                                        		= 12113;
	public static final int ERROR_CODE_CORE_AB_ABOOK_FAX_BUSY                                            		= 12114;
	public static final int ERROR_CODE_CORE_AB_USERPROFILE_EXIST                                         		= 12115;
	public static final int ERROR_CODE_CORE_AB_USERPROFILE_NO_EXIST                                      		= 12116;
	public static final int ERROR_CODE_CORE_AB_USERPROFILE_COUNT_FULL                                    		= 12117;
    /**
     * Entries from 12118 to 12123 continue the address book sequence without gaps, so the next
     * free number here is 12124.
     */
    public static final int ERROR_CODE_CORE_AB_AUTH_REQUIRED												= 12118;
    public static final int ERROR_CODE_CORE_AB_INCORRECT_RESPONSE											= 12119;
    public static final int ERROR_CODE_CORE_AB_NOT_ALL_UPLOADED                                    		    = 12120;
    public static final int ERROR_CODE_CORE_AB_WRONG_FORMAT                                    		        = 12121;
    public static final int ERROR_CODE_CORE_AB_INTERNAL_ERROR                                    		    = 12122;
    public static final int ERROR_CODE_CORE_AB_AUTH_ERROR                                    		        = 12123;
    
	// Discovery Error Codes
	
	public static final int ERROR_CODE_CORE_DISCOVERY_INVALID_SCV_FORMAT                                  		= 13001;
	public static final int ERROR_CODE_CORE_DISCOVERY_INVALID_BROADCAST_ADDRESST                          		= 13002;
	public static final int ERROR_CODE_CORE_DISCOVERY_INVALID_IPRANGE_ADDRESST                           		= 13003;
	public static final int ERROR_CODE_CORE_DISCOVERY_INVALID_SCHEDULE_DATA_FORMAT                       		= 13004;
	public static final int ERROR_CODE_CORE_DISCOVERY_INVALID_LDAP_SERVER                                		= 13005;
	public static final int ERROR_CODE_CORE_DISCOVERY_SCV_FILE_NO_LOAD                                   		= 13006;
	public static final int ERROR_CODE_CORE_DISCOVERY_NO_SETTINGS_SELECTED                               		= 13007;
	public static final int ERROR_CODE_CORE_DISCOVERY_TEMPLATE_ALREADY_EXISTS                            		= 13008;
	public static final int ERROR_CODE_CORE_DISCOVERY_SLP_MULTICAST_RADIUS                               		= 13009;
	public static final int ERROR_CODE_CORE_DISCOVERY_CONFIRM_PASSWORD_FOR_LOCAL_DEVICES                 		= 13010;
	public static final int ERROR_CODE_CORE_DISCOVERY_IP_RANGE_FROM_ADDRESS_GREATER_IP_RANGE_TO_ADDRESS  		= 13011;
	public static final int ERROR_CODE_CORE_DISCOVERY_IP_RANGE_ADDRESS_LENGTH_NOT_EQUAL                  		= 13012;
	
	
    // FIRMWARE upgrade
    public static final int ERROR_CODE_FIRMWARE_SCRIPT_ERROR                                             		= 14001;
    public static final int ERROR_CODE_FIRMWARE_SCRIPT_SPECIFY_DATA_TO_INSTALL_ERROR                     		= 14002;
    public static final int ERROR_CODE_FIRMWARE_SELECTION_NOT_FOUND                                     		= 14003;
    public static final int ERROR_CODE_FIRMWARE_SUCCESSFULLY_SENT                                       		= 14004;
    public static final int ERROR_CODE_FIRMWARE_DEVICE_NOT_FOUND                                        		= 14005;
    public static final int ERROR_CODE_FIRMWARE_INSTALLATION_UNSUPPORTED                                 		= 14006;
	public static final int ERROR_CODE_FIRMWARE_TRANSACTION_ERROR                                        		= 14007;
	public static final int ERROR_CODE_FIRMWARE_FILE_NOT_FOUND                                           		= 14008;
	public static final int ERROR_CODE_FIRMWARE_HTTP_ERROR                                               		= 14009;
	public static final int ERROR_CODE_FIRMWARE_TRANSACTION_ERROR_UNRECOVERABLE                          		= 14010;
    public static final int ERROR_CODE_FIRMWARE_PRINTER_DOESNT_SWITCHED_OFF					             		= 14011;
    public static final int ERROR_CODE_FIRMWARE_PRINTER_DOESNT_TURNED_ON						         		= 14012;
    /**
     * The interrupted and exception outcomes are kept as separate numbers, 14013 and 14014, so
     * they can be told apart by value alone.
     */
    public static final int ERROR_CODE_FIRMWARE_TRANSACTION_INTERRUPTED                                           = 14013;
    public static final int ERROR_CODE_FIRMWARE_TRANSACTION_EXCEPTION                                           	= 14014;
    public static final int ERROR_CODE_FIRMWARE_CANCELED                                           				= 14015;
    public static final int ERROR_CODE_FIRMWARE_UPDATE_UNKNOWN                                           		= 14016;
    
    // ACCOUNT
    public static final int ERROR_CODE_CORE_ACCOUNT_ALREADY_EXISTS                                       		= 15001;
    public static final int ERROR_CODE_CORE_ACCOUNT_NOT_FOUND_DOMAIN                                     		= 15002;
    public static final int ERROR_CODE_CORE_CANNOT_DELETE_ACTIVE_ACCOUNT                                 		= 15003;
    public static final int ERROR_CODE_CORE_ROLE_ALREADY_EXISTS                                          		= 15004;
    
    /**
     * After the blank line, the codes from 15005 through 15010 carry on the same sequence as
     * 15001-15004 above, so the whole account group is one contiguous block ending at 15010.
     */
    public static final int ERROR_CODE_CORE_INVALID_PASSWORD                                             		= 15005;
    public static final int ERROR_CODE_CORE_ACCOUNT_NOT_FOUND                                            		= 15006;
    public static final int ERROR_CODE_CORE_WRONG_CURRENT_PASSWORD                                       		= 15007;
    public static final int ERROR_CODE_CORE_WRONG_CONFIRM_PASSWORD                                       		= 15008;
    public static final int ERROR_CODE_CORE_ROLE_NOT_FOUND                                               		= 15009;
    public static final int ERROR_CODE_CORE_WRONG_ACCOUNT_NAME                                           		= 15010;
    
    // Settings
    public static final int ERROR_CODE_CORE_SETTINGS_LDAP_SERVER_ALREADY_EXISTS                          		= 16001;
    public static final int ERROR_CODE_CORE_SETTINGS_LDAP_WRONG_SERVER_SETTINGS                          		= 16002;
    public static final int ERROR_CODE_CORE_SETTINGS_LDAP_PARTIAL_RESULT												= 16003;
    public static final int ERROR_CODE_CORE_SETTINGS_HTTP_CANNOT_SET_AUT_WHILE_NO_USERS 		  		 		 		= 17001;
    public static final int ERROR_CODE_CORE_SETTINGS_HTTP_CANNOT_SET_AUT_WHILE_NO_ADMIN_ROLE		  		 				= 17002;
    public static final int ERROR_CODE_CORE_SETTINGS_WRONG_CERTIFICATE_FORMAT		  		  					 		= 17003;
    public static final int ERROR_CODE_CORE_SETTINGS_NO_CERTIFICATE_REQUEST_WAS_PREPARED	                     		= 17004;
    public static final int ERROR_CODE_CORE_SETTINGS_HTTP_NOT_FOUND_DOMAIN_CONTROLLER	      						= 17005;
    public static final int ERROR_CODE_CORE_SETTINGS_HTTP_WRONG_LDAP_SERVER_SETTINGS	      				 		= 17006;
    /**
     * This SMTP code is 19000, in the 19xxx thousand next to the email report code 19001, rather
     * than inside the 16xxx or 17xxx settings blocks. A range test on 16000-17999 for settings
     * will not match it, while the trouble alert code 18001 falls between them.
     */
    public static final int ERROR_CODE_CORE_SETTINGS_SMTP_SEND_ERROR										 		= 19000;
    
    // Trouble Alerts
    public static final int ERROR_CODE_CORE_TROUBLE_ALERT_TEMPLATE_ALREADY_EXISTS                        		= 18001;
   
    // Email Reports
    public static final int ERROR_CODE_CORE_SETTINGS_EMAIL_TEMPLATE_EXISTS										= 19001;
}
