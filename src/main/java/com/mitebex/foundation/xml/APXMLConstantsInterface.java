/*
 * Shared string and integer constants for building and reading the XML transaction messages
 * handled through APXMLInterface. They cover element and attribute names, data tag names, allowed
 * values for some tags, and method and subclass names paired with numeric ids. A class gets them
 * unqualified by implementing this interface, or refers to them through the interface name.
 * APXMLInterface.setMethod and setMethodSubclass take the name strings, while getMethod and
 * getMethodSubclass return ints, so each name and its id below belong together. Nothing here holds
 * state or runs code.
 */
package com.mitebex.foundation.xml;

/**
 * APXMLConstantsInterface.java
 *
 * Application Properties XML symbolic definitions
 */

public interface APXMLConstantsInterface
{
    /**
     * Tag name of the message's outer element. ELEMENT_ROOT below holds the same text, so both
     * constants match the same element, and changing one without the other makes them disagree.
     */
    public static final String ELEMENT_TRANSACTION = "transaction";
    public static final String ELEMENT_TRANSACTION_ATTR_ID = "";

    public static final String ELEMENT_HEADER = "header";

    public static final String ELEMENT_METHOD = "method";

    public static final String ELEMENT_SUBCLASS = "subclass";

    /**
     * ELEMENT_DATA and DATA_ELEMENT_DATA both hold "data", so a comparison against either succeeds
     * on the same tag.
     */
    public static final String ELEMENT_DATA = "data";
    /**
     * Name of the attribute that carries a data element's type. ATTR_TYPE_STRING and
     * ATTR_TYPE_NUMERIC are the two values defined here for it. APXMLInterface takes a type next
     * to a tag through setDataTag(key, type, value) and setTypeAttributes.
     */
    public static final String ELEMENT_DATA_ELEMENT_ATTR_TYPE = "type";
    public static final String ATTR_TYPE_STRING = "string";
    public static final String ATTR_TYPE_NUMERIC = "numeric";

    /**
     * Same text as ELEMENT_TRANSACTION, so a root check and a transaction check match the same
     * element name.
     */
    public static final String ELEMENT_ROOT = "transaction";

    public static final String ELEMENT_MODULE = "module";

    public static final String ATTRIBUTE_FILLNAME = "filename";

    public static final String XML_DOCUMENT_APAGENT_CLIENT  = "alarmpoint-agent-client";

    public static final String ELEMENT_CONFIG = "configuration";

    public static final String ELEMENT_NAME = "name";

