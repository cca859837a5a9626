package com.mitebex.apcom;

import com.mitebex.foundation.util.logmanager.Log;
import com.mitebex.foundation.xml.NSPXMLException;
import com.mitebex.foundation.xml.NSPXMLHandler;

//------------------------------------------------------------------------------
/**
 *      An NSP XML message, initialized from its XML string.
 *                      Note: This is provided as a "pooled" utility object.
 * <pre>
 *      NSPMessage nspMsg = null;
 *      try {
 *         nspMsg = NSPMessage.allocate(); // Get the "pooled" object
 *         nspMsg.init(<xml string>); // throws a NSPXMLException on bad parses
 *      } finally {
 *         nspMsg.recycle(); // finally put the object in the pool
 *      }
 * </pre>
 */
//------------------------------------------------------------------------------

public class NSPMessage extends com.mitebex.foundation.xml.NSPXMLObject implements com.mitebex.foundation.util.PoolObjectInterface
{
   //
   // Pool Factory, keep track of NSPMessage pool, if it is to be used.
   //
   private static com.mitebex.foundation.util.ObjectPool factoryPool;

   // -------------------------------------------------------------------------
   // static variables used to hold only one sax parser factory
   // and a pool of xml handler objects
   // -------------------------------------------------------------------------
   private static com.mitebex.foundation.util.ObjectPool xmlHandlerPool;
   private static javax.xml.parsers.SAXParserFactory saxParserFactory;
   private static int xmlPoolSize = 20;
   // expected pool classes: [0] for the NSPXMLHandler pool, [1] for the NSPMessage pool
   private static final String[] poolClassNames = new String[] {
      decode(""), decode(""),
   };

   private long parseStartTime;
   private String xml;
   private com.mitebex.foundation.util.ObjectPool ownerPool;

