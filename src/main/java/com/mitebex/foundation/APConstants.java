/*
 * Holds the shared string and numeric constants for talking to the notification server, plus four
 * lookups that turn numeric technology types and subtypes into names, XML resource queries and
 * dotted ids. Types are numbered 0 to 4, and each type numbers its own subtypes from 0, so a
 * subtype number means nothing without its type. getTechTypeMax and getTechSubtypeMax give the top
 * index of each range for loops and array sizing. getTechType and getTechSubType fall back to the
 * Unknown names for values outside those ranges, getQuery falls back to null, and getID joins the
 * two names with a dot. Everything is static, so no instance is ever needed.
 */
package com.mitebex.foundation;

public class APConstants
{
   /**
    * Unlike the rest of this class, these two fields are not final, so any code can reassign them
    * at run time and every later reader then sees the new value.
    */
   public static String enterprise = "enterprise";
   public static String server = "server";

   //---------------------------------------------------------------------------
   // NS Tech data
   //---------------------------------------------------------------------------
   // AlarmPoint Tech Constant. Phone 0 -Pager 1 -Email 2 -Fax 3 -Messaging 4
   // Generic 'Type' of Technology - eg Fax Phone Pager etc
   public static final String CONTACT_TYPE_PHONE  = "Phone";
   public static final String CONTACT_TYPE_PAGER  = "Pager";
   public static final String CONTACT_TYPE_EMAIL  = "Email";
   public static final String CONTACT_TYPE_FAX  = "";
   public static final String CONTACT_TYPE_WEB  = "Web";
   public static final String CONTACT_TYPE_MESSAGING  = "Messaging";  // messaging server
   public static final String CONTACT_TYPE_UNKNOWN  = "Unknown";

   // Special Types of Technologies (subtypes per tech type)
   public static final String CONTACT_TYPE_PHONE_SUBTYPE_LINE   = "Line"; // only one NS Gateway for Phone
   public static final String CONTACT_TYPE_PAGER_SUBTYPE_COMM   = "Comm";
   public static final String CONTACT_TYPE_PAGER_SUBTYPE_GSM_COMM = "";
   public static final String CONTACT_TYPE_PAGER_SUBTYPE_NETWORK = "Network";
   public static final String CONTACT_TYPE_PAGER_SUBTYPE_VIRTUAL = "Virtual";
   public static final String CONTACT_TYPE_EMAIL_SUBTYPE_SMTP   = "";
   public static final String CONTACT_TYPE_EMAIL_SUBTYPE_MAPI   = "MAPI";
   public static final String CONTACT_TYPE_EMAIL_SUBTYPE_VIRTUAL  = "Virtual";
   public static final String CONTACT_TYPE_FAX_SUBTYPE_MSSERVICE   = "MSService";
   public static final String CONTACT_TYPE_FAX_SUBTYPE_WINFAXPRO   = "";
   public static final String CONTACT_TYPE_FAX_SUBTYPE_VIRTUAL   = "Virtual";
   public static final String CONTACT_TYPE_MESSAGING_SUBTYPE_JABBER  = "Jabber";
   public static final String CONTACT_TYPE_SUBTYPE_UNKNOWN   = "Unknown";

   // below are numeric os Tech types - useful for array indexing
   // Small values are useful as array indexing constants (avoids magic numbers)
   public static final int CT_PHONE  = 0;
   public static final int CT_PAGER  = 1;
   public static final int CT_EMAIL  = 2;
   public static final int CT_FAX  = 3;
   public static final int CT_MESSAGING  = 4;
   // numeric subtypes, per tech type
   public static final int CT_PHONE_LINE   = 0;
   public static final int CT_PAGER_COMM   = 0;
   public static final int CT_PAGER_GSM_COMM = 1;
   public static final int CT_PAGER_NETWORK = 2;
   public static final int CT_PAGER_VIRTUAL = 3;
   public static final int CT_EMAIL_SMTP   = 0;
   public static final int CT_EMAIL_MAPI   = 1;
   public static final int CT_EMAIL_VIRTUAL  = 2;
   public static final int CT_FAX_MSSERVICE  = 0;
   public static final int CT_FAX_WINFAXPRO  = 1;
   public static final int CT_FAX_VIRTUAL  = 2;
   public static final int CT_MESSAGING_JABBER  = 0;
   //---------------------------------------------------------------------------