    /**
     * Tag names for the children of the data element. The tag text is the constant's value and
     * does not always follow the constant's name. For example, ERROR_CODE is "errorcode" with no
     * underscore, and TWO_WAY and USE_VIRTUAL_EMAIL contain hyphens. Build and match tags through
     * these constants rather than by deriving text from the names.
     */
    public static final String DATA_ELEMENT_ACTION_ID = "action_id";
    public static final String DATA_ELEMENT_ACTION_SCRIPT_SET = "action_script_set";
    public static final String DATA_ELEMENT_AGENT_CLIENT_ID = "agent_client_id";
    public static final String DATA_ELEMENT_ALTERNATE_SERVICE_PROVIDER = "alternate_service_provider";
    public static final String DATA_ELEMENT_ANNOUNCEMENT_ID = "announcement_id";
    public static final String DATA_ELEMENT_AREA_CODE = "area_code";
    public static final String DATA_ELEMENT_ATTEMPT = "attempt";
    public static final String DATA_ELEMENT_ATTEMPT_LIMIT = "attempt_limit";
    public static final String DATA_ELEMENT_AUX_DATA = "";
    public static final String DATA_ELEMENT_CALLBACK_NUMBER = "callback_number";
    public static final String DATA_ELEMENT_COMPANY_NAME = "company_name";
    public static final String DATA_ELEMENT_CONNECT_LENGTH = "connect_length";
    public static final String DATA_ELEMENT_CONNECT_RESULT = "connect_result";
    public static final String DATA_ELEMENT_CONTACT_SCRIPT_SET = "contact_script_set";
    public static final String DATA_ELEMENT_CONTACT_TYPE = "contact_type";
    public static final String DATA_ELEMENT_COUNTRY = "country";
    public static final String DATA_ELEMENT_CURRENT_DATE_TIME = "current_date_time";
    public static final String DATA_ELEMENT_DATA = "data";
    public static final String DATA_ELEMENT_DATE_TIME_FORMAT = "date_time_format";
    public static final String DATA_ELEMENT_DDE_ITEM = "";
    public static final String DATA_ELEMENT_DEFAULT_ACTION_SCRIPT = "default_action_script";
    public static final String DATA_ELEMENT_DELAY = "delay";
    public static final String DATA_ELEMENT_DESTINATION = "destination";
    public static final String DATA_ELEMENT_DEVICE = "device";
    public static final String DATA_ELEMENT_DEVICE_TYPE = "device_type";
    public static final String DATA_ELEMENT_DEVICE_HANDLING = "device_handling";
    public static final String DATA_ELEMENT_DIGITAL_PAGER = "digital_pager";
    public static final String DATA_ELEMENT_DTMF = "";
    public static final String DATA_ELEMENT_EMAIL_ADDRESS = "email_address";
    public static final String DATA_ELEMENT_ERROR = "error";
    /**
     * ERROR, ERROR_CODE, ERROR_DETAIL and ERROR_TEXT are four separate tags. The last three run
     * their words together without underscores, so "error_code" would not match.
     */
    public static final String DATA_ELEMENT_ERROR_CODE = "errorcode";
    public static final String DATA_ELEMENT_ERROR_DETAIL = "errordetail";
    public static final String DATA_ELEMENT_ERROR_TEXT = "errortext";
    public static final String DATA_ELEMENT_ESCALATION_LEVEL = "escatlation_level";
    public static final String DATA_ELEMENT_EVENT_ID = "event_id";
    public static final String DATA_ELEMENT_EXTENSION = "extension";
    public static final String DATA_ELEMENT_EXPIRATION_TIME = "expiration_time";
    public static final String DATA_ELEMENT_FIRST_NAME = "first_name";
    public static final String DATA_ELEMENT_GROUP_ID = "group_id";
    public static final String DATA_ELEMENT_INCIDENT_ID = "incident_id";
    public static final String DATA_ELEMENT_INCOMING_MESSAGE = "incoming_message";
    public static final String DATA_ELEMENT_LANGUAGE = "language";
    public static final String DATA_ELEMENT_LAST_NAME = "last_name";
    public static final String DATA_ELEMENT_MACHINE = "machine";
    public static final String DATA_ELEMENT_MAXIMUM_RUN_TIME = "maximum_run_time";
    public static final String DATA_ELEMENT_MESSAGE_TEXT = "message_text";
    public static final String DATA_ELEMENT_NOTIFICATION_ID = "notification_id";
    public static final String DATA_ELEMENT_NOTIFICATION_INFO = "notification_info";
    public static final String DATA_ELEMENT_NUM_MSGS_PENDING = "num_msgs_pending";
    public static final String DATA_ELEMENT_ORIGINATOR = "originator";
    public static final String DATA_ELEMENT_PASSWORD = "password";
    public static final String DATA_ELEMENT_PC_TIME_ZONE = "pc_time_zone";
    public static final String DATA_ELEMENT_PERSON_CUSTOM_DATA = "person_custom_data";
    public static final String DATA_ELEMENT_PERSON_ID = "person_id";
    public static final String DATA_ELEMENT_PERSON_OR_GROUP_ID = "person_or_group_id";
    public static final String DATA_ELEMENT_PHONE_CLASS_OVERRIDE = "phone_class_override";
    public static final String DATA_ELEMENT_PHONE_NUMBER = "phone_number";
    public static final String DATA_ELEMENT_PIN = "pin";
    public static final String DATA_ELEMENT_PRIORITY = "priority";
    public static final String DATA_ELEMENT_RECORDED_NAME = "recorded_name";
    public static final String DATA_ELEMENT_RECORDING = "recording";
    public static final String DATA_ELEMENT_REQUEST_ID = "request_id";
    public static final String DATA_ELEMENT_REQUEST_TEXT = "request_text";
    public static final String DATA_ELEMENT_REQUEST_TIMEOUT = "request_timeout";
    public static final String DATA_ELEMENT_REQUEUE_TIME = "requeue_time";
    public static final String DATA_ELEMENT_RESPONSE = "response";
    public static final String DATA_ELEMENT_RESPONSE_TIME = "response_time";
    public static final String DATA_ELEMENT_RESULT = "result";
    public static final String DATA_ELEMENT_SCENARIO_NAME = "scenario_name";
    public static final String DATA_ELEMENT_SCHEDULED_TIME = "scheduled_time";
    public static final String DATA_ELEMENT_SCRIPT_DEBUG = "script_debug";
    public static final String DATA_ELEMENT_SCRIPT_START_TIME = "script_start_time";
    public static final String DATA_ELEMENT_SCRIPT_TRACING = "script_tracing";
    public static final String DATA_ELEMENT_SCRIPT_VERSION = "script_version";
    public static final String DATA_ELEMENT_SERVER_ENGINE = "server_engine";
    public static final String DATA_ELEMENT_SERVER_LINE = "server_line";
    public static final String DATA_ELEMENT_SERVICE_PROVIDER = "service_provider";
    public static final String DATA_ELEMENT_SESSION_HOST = "session_host";
    public static final String DATA_ELEMENT_SESSION_ID = "session_id";
    public static final String DATA_ELEMENT_SESSION_TIME_ZONE = "session_time_zone";
    public static final String DATA_ELEMENT_SITE = "site";
    public static final String DATA_ELEMENT_STATUS_TEXT = "status_text";
    public static final String DATA_ELEMENT_TCP_PORT = "tcp_port";
    public static final String DATA_ELEMENT_TCP_ROLE = "tcp_role";
    public static final String DATA_ELEMENT_TESTMODE = "test_mode";
    public static final String DATA_ELEMENT_TIME_OF_INCIDENT = "time_of_incident";
    public static final String DATA_ELEMENT_TIME_ZONE = "time_zone";
    public static final String DATA_ELEMENT_TRANSACTION_ID = "transaction_id";
    /**
     * One of only two data tag names here that contain a hyphen, the other being
     * USE_VIRTUAL_EMAIL. XML names allow hyphens, so these are valid element names as they stand.
     */
    public static final String DATA_ELEMENT_TWO_WAY = "two-way";
    public static final String DATA_ELEMENT_USE_VIRTUAL_EMAIL = "use_virtual_e-mail";
    public static final String DATA_ELEMENT_VOICE = "voice";