   //---------------------------------------------------------------------------
   /**
    * Unmasks a string stored XOR-masked in the class file.
    */
   //---------------------------------------------------------------------------
   private static String decode(String masked)
   {
      char[] chars = masked.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0: key = 87; break;
            case 1: key = 114; break;
            case 2: key = 83; break;
            case 3: key = 18; break;
            default: key = 25; break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   //---------------------------------------------------------------------------
   /**
    * NSPMessage constructor.
    */
   //---------------------------------------------------------------------------
   public NSPMessage()
   {
      super();
   }

   //---------------------------------------------------------------------------
   /**
    * NSPMessage constructor.
    */
   //---------------------------------------------------------------------------
   public NSPMessage(String xml) throws NSPXMLException
   {
      super();
      this.init(xml);
   }

   //---------------------------------------------------------------------------
   /**
    * A constructor that allows the Object to be pooled.
    * @param pool - the ObjectPool
    */
   //---------------------------------------------------------------------------
   public NSPMessage( com.mitebex.foundation.util.ObjectPool pool)
   {
      super();
      this.ownerPool = pool;
   }

   //---------------------------------------------------------------------------
   /**
    * Used to create an independent instances of this class
    * @param pool - the ObjectPool
    */
   //---------------------------------------------------------------------------
   public com.mitebex.foundation.util.PoolObjectInterface create(com.mitebex.foundation.util.ObjectPool pool)
   {
      return pool != null ? new NSPMessage(pool) : null;
   }

   //---------------------------------------------------------------------------
   /**
    * Finalize
    */
   //---------------------------------------------------------------------------
   public void dispose()
   {
   }

   //---------------------------------------------------------------------------
   /**
    * Place the object back in the pool
    */
   //---------------------------------------------------------------------------
   public void recycle()
   {
      if (ownerPool != null) ownerPool.recycle(this);
   }

   //---------------------------------------------------------------------------
   /**
    * Clear out all the data elements
    */
   //---------------------------------------------------------------------------
   public void reset()
   {
      xml = null;
      parseStartTime = 0;
      id = null;
      cluster = null;
      version = null;
      state = null;
      active = false;
      serverConfig = false;
      phoneConfig = false;
      pagerConfig = false;
      emailConfig = false;
      faxConfig = false;
      messagingConfig = false;
      doPhone = false;
      doCallin = false;
      doPager = false;
      doEmail = false;
      doFax = false;
      doMessaging = false;
      phoneLine = false;
      pagerComm = false;
      pagerGSMComm = false;
      pagerNetwork = false;
      pagerVirtual = false;
      emailSMTP = false;
      emailMAPI = false;
      emailVirtual = false;
      faxMSService = false;
      faxWinFaxPro = false;
      faxVirtual = false;
      messagingNetwork = false;
      phoneLineMax = -1;
      pagerCommMax = -1;
      pagerGSMCommMax = -1;
      pagerNetworkMax = -1;
      pagerVirtualMax = -1;
      emailSMTPMax = -1;
      emailMAPIMax = -1;
      emailVirtualMax = -1;
      faxMSServiceMax = -1;
      faxWinFaxProMax = -1;
      faxVirtualMax = -1;
      messagingNetworkMax = -1;
      phoneLineResources = false;
      pagerCommResources = false;
      pagerGSMCommResources = false;
      pagerNetworkResources = false;
      pagerVirtualResources = false;
      emailSMTPResources = false;
      emailMAPIResources = false;
      emailVirtualResources = false;
      faxMSServiceResources = false;
      faxWinFaxProResources = false;
      faxVirtualResources = false;
      messagingNetworkResources = false;
   }
   //---------------------------------------------------------------------------
   /**
    * Get a handle on the NSPMessage factory pool, if an owner has alread gotten
    * a handle, just return false for this request.
    * @param pool - the ObjectPool
    * @return true if the pool was set, false if one was already set or the pool class does not match
    */
   //---------------------------------------------------------------------------
   public static synchronized boolean setNSPMessageFactoryPool(com.mitebex.foundation.util.ObjectPool pool)
   {
      boolean rCode = false;
      if (factoryPool == null && pool.getPoolClass().equalsIgnoreCase(poolClassNames[1]))
      {
        factoryPool = pool;
        rCode = true;
      }
      return rCode;
   }

   //---------------------------------------------------------------------------
   /**
    * Allocate one of the NSPMessage.
    * @return an NSPMessage from the factory pool, or a new one if no pool is set
    */
   //---------------------------------------------------------------------------
   public static NSPMessage allocate()
   {
      NSPMessage result = null;
      if (factoryPool != null) {
         result = (NSPMessage)factoryPool.allocate();
      } else {
         // if no pool is set, just create the relavent object.
         result = new NSPMessage();
      }
      return result;
   }

   //---------------------------------------------------------------------------
   /**
    * Get a handle on the NSPXMLHandler pool, if an owner has already gotten
    * a handle, just return false for this request.  This is used internally.
    * @param pool - the ObjectPool
    * @return true if the pool was set, false if one was already set or the pool class does not match
    */
   //---------------------------------------------------------------------------
   public static synchronized boolean setNSPXMLPool(com.mitebex.foundation.util.ObjectPool pool)
   {
      boolean rCode = false;
      if (xmlHandlerPool == null && pool.getPoolClass().equalsIgnoreCase(poolClassNames[0]))
      {
        xmlHandlerPool = pool;
        rCode = true;
      }
      return rCode;
   }

   //---------------------------------------------------------------------------
   /**
    * Set the pool size of the pooled NSPXMLHandlers.  This is used internally,
    * if the NSPXMLPool is not set by an external object.
    * @param value - an int
    */
   //---------------------------------------------------------------------------
   public static synchronized void setNSPXMLPoolSize(int value)
   {
      NSPMessage.xmlPoolSize = value;
   }

   // method to automatically convert to its XML
   public String toString()
   {
      return this.xml;
   }
   //---------------------------------------------------------------------------
   /**
    * Initialize the Object from an xml string.
    * @param rawString - an xml string
    * @throws com.mitebex.foundation.xml.NSPXMLException
    */
   //---------------------------------------------------------------------------
   public void init(String rawString)
   throws NSPXMLException
   {
      NSPXMLHandler nspXMLHandler = null;
      javax.xml.parsers.SAXParser parser = null;
      org.xml.sax.XMLReader xmlReader = null;
      // check to make sure this object does not have existing data in it.
      if (parseStartTime == 0)
      {
         // keep the raw xml
         this.xml = rawString;
         // using the parser
         parseStartTime = System.currentTimeMillis();
         // get a sax parser and an NSPXMLHandler from the pool if they exists
         // otherwise create a new ones.
         if (xmlHandlerPool == null)
         {
            xmlHandlerPool = new com.mitebex.foundation.util.ObjectPool(new NSPXMLHandler(),xmlPoolSize);
         }
         if (saxParserFactory == null)
         {
            // ensure only one sax parser factory is used.
            javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
            factory.setValidating(false);
            try
            {
               // do not resolve external entities or DTDs
               factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
               factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
               factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception e) {
               // feature not supported by this parser, keep its defaults
            }
            // shared only once it is set up
            saxParserFactory = factory;
         }
         try
         {
            parser = saxParserFactory.newSAXParser();
            xmlReader = parser.getXMLReader();
         } catch (Exception e){
            Log.add(Log.ERROR,e.toString());
            e.printStackTrace();
            // rethrow exception as a NSPXMLException
            throw new NSPXMLException(e.toString());
         }

         nspXMLHandler = (NSPXMLHandler)xmlHandlerPool.allocate();
         try {
            nspXMLHandler.parse(xmlReader,this,rawString);
         } catch (NSPXMLException nspXML) {
            throw nspXML;
         } finally {
            nspXMLHandler.recycle();
         }
      }
   }
}