   //---------------------------------------------------------------------------
   // Agent element identifiers
   //---------------------------------------------------------------------------
   public static final String APADT_CLIENT_ID = "agent_client_id";
   public static final String APE_ELEMENT_APPLICATION_ID = "agent_application_id";
   public static final String APE_ELEMENT_APPLICATION_ADDRESS = "agent_application_address";

   //---------------------------------------------------------------------------
   //AlarmPoint Ports
   //---------------------------------------------------------------------------
   public static final int AP_CONTROL_PORT = 2000;
   public static final int AP_LOG_PORT   = 2001;
   public static final int AP_CONTROL_PORT_2 = 2002;
   public static final int AP_UNIFIED_PORT = 2003;
   public static final int AP_XML_PORT  = 2004;


   //---------------------------------------------------------------------------
   //AlarmPoint Classic Connection Prompts
   //---------------------------------------------------------------------------
   public static final String CLASSIC_SUFFIX_SERVER = ".AlarmPoint>";
   public static final String CLASSIC_SUFFIX_PHONE = ".Phone Server>";
   public static final String CLASSIC_SUFFIX_PAGER = ".Paging Server>";
   public static final String CLASSIC_SUFFIX_EMAIL = ".Email Server>";
   public static final String CLASSIC_SUFFIX_FAX = ".Fax Server>";
   public static final String CLASSIC_SUFFIX_Messaging = ".Messaging Server>";
   public static final String CLASSIC_SUFFIX_SCHEDULER = ".Scheduler>";

   //---------------------------------------------------------------------------
   //AlarmPoint Classic Client Heartbeat Monitor transaction
   //---------------------------------------------------------------------------
   public static final int CLASSIC_ALIVE_ID   = 2147483647;
   public static final String CLASSIC_ALIVE_METHOD  = "Alive";
   public static final String CLASSIC_ALIVE_DATA   = "{[Client Heartbeat Monitor]=\"beat\"}";
   /**
    * String concatenation with the int id gives "2147483647: Alive", the id followed by a colon, a
    * space and the method name.
    */
   public static final String CLASSIC_ALIVE = CLASSIC_ALIVE_ID + ": " + CLASSIC_ALIVE_METHOD;

   //---------------------------------------------------------------------------
   //AlarmPoint Classic query commands
   //---------------------------------------------------------------------------
   public static final String CLASSIC_QUERY_SERVICES  = "Query Services {[Destination]=\"System Server\"}" ;
   public static final String CLASSIC_QUERY_PHONE  = "Query Resources {[Destination]=\"Phone Server\"}" ;
   public static final String CLASSIC_QUERY_PAGER  = "Query Resources {[Destination]=\"Paging Server\"}";
   public static final String CLASSIC_QUERY_EMAIL  = "Query Resources {[Destination]=\"Email Server\"}";
   public static final String CLASSIC_QUERY_FAX  = "Query Resources {[Destination]=\"Fax Server\"}";
   public static final String CLASSIC_QUERY_MESSAGING   = "Query Resources {[Destination]=\"Messaging Server\"}";