    /**
     * Values for the destination tag, each a phrase with a space in it. Matching must use the
     * whole value. The PAGER constant holds "Paging Server", not a form built from its own name.
     */
    public static final String DATA_ELEMENT_DESTINATION_VALUE_SYSTEM_SERVER = "System Server";
    public static final String DATA_ELEMENT_DESTINATION_VALUE_PHONE_SERVER = "Phone Server";
    public static final String DATA_ELEMENT_DESTINATION_VALUE_PAGER_SERVER = "Paging Server";
    public static final String DATA_ELEMENT_DESTINATION_VALUE_EMAIL_SERVER = "Email Server";
    public static final String DATA_ELEMENT_DESTINATION_VALUE_FAX_SERVER = "Fax Server";
    public static final String DATA_ELEMENT_DESTINATION_VALUE_MESSAGING_SERVER = "Messaging Server";

    /**
     * Values for the contact_type tag. ALL_BUT_EMAIL is one string listing the PHONE, PAGER and
     * MESSAGING values separated by a comma and a space. A reader that splits it must split on ",
     * " (or trim the pieces) to get values equal to those constants: "Phone, Pager, Messaging"
     * splits into "Phone", "Pager" and "Messaging".
     */
    public static final String DATA_ELEMENT_CONTACT_TYPE_VALUE_ALL = "All";
    public static final String DATA_ELEMENT_CONTACT_TYPE_VALUE_PHONE = "Phone";
    public static final String DATA_ELEMENT_CONTACT_TYPE_VALUE_PAGER = "Pager";
    public static final String DATA_ELEMENT_CONTACT_TYPE_VALUE_EMAIL = "Email";
    public static final String DATA_ELEMENT_CONTACT_TYPE_VALUE_FAX = "";
    public static final String DATA_ELEMENT_CONTACT_TYPE_VALUE_MESSAGING = "Messaging";
    public static final String DATA_ELEMENT_CONTACT_TYPE_VALUE_ALL_BUT_EMAIL = "Phone, Pager, Messaging";

