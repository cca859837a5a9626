package com.mitebex.foundation.xml;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.mitebex.foundation.APConstants;
import com.mitebex.foundation.util.ObjectPool;
import com.mitebex.foundation.util.PoolObjectInterface;

/**
 * A pooled SAX handler that fills an {@link NSPXMLObject} from an NSP XML message.
 * <p>
 * The root element is {@link APConstants#NSPXML_ROOT} with the attributes
 * <tt>id</tt>, <tt>cluster</tt>, <tt>version</tt>, <tt>state</tt>, <tt>active</tt>,
 * <tt>callin</tt> and <tt>config</tt>. Each service is a child named
 * {@link APConstants#getTechType(int)} with the attributes <tt>request</tt> and
 * <tt>config</tt>; each of its resource kinds is a child of it named
 * {@link APConstants#getTechSubType(int, int)} with the attributes <tt>max</tt>
 * and <tt>exhausted</tt>. Missing attributes leave their values untouched.
 */
public class NSPXMLHandler
	extends DefaultHandler
	implements PoolObjectInterface
{
	private static final String ATTR_ID = "id";
	private static final String ATTR_CLUSTER = "cluster";
	private static final String ATTR_VERSION = "version";
	private static final String ATTR_STATE = "state";
	private static final String ATTR_ACTIVE = "active";
	private static final String ATTR_CALLIN = "callin";
	private static final String ATTR_CONFIG = "config";
	private static final String ATTR_REQUEST = "request";
	private static final String ATTR_MAX = "max";
	private static final String ATTR_EXHAUSTED = "exhausted";

	/**
	 * The root element's name, without its brackets.
	 */
	private static final String ROOT = APConstants.NSPXML_ROOT.substring(1, APConstants.NSPXML_ROOT.length() - 1);

	private ObjectPool ownerPool;

	/**
	 * The object being filled.
	 */
	private NSPXMLObject target;

	/**
	 * The service whose element is being parsed; -1 outside any service.
	 */
	private int service = -1;

	/**
	 * NSPXMLHandler constructor.
	 */
	public NSPXMLHandler()
	{
		super();
	}

	/**
	 * A constructor that allows the Object to be pooled.
	 * @param pool - the ObjectPool
	 */
	public NSPXMLHandler( ObjectPool pool )
	{
		super();
		this.ownerPool = pool;
	}

	public PoolObjectInterface create( ObjectPool pool )
	{
		return new NSPXMLHandler(pool);
	}

	public void dispose()
	{
	}

	/**
	 * Place the object back in the pool.
	 */
	public void recycle()
	{
		if (ownerPool != null) ownerPool.recycle(this);
	}

	/**
	 * Clear out the parse state.
	 */
	public void reset()
	{
		target = null;
		service = -1;
	}

	/**
	 * Parses the xml string with the given reader and fills the object from it.
	 * @param reader - the SAX reader to use
	 * @param obj - the object to fill
	 * @param xml - the NSP XML message
	 * @throws NSPXMLException if the message cannot be parsed
	 */
	public void parse( XMLReader reader, NSPXMLObject obj, String xml )
		throws NSPXMLException
	{
		target = obj;
		service = -1;
		reader.setContentHandler(this);
		reader.setErrorHandler(this);
		try
		{
			reader.parse(new InputSource(new StringReader(xml)));
		}
		catch (SAXException e)
		{
			throw new NSPXMLException(e.toString());
		}
		catch (IOException e)
		{
			throw new NSPXMLException(e.toString());
		}
		finally
		{
			obj.setParsingMessaging(false);
		}
	}

	public void startElement( String uri, String localName, String qName, Attributes attrs )
		throws SAXException
	{
		if (service < 0)
		{
			if (ROOT.equals(qName))
			{
				startServer(attrs);
			}
			else
			{
				service = findService(qName);
				if (service >= 0)
				{
					startService(attrs);
				}
			}
		}
		else
		{
			int profile = findProfile(qName);
			if (profile >= 0)
			{
				startResource(profile, attrs);
			}
		}
	}

	public void endElement( String uri, String localName, String qName )
	{
		if (service >= 0 && qName.equals(APConstants.getTechType(service)))
		{
			if (service == APConstants.CT_MESSAGING)
			{
				target.setParsingMessaging(false);
			}
			service = -1;
		}
	}

	/**
	 * Returns the service named by the element, or -1.
	 */
	private int findService( String name )
	{
		for (int t = 0; t <= APConstants.getTechTypeMax(); t++)
		{
			if (name.equals(APConstants.getTechType(t)))
			{
				return t;
			}
		}
		return -1;
	}

	/**
	 * Returns the current service's resource kind named by the element, or -1.
	 */
	private int findProfile( String name )
	{
		for (int s = 0; s <= APConstants.getTechSubtypeMax(service); s++)
		{
			if (name.equals(APConstants.getTechSubType(service, s)))
			{
				return s;
			}
		}
		return -1;
	}

	private void startServer( Attributes attrs )
	{
		String val = attrs.getValue(ATTR_ID);
		if (val != null) target.setId(val);
		val = attrs.getValue(ATTR_CLUSTER);
		if (val != null) target.setCluster(val);
		target.setVersion(attrs.getValue(ATTR_VERSION));
		val = attrs.getValue(ATTR_STATE);
		if (val != null) target.setState(val);
		val = attrs.getValue(ATTR_ACTIVE);
		if (val != null) target.setActive(Boolean.valueOf(val).booleanValue());
		val = attrs.getValue(ATTR_CALLIN);
		if (val != null) target.setDoCallin(Boolean.valueOf(val).booleanValue());
		if (Boolean.valueOf(attrs.getValue(ATTR_CONFIG)).booleanValue()) target.setServerConfig();
	}

	private void startService( Attributes attrs )
	{
		if (service == APConstants.CT_MESSAGING)
		{
			target.setParsingMessaging(true);
		}
		String val = attrs.getValue(ATTR_REQUEST);
		if (val != null)
		{
			boolean request = Boolean.valueOf(val).booleanValue();
			switch (service)
			{
				case APConstants.CT_PHONE: target.setDoPhone(request); break;
				case APConstants.CT_PAGER: target.setDoPager(request); break;
				case APConstants.CT_EMAIL: target.setDoEmail(request); break;
				case APConstants.CT_FAX: target.setDoFax(request); break;
				case APConstants.CT_MESSAGING: target.setDoMessaging(request); break;
			}
		}
		if (Boolean.valueOf(attrs.getValue(ATTR_CONFIG)).booleanValue())
		{
			switch (service)
			{
				case APConstants.CT_PHONE: target.setPhoneConfig(); break;
				case APConstants.CT_PAGER: target.setPagerConfig(); break;
				case APConstants.CT_EMAIL: target.setEmailConfig(); break;
				case APConstants.CT_FAX: target.setFaxConfig(); break;
				case APConstants.CT_MESSAGING: target.setMessagingConfig(); break;
			}
		}
	}

	private void startResource( int profile, Attributes attrs )
		throws SAXException
	{
		String val = attrs.getValue(ATTR_MAX);
		if (val != null)
		{
			int max;
			try
			{
				max = Integer.parseInt(val.trim());
			}
			catch (NumberFormatException e)
			{
				throw new SAXException(e.toString());
			}
			register(profile, max);
		}
		val = attrs.getValue(ATTR_EXHAUSTED);
		if (val != null)
		{
			exhaust(profile, Boolean.valueOf(val).booleanValue());
		}
	}

	private void register( int profile, int max )
	{
		switch (service)
		{
			case APConstants.CT_PHONE:
			switch (profile)
			{
				case APConstants.CT_PHONE_LINE: target.registerPhoneLine(max); break;
			}
			break;
			case APConstants.CT_PAGER:
			switch (profile)
			{
				case APConstants.CT_PAGER_COMM: target.registerPagerComm(max); break;
				case APConstants.CT_PAGER_GSM_COMM: target.registerPagerGSMComm(max); break;
				case APConstants.CT_PAGER_NETWORK: target.registerPagerNetwork(max); break;
				case APConstants.CT_PAGER_VIRTUAL: target.registerPagerVirtual(max); break;
			}
			break;
			case APConstants.CT_EMAIL:
			switch (profile)
			{
				case APConstants.CT_EMAIL_SMTP: target.registerEmailSMTP(max); break;
				case APConstants.CT_EMAIL_MAPI: target.registerEmailMAPI(max); break;
				case APConstants.CT_EMAIL_VIRTUAL: target.registerEmailVirtual(max); break;
			}
			break;
			case APConstants.CT_FAX:
			switch (profile)
			{
				case APConstants.CT_FAX_MSSERVICE: target.registerFaxMSService(max); break;
				case APConstants.CT_FAX_WINFAXPRO: target.registerFaxWinFaxPro(max); break;
				case APConstants.CT_FAX_VIRTUAL: target.registerFaxVirtual(max); break;
			}
			break;
			case APConstants.CT_MESSAGING:
			switch (profile)
			{
				case APConstants.CT_MESSAGING_JABBER: target.registerMessagingNetwork(max); break;
			}
			break;
		}
	}

	private void exhaust( int profile, boolean val )
	{
		switch (service)
		{
			case APConstants.CT_PHONE:
			switch (profile)
			{
				case APConstants.CT_PHONE_LINE: target.setPhoneLineResourceExhausted(val); break;
			}
			break;
			case APConstants.CT_PAGER:
			switch (profile)
			{
				case APConstants.CT_PAGER_COMM: target.setPagerCommResourceExhausted(val); break;
				case APConstants.CT_PAGER_GSM_COMM: target.setPagerGSMCommResourceExhausted(val); break;
				case APConstants.CT_PAGER_NETWORK: target.setPagerNetworkResourceExhausted(val); break;
				case APConstants.CT_PAGER_VIRTUAL: target.setPagerVirtualResourceExhausted(val); break;
			}
			break;
			case APConstants.CT_EMAIL:
			switch (profile)
			{
				case APConstants.CT_EMAIL_SMTP: target.setEmailSMTPResourceExhausted(val); break;
				case APConstants.CT_EMAIL_MAPI: target.setEmailMAPIResourceExhausted(val); break;
				case APConstants.CT_EMAIL_VIRTUAL: target.setEmailVirtualResourceExhausted(val); break;
			}
			break;
			case APConstants.CT_FAX:
			switch (profile)
			{
				case APConstants.CT_FAX_MSSERVICE: target.setFaxMSServiceResourceExhausted(val); break;
				case APConstants.CT_FAX_WINFAXPRO: target.setFaxWinFaxProResourceExhausted(val); break;
				case APConstants.CT_FAX_VIRTUAL: target.setFaxVirtualResourceExhausted(val); break;
			}
			break;
			case APConstants.CT_MESSAGING:
			switch (profile)
			{
				case APConstants.CT_MESSAGING_JABBER: target.setMessagingNetworkResourceExhausted(val); break;
			}
			break;
		}
	}
}