   //---------------------------------------------------------------------------
   //AlarmPoint XML constants
   //---------------------------------------------------------------------------
   public static final String APXML_HEAD   = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"";
   /**
    * The _B fragments start a transaction without an id: APXML_HEAD_B + method + APXML_MID_B +
    * subclass + APXML_MID_C + data + APXML_TAIL_D adds a subclass element, while APXML_HEAD_B +
    * method + APXML_MID_B2 + data + APXML_TAIL_D leaves it out; in both the caller supplies the
    * content of the data element.
    */
   public static final String APXML_HEAD_B   = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction><header><method>";
   public static final String APXML_MID   = "\"><header><method>";
   public static final String APXML_TAIL   = "</method></header><data/></transaction>";
   public static final String APXML_MID_B   = "</method><subclass>";
   public static final String APXML_MID_B2   = "</method></header><data>";
   public static final String APXML_MID_C   = "</subclass></header><data>";
   public static final String APXML_TAIL_D   = "</data></transaction>";
   /**
    * A complete transaction with no id attribute, method UNKNOWN and an empty data element.
    */
   public static final String APXML_NULL  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction><header><method>UNKNOWN</method></header><data/></transaction>";
   /**
    * Each fixed message below repeats its paired _ID value as literal text in its id attribute, so
    * changing one without the other makes them disagree. The ids count down from
    * Integer.MAX_VALUE: the services query shares 2147483647 with the alive message, then phone
    * takes 2147483646 and so on down to reset at 2147483641.
    */
   public static final int APXML_ALIVE_ID   = 2147483647;
   public static final String APXML_ALIVE  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483647\"><header><method>Alive</method></header><data></data></transaction>";
   public static final int APXML_QUERY_SERVICES_ID  = 2147483647;
   public static final String APXML_QUERY_SERVICES  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483647\"><header><method>Query</method><subclass>Services</subclass></header><data><destination>System Server</destination></data></transaction>" ;
   /**
    * getQuery returns these per-type queries; all use method Query and subclass Resources and
    * differ only in id and destination.
    */
   public static final int APXML_QUERY_PHONE_ID  = 2147483646;
   public static final String APXML_QUERY_PHONE  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483646\"><header><method>Query</method><subclass>Resources</subclass></header><data><destination>Phone Server</destination></data></transaction>" ;
   public static final int APXML_QUERY_PAGER_ID  = 2147483645;
   public static final String APXML_QUERY_PAGER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483645\"><header><method>Query</method><subclass>Resources</subclass></header><data><destination>Paging Server</destination></data></transaction>";
   public static final int APXML_QUERY_EMAIL_ID   = 2147483644;
   public static final String APXML_QUERY_EMAIL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483644\"><header><method>Query</method><subclass>Resources</subclass></header><data><destination>Email Server</destination></data></transaction>";
   public static final int APXML_QUERY_FAX_ID   = 2147483643 ;
   public static final String APXML_QUERY_FAX    = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483643\"><header><method>Query</method><subclass>Resources</subclass></header><data><destination>Fax Server</destination></data></transaction>";
   public static final int APXML_QUERY_MESSAGING_ID  = 2147483642;
   public static final String APXML_QUERY_MESSAGING    = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483642\"><header><method>Query</method><subclass>Resources</subclass></header><data><destination>Messaging Server</destination></data></transaction>";
   public static final int APXML_RESET_SERVER_ID  = 2147483641 ;
   public static final String APXML_RESET_SERVER  = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><transaction id=\"2147483641\"><header><method>Reset</method></header><data/></transaction>" ;

   //--------------------------------------------------------------------------
   // line, state and protocol constants
   //--------------------------------------------------------------------------
   public final static char NEWLINE = '\n'; // == (char)10
   public final static char CARRIAGE_RETURN = '\r'; // == (char)13
   public final static String EOL_DOS  = "\r\n";
   public final static String EOL_UNIX = "\n";
   public final static String EOL_MAC = "\r";