    /**
     * Values for the device_handling tag. VALUE_ALL has the same text, "All", as the contact
     * type's VALUE_ALL, so only the tag a value came from tells the two apart.
     */
    public static final String DATA_ELEMENT_DEVICE_HANDLING_VALUE_ALL = "All";
    public static final String DATA_ELEMENT_DEVICE_HANDLING_VALUE_GAP = "Gap";

    /**
     * The only value defined here whose name ties it to DATA_ELEMENT_REQUEST_TEXT.
     */
    public static final String DATA_ELEMENT_REQUEST_TEXT_EM_REQUEST = "EM_REQUEST";


    /**
     * The only method id with no name string paired with it. At -2 it sits below UNKNOWN (-1) and
     * ERROR (0), so any check for an id under 1 also catches it.
     */
    public static final int METHOD_ID_NSPXML = -2;

    /**
     * UNKNOWN and ERROR use upper-case text and the ids -1 and 0, while the methods from OK onward
     * use ids from 1 upward. SUBCLASS_UNKNOWN and SUBCLASS_ERROR repeat the same strings, and
     * SUBCLASS_ID_UNKNOWN repeats the -1.
     */
    public static final String METHOD_UNKNOWN = "UNKNOWN";
    public static final int    METHOD_ID_UNKNOWN   = -1;

    public static final String METHOD_ERROR = "ERROR";
    public static final int    METHOD_ID_ERROR   = 0;

    public static final String METHOD_OK = "";
    public static final int    METHOD_ID_OK   = 1;

    /**
     * Each method pairs a capitalised word with an id. Adding a method therefore means adding both
     * a string constant and a new id that no other method uses, because APXMLInterface reads a
     * method back either as the int or as the string.
     */
    public static final String METHOD_ADD = "Add";
    public static final int    METHOD_ID_ADD   = 2;

    /**
     * DEL ("Del") and DELETE ("Delete") are separate methods with ids 3 and 14. Matching by prefix
     * would confuse them, so compare whole values.
     */
    public static final String METHOD_DEL = "Del";
    public static final int    METHOD_ID_DEL   = 3;

    public static final String METHOD_SUSPEND = "Suspend";
    public static final int    METHOD_ID_SUSPEND   = 4;

    public static final String METHOD_RESUME = "Resume";
    public static final int    METHOD_ID_RESUME   = 5;

    public static final String METHOD_LOG = "Log";
    public static final int    METHOD_ID_LOG   = 6;

    public static final String METHOD_RUN = "Run";
    public static final int    METHOD_ID_RUN   = 7;

    public static final String METHOD_REQUEST = "Request";
    public static final int    METHOD_ID_REQUEST   = 8;

    public static final String METHOD_RESPONSE = "Response";
    public static final int    METHOD_ID_RESPONSE   = 9;

    public static final String METHOD_ENQ = "";
    public static final int    METHOD_ID_ENQ   = 10;

    public static final String METHOD_ALIVE = "Alive";
    public static final int    METHOD_ID_ALIVE   = 11;