   // line terminator and connect prompt expected by the NS Server
   public final static String NS_LINE_TERMINATOR = "\r\n";
   public final static String NS_CONNECT_PROMPT = ".AlarmPoint>";
   /**
    * The state numbers and the STATE_STR_ names below pair up by suffix, from -1 for Disabled
    * through 7 for Shutdown; no method in this class converts between the two forms.
    */
   public final static int STATE_DISABLED = -1;
   public final static int STATE_INIT    =  0;
   public final static int STATE_STANDBY  =  1;
   public final static int STATE_ACTIVE  =  2;
   public final static int STATE_RECOVER  =  3;
   public final static int STATE_DEAD  = 4;
   public final static int STATE_BEAT  = 5;
   public final static int STATE_PROFILING  =  6;
   public final static int STATE_SHUTDOWN  = 7;
   public final static String STATE_STR_DISABLED    = "Disabled";
   public final static String STATE_STR_INIT    =  "Init";
   public final static String STATE_STR_STANDBY  = "Standby";
   public final static String STATE_STR_ACTIVE    = "Active";
   public final static String STATE_STR_RECOVER    =  "Recover";
   public final static String STATE_STR_DEAD              = "Dead";
   public final static String STATE_STR_BEAT  = "Beat";
   public final static String STATE_STR_PROFILING  =  "Profiling";
   public final static String STATE_STR_SHUTDOWN  = "Shutdown";
   /**
    * Matches the opening of the XML declaration that begins every APXML message string above.
    */
   public static final String XML_START = "<?xml";
   /**
    * The fixed query and alive strings open with <transaction id="...">, not this bare text, so a
    * literal search for APXML_ROOT only finds id-less documents such as APXML_NULL or those built
    * from APXML_HEAD_B.
    */
   public static final String APXML_ROOT = "<transaction>";
   public static final String NSPXML_ROOT = "<SERVER>";
   public static final String APXML_TERMINATION = "</transaction>";
   public static final String NSPXML_TERMINATION = "</SERVER>";
   public static final int NS_QUEUE_DELAY = 2500;
   public static final int NS_PORT_INIT_BLOCK_LIMIT = 20;
   public static final int NS_PORT_INIT_BLOCK_SHORT = 1000;
   public static final int NS_PORT_INIT_BLOCK_LONG = 10000;
   public static final int NS_PORT_IO_FAILS = 3;
   public static final int NS_HEARTBEAT_RAPID = 10;
   public static final int NS_HEARTBEAT_DELAY = 60000;
   public static final int NS_HEARTBEAT_FAILS = 3;
   public static final String DEFAULT_ENCODING = "ISO8859-1";

   /**
    * Returns the highest type index, CT_MESSAGING (4), not a count; loops over types should run
    * from 0 up to and including it.
    */
   public static int getTechTypeMax()
   {
      return(CT_MESSAGING);
   }

   /**
    * Returns the last subtype index of the given type, for example 3 for CT_PAGER with its four
    * subtypes 0 to 3, and 0 for CT_PHONE with its single line subtype; any other type leaves max
    * at -1, so a loop from 0 to the result runs no times.
    */
   public static int getTechSubtypeMax(final int type)
   {
      int max = -1;

      // A new type needs a case here and in getTechType, getTechSubType and getQuery; otherwise
      // these methods report it as having no subtypes, an Unknown name and a null query.
      switch (type)
      {
          case CT_PHONE   : max=CT_PHONE_LINE; break;
          case CT_PAGER    : max=CT_PAGER_VIRTUAL; break;
          case CT_EMAIL    : max=CT_EMAIL_VIRTUAL; break;
          case CT_FAX      : max=CT_FAX_VIRTUAL; break;
          case CT_MESSAGING: max=CT_MESSAGING_JABBER; break;
          // add more here as needed
      }
      return(max);
   }

   //---------------------------------------------------------------------------
   // Maps a numeric tech type to its name
   //---------------------------------------------------------------------------
   public static String getTechType(final int ctype)
   {
      // Starting from the Unknown name means any ctype outside 0 to 4 returns "Unknown" rather
      // than null.
      String str = CONTACT_TYPE_UNKNOWN;
      switch (ctype)
      {
         case CT_PHONE  : str = CONTACT_TYPE_PHONE  ; break;
         case CT_PAGER  : str = CONTACT_TYPE_PAGER  ; break;
         case CT_EMAIL  : str = CONTACT_TYPE_EMAIL  ; break;
         case CT_FAX    : str = CONTACT_TYPE_FAX    ; break;
         case CT_MESSAGING: str = CONTACT_TYPE_MESSAGING; break;
      }
      return(str);
   }