    public static final String METHOD_QUERY = "Query";
    public static final int    METHOD_ID_QUERY   = 12;

    public static final String METHOD_CHANGE = "Change";
    public static final int    METHOD_ID_CHANGE   = 13;

    public static final String METHOD_DELETE = "Delete";
    public static final int    METHOD_ID_DELETE   = 14;

    public static final String METHOD_SEND = "Send";
    public static final int    METHOD_ID_SEND   = 15;

    public static final String METHOD_READY = "Ready";
    public static final int    METHOD_ID_READY   = 16;

    /**
     * ACTION and ACTION_STATUS differ only by the suffix "Status", and SUBCLASS_ACTION reuses the
     * text "Action". A method value and a subclass value can therefore be equal strings, and their
     * meaning comes from which element they were read from.
     */
    public static final String METHOD_ACTION = "Action";
    public static final int    METHOD_ID_ACTION   = 17;

    public static final String METHOD_ACTION_STATUS = "ActionStatus";
    public static final int    METHOD_ID_ACTION_STATUS   = 18;

    public static final String METHOD_CALLIN = "Callin";
    public static final int    METHOD_ID_CALLIN   = 19;

    public static final String METHOD_EXECUTE = "Execute";
    public static final int    METHOD_ID_EXECUTE   = 20;

    public static final String METHOD_NOTIFY = "Notify";
    public static final int    METHOD_ID_NOTIFY   = 21;

    public static final String METHOD_MAINTAIN = "Maintain";
    public static final int    METHOD_ID_MAINTAIN   = 22;

    public static final String METHOD_PROPERTY = "Property";
    public static final int    METHOD_ID_PROPERTY   = 23;

    public static final String METHOD_DIAGNOSTIC = "Diagnostic";
    public static final int    METHOD_ID_DIAGNOSTIC   = 24;

    public static final String METHOD_REFRESH = "Refresh";
    public static final int    METHOD_ID_REFRESH  = 25;

    public static final String METHOD_SUBMIT = "Submit";
    public static final int    METHOD_ID_SUBMIT  = 26;

    public static final String METHOD_REGISTER = "Register";
    public static final int    METHOD_ID_REGISTER  = 27;

    public static final String METHOD_STATUS = "Status";
    public static final int    METHOD_ID_STATUS  = 28;

    /**
     * Id 29 is not used between STATUS (28) and AGENT (30), so method ids are not contiguous. A
     * table indexed directly by id must reach index 32 (HALT), leave 29 empty, and cannot hold
     * UNKNOWN (-1) or NSPXML (-2).
     */
    public static final String METHOD_AGENT = "Agent";
    public static final int    METHOD_ID_AGENT = 30;

    public static final String METHOD_RESET = "Reset";
    public static final int    METHOD_ID_RESET  = 31;

    public static final String METHOD_HALT = "Halt";
    public static final int    METHOD_ID_HALT  = 32;

    /**
     * Subclass names follow the method pattern: each string pairs with an id, set through
     * APXMLInterface.setMethodSubclass and read back as an int from getMethodSubclass. UNKNOWN is
     * -1 here too, but id 0 is NULL rather than ERROR, and SUBCLASS_ID_ERROR is 28. A method id
     * and a subclass id with the same number therefore do not mean the same thing.
     */
    public static final String SUBCLASS_UNKNOWN = "UNKNOWN";
    public static final int    SUBCLASS_ID_UNKNOWN   = -1;

    public static final String SUBCLASS_NULL = "";
    public static final int    SUBCLASS_ID_NULL   = 0;

    public static final String SUBCLASS_ACTION = "Action";
    public static final int    SUBCLASS_ID_ACTION   = 1;

    public static final String SUBCLASS_STORE = "Store";
    public static final int    SUBCLASS_ID_STORE   = 2;

    public static final String SUBCLASS_SPAWN = "Spawn";
    public static final int    SUBCLASS_ID_SPAWN   = 3;