   //---------------------------------------------------------------------------
   // Maps a numeric tech type and subtype to the subtype's name
   //---------------------------------------------------------------------------
   public static String getTechSubType(final int ctype, final int csubtype)
   {
      // The subtype is only read inside its own type's case, so getTechSubType(CT_PAGER, 3) gives
      // "Virtual" while getTechSubType(CT_PHONE, 3) keeps "Unknown"; an unknown type or subtype
      // never yields null.
      String str = CONTACT_TYPE_SUBTYPE_UNKNOWN;
      switch (ctype)
      {
         case CT_PHONE    :
            switch (csubtype)  {
               case CT_PHONE_LINE     : str = CONTACT_TYPE_PHONE_SUBTYPE_LINE    ; break;
            }
            break;
         case CT_PAGER    :
            switch (csubtype) {
               case CT_PAGER_COMM     : str = CONTACT_TYPE_PAGER_SUBTYPE_COMM    ; break;
                  case CT_PAGER_GSM_COMM : str = CONTACT_TYPE_PAGER_SUBTYPE_GSM_COMM    ; break;
               case CT_PAGER_NETWORK  : str = CONTACT_TYPE_PAGER_SUBTYPE_NETWORK ; break;
               case CT_PAGER_VIRTUAL    :  str = CONTACT_TYPE_PAGER_SUBTYPE_VIRTUAL  ; break;
            }
            break;
         case CT_EMAIL   :
         {
            switch (csubtype) {
               case CT_EMAIL_SMTP    : str = CONTACT_TYPE_EMAIL_SUBTYPE_SMTP    ; break;
               case CT_EMAIL_MAPI     : str = CONTACT_TYPE_EMAIL_SUBTYPE_MAPI     ; break;
               case CT_EMAIL_VIRTUAL    : str = CONTACT_TYPE_EMAIL_SUBTYPE_VIRTUAL  ; break;
            }
            break;
         }
         case CT_FAX    :
         {
            switch (csubtype) {
               case CT_FAX_MSSERVICE  : str = CONTACT_TYPE_FAX_SUBTYPE_MSSERVICE    ; break;
               case CT_FAX_WINFAXPRO  : str = CONTACT_TYPE_FAX_SUBTYPE_WINFAXPRO    ; break;
               case CT_FAX_VIRTUAL  : str = CONTACT_TYPE_FAX_SUBTYPE_VIRTUAL  ; break;
            }
            break;
         }
         // This case ends without a break, so a case added after it would also run for messaging
         // types; as the last case, control now simply reaches the return.
         case CT_MESSAGING   : switch (csubtype)
         {
            case CT_MESSAGING_JABBER  : str = CONTACT_TYPE_MESSAGING_SUBTYPE_JABBER ; break;
         }
         // add more here as needed
      }
      return(str);
   }

   //---------------------------------------------------------------------------
   // Returns the XML resource query for a tech type, or null if there is none
   //---------------------------------------------------------------------------
   public static String getQuery(final int ctype)
   {
      // Starting from null means a ctype outside 0 to 4 returns null, so callers must check the
      // result before sending it.
      String str = null;
      switch (ctype)
      {
         case CT_PHONE  : str = APXML_QUERY_PHONE  ; break;
         case CT_PAGER  : str = APXML_QUERY_PAGER  ; break;
         case CT_EMAIL  : str = APXML_QUERY_EMAIL  ; break;
         case CT_FAX    : str = APXML_QUERY_FAX    ; break;
         case CT_MESSAGING: str = APXML_QUERY_MESSAGING; break;
         // add more here as needed
      }
      return(str);
   }

   //---------------------------------------------------------------------------
   // Builds the "Type.SubType" id of a technology
   //---------------------------------------------------------------------------
   public static String getID(final int iType, final int iSubType)
   {
      // Joins the two names with a dot, for example getID(CT_PAGER, CT_PAGER_NETWORK) gives
      // "Pager.Network" and getID(9, 0) gives "Unknown.Unknown"; 50 is only the buffer's starting
      // capacity, which grows if the names are longer.
      StringBuffer sBuff = new StringBuffer(50);
      sBuff.append(getTechType(iType));
      sBuff.append('.');
      sBuff.append(getTechSubType(iType,iSubType));
      return(sBuff.toString());
   }
}