    public static final String SUBCLASS_ERASE = "Erase";
    public static final int    SUBCLASS_ID_ERASE   = 4;

    public static final String SUBCLASS_SCHEMA = "Schema";
    public static final int    SUBCLASS_ID_SCHEMA   = 5;

    public static final String SUBCLASS_RECORD = "Record";
    public static final int    SUBCLASS_ID_RECORD   = 6;

    public static final String SUBCLASS_ANNOUNCEMENT = "Announcement";
    public static final int    SUBCLASS_ID_ANNOUNCEMENT   = 7;

    public static final String SUBCLASS_SESSION = "Session";
    public static final int    SUBCLASS_ID_SESSION   = 8;

    public static final String SUBCLASS_EVENT = "Event";
    public static final int    SUBCLASS_ID_EVENT   = 9;

    public static final String SUBCLASS_OBJECT = "Object";
    public static final int    SUBCLASS_ID_OBJECT   = 10;

    public static final String SUBCLASS_DBSYNC = "DBSynchronization";
    public static final int    SUBCLASS_ID_DBSYNC   = 11;

    public static final String SUBCLASS_DATABASES = "Databases";
    public static final int    SUBCLASS_ID_DATABASES   = 12;

    public static final String SUBCLASS_SERVICES = "Services";
    public static final int    SUBCLASS_ID_SERVICES   = 13;

    public static final String SUBCLASS_RESOURCES = "Resources";
    public static final int    SUBCLASS_ID_RESOURCES   = 14;

    public static final String SUBCLASS_ON = "";
    public static final int    SUBCLASS_ID_ON   = 15;

    public static final String SUBCLASS_OFF = "Off";
    public static final int    SUBCLASS_ID_OFF   = 16;

    /**
     * PHONE, PAGER and EMAIL repeat the text of the contact_type values. Their ids start at 20
     * after OFF (16), so 17 to 19 are unused.
     */
    public static final String SUBCLASS_PHONE = "Phone";
    public static final int    SUBCLASS_ID_PHONE   = 20;

    public static final String SUBCLASS_PAGER = "Pager";
    public static final int    SUBCLASS_ID_PAGER   = 21;

    public static final String SUBCLASS_EMAIL = "Email";
    public static final int    SUBCLASS_ID_EMAIL   = 22;

    public static final String SUBCLASS_FAX = "";
    public static final int    SUBCLASS_ID_FAX   = 23;

    public static final String SUBCLASS_WEB = "Web";
    public static final int    SUBCLASS_ID_WEB   = 24;

    /**
     * MESSAGING takes id 32 although it is declared between WEB (24) and AGENT (25). Subclass ids
     * do not follow declaration order: the highest id is 32, while RETRY, declared last, is 31.
     */
    public static final String SUBCLASS_MESSAGING = "Messaging";
    public static final int    SUBCLASS_ID_MESSAGING   = 32;

    public static final String SUBCLASS_AGENT = "Agent";
    public static final int    SUBCLASS_ID_AGENT   = 25;

    public static final String SUBCLASS_CLIENT = "Client";
    public static final int    SUBCLASS_ID_CLIENT   = 26;

    public static final String SUBCLASS_OK = "";
    public static final int    SUBCLASS_ID_OK   = 27;

    /**
     * ERROR and RETRY are upper case like UNKNOWN, unlike the mixed-case subclass names above, so
     * a case-sensitive comparison must use exactly this text.
     */
    public static final String SUBCLASS_ERROR = "ERROR";
    public static final int    SUBCLASS_ID_ERROR   = 28;

    public static final String SUBCLASS_STATUS = "Status";
    public static final int    SUBCLASS_ID_STATUS   = 29;

    public static final String SUBCLASS_SCENARIO = "Scenario";
    public static final int    SUBCLASS_ID_SCENARIO   = 30;

    public static final String SUBCLASS_RETRY = "RETRY";
    public static final int    SUBCLASS_ID_RETRY   = 31;

}
