package com.mitebex.foundation.xml;

import com.mitebex.foundation.APConstants;

/**
 * An abstract base class for NSP XML objects. It holds the object's id, cluster,
 * version, state and active flag, together with per-service request flags,
 * registered resource kinds with their maximums, and resource exhaustion flags.
 * <p>
 * Services are addressed by number: 0 phone, 1 pager, 2 email, 3 fax, 4 messaging.
 * Profiles are numbered within each service in the order used by
 * {@link #getMax(int, int)}.
 */
public abstract class NSPXMLObject
	implements NSPXMLInterface
{
	/**
	 * The <em>ID</em> of this NSP resource box.
	 */
	protected String id;

	/**
	 * The cluster ID to which this object is registered.
	 */
	protected String cluster;

	/**
	 * This resource's own version.
	 */
	protected String version;

	/**
	 * This resource's own state.
	 */
	protected String state;

	/**
	 * Keeps track of whether this NSP resource box is active or not.
	 */
	protected boolean active;

	/**
	 * Indicates if this object's server settings have been configured.
	 */
	protected boolean serverConfig;

	/**
	 * Indicates if this object's phone settings have been configured.
	 */
	protected boolean phoneConfig;

	protected boolean pagerConfig;

	protected boolean emailConfig;

	protected boolean faxConfig;

	protected boolean messagingConfig;

	/**
	 * Indicates if this <i>call-in</i> is a phone client.
	 */
	protected boolean doPhone;

	/**
	 * Indicates if this <i>call-in</i> is a <i>call-in</i> client.
	 */
	protected boolean doCallin;

	/**
	 * Indicates if this <i>call-in</i> is a pager client.
	 */
	protected boolean doPager;

	/**
	 * Indicates if this <i>call-in</i> is an email client.
	 */
	protected boolean doEmail;

	/**
	 * Indicates if this <i>call-in</i> is a fax client.
	 */
	protected boolean doFax;

	protected boolean doMessaging;


	// Which resource kinds have been registered.
	protected boolean phoneLine;
	protected boolean pagerComm;
	protected boolean pagerGSMComm;
	protected boolean pagerNetwork;
	protected boolean pagerVirtual;
	protected boolean emailSMTP;
	protected boolean emailMAPI;
	protected boolean emailVirtual;
	protected boolean faxMSService;
	protected boolean faxWinFaxPro;
	protected boolean faxVirtual;
	protected boolean messagingNetwork;


	// Registered maximum per resource kind; -1 until registered.
	protected int phoneLineMax = -1;
	protected int pagerCommMax = -1;
	protected int pagerGSMCommMax = -1;
	protected int pagerNetworkMax = -1;
	protected int pagerVirtualMax = -1;
	protected int emailSMTPMax = -1;
	protected int emailMAPIMax = -1;
	protected int emailVirtualMax = -1;
	protected int faxMSServiceMax = -1;
	protected int faxWinFaxProMax = -1;
	protected int faxVirtualMax = -1;
	protected int messagingNetworkMax = -1;

	// Indicates which resources have been exhausted.
	protected boolean phoneLineResources;
	protected boolean pagerCommResources;
	protected boolean pagerGSMCommResources;
	protected boolean pagerNetworkResources;
	protected boolean pagerVirtualResources;
	protected boolean emailSMTPResources;
	protected boolean emailMAPIResources;
	protected boolean emailVirtualResources;
	protected boolean faxMSServiceResources;
	protected boolean faxWinFaxProResources;
	protected boolean faxVirtualResources;
	protected boolean messagingNetworkResources;

	private boolean parsingMessaging;

	/**
	 * The version returned when none has been set.
	 */
	private static String defaultVersion;

	// Decodes the default version string.
	static {
		String tmp = "";

		char[] arr = tmp.toCharArray();
		char[] mask = {0x5C, 0x4F, 0x74, 0x30, 0x49};
		for (int i = arr.length; i --> (0);)
		  arr[i] ^= mask[i % 5];


		defaultVersion = new String(arr).intern();
	}

	/**
	 * Sets the cluster ID if the object hasn't been registered to any cluster,
	 * prior to being called.
	 */
	public boolean setCluster(String cluster)
	{
		boolean success = false;

		if (this.cluster == null)
		{
			this.cluster = cluster;

			success = true;
		}

		return success;
	}

	/**
	 * The observer method to obtain this object's cluster ID.
	 */
	public String getCluster()
	{
		return this.cluster;
	}

	/**
	 * The mutator method to set this object's ID; if the ID isn't <tt>null</tt> at the
	 * time it's invoked, then false is returned and no changes are made; if the ID
	 * isn't set, it will be set to the given value and true is returned.
	 */
	public boolean setId( String val )
	{
		boolean changed = false;

		if ( this.id == null )
		{
			this.id = val;
			changed = true;
		}

		return changed;
	}

	/**
	 * The observer method to obtain this object's ID.
	 */
	public String getId()
	{
		return this.id;
	}

	/**
	 * The mutator method to set this object's version. Unlike setting the <em>id</em>,
	 * this method will overwrite an existing version; a <tt>null</tt> value is ignored.
	 */
	public void setVersion( String val )
	{
		if (val != null)
		{
			this.version = val;
		}
	}

	/**
	 * The observer method to obtain either this resource box's own version or the default
	 * version.
	 */
	public String getVersion()
	{
		return this.version == null ? defaultVersion : this.version;
	}

	/**
	 * The mutator method to set this resource box's state. Unlike setting the <em>id</em>,
	 * this method will write the state regardless of its value in the resource box.
	 * @param val the state of the resource box.
	 * @see #getState
	 */
	public void setState( String val )
	{
		this.state = val;
	}

	/**
	 * The observer method to obtain the state of this resource box.
	 * @return the state of this resource box.
	 * @see #setState
	 */
	public String getState()
	{
		return this.state;
	}

	/**
	 * The mutator method to set this object's <em>active</em> state.
	 */
	public void setActive( boolean val )
	{
		this.active = val;
	}

	/**
	 * The observer method to check if this resource box is in the <em>active</em>
	 * state.
	 */
	public boolean isActive()
	{
		return this.active;
	}

	/**
	 * The mutator method to set if this resource box handles call-ins.
	 */
	public void setDoCallin( boolean val )
	{
		this.doCallin = val;
	}

	/**
	 * The mutator method to set if this resource box handles email.
	 */
	public void setDoEmail( boolean val )
	{
		this.doEmail = val;
	}

	/**
	 * The mutator method to set if this resource box handles fax.
	 */
	public void setDoFax( boolean val )
	{
		this.doFax = val;
	}

	/**
	 * The mutator method to set if this resource box handles pager calls.
	 */
	public void setDoPager( boolean val )
	{
		this.doPager = val;
	}

	/**
	 * The mutator method to set if this resource box handles phone calls.
	 */
	public void setDoPhone( boolean val )
	{
		this.doPhone = val;
	}

	public void setDoMessaging( boolean val )
	{	this.doMessaging = val;
	}

	/**
	 * Returns true if it wants to use a call-in box.
	 */
	public boolean doCallin()
	{	return doCallin;
	}

	/**
	 * Returns if the call-in is an email client.
	 */
	private boolean emailRequested()
	{	return doEmail;
	}

	/**
	 * Returns if the call-in is a fax client.
	 */
	private boolean faxRequested()
	{	return doFax;
	}

	/**
	 * Returns if the call-in is a pager client.
	 */
	private boolean pagerRequested()
	{	return doPager;
	}

	/**
	 * Returns if the call-in is a phone client.
	 */
	private boolean phoneRequested()
	{	return doPhone;
	}

	private boolean messagingRequested()
	{	return doMessaging;
	}

	/**
	 * Marks the email settings of this resource box as configured.
	 */
	public void setEmailConfig()
	{	emailConfig = true;
	}

	/**
	 * Marks the fax settings of this resource box as configured.
	 */
	public void setFaxConfig()
{		faxConfig = true;
	}

	/**
	 * Marks the pager settings of this resource box as configured.
	 */
	public void setPagerConfig()
	{	pagerConfig = true;
	}

	/**
	 * Marks the phone settings of this resource box as configured.
	 */
	public void setPhoneConfig()
	{	phoneConfig = true;
	}

	/**
	 * Marks the server settings of this resource box as configured.
	 */
	public void setServerConfig()
	{	serverConfig = true;
	}

	public void setMessagingConfig()
	{	messagingConfig = true;
	}


	/**
	 * The observer method to determine if the email settings have been configured.
	 */
	public boolean isEmailConfig()
	{	return emailConfig;
	}

	/**
	 * The observer method to determine if the fax settings have been configured.
	 */
	public boolean isFaxConfig()
	{	return faxConfig;
	}

	/**
	 * The observer method to determine if the pager settings have been configured.
	 */
	public boolean isPagerConfig()
	{	return pagerConfig;
	}

	/**
	 * The observer method to determine if the phone settings have been configured.
	 */
	public boolean isPhoneConfig()
	{	return phoneConfig;
	}

	/**
	 * The observer method to determine if the server settings have been configured.
	 */
	public boolean isServerConfig()
	{	return serverConfig;
	}

	public boolean isMessagingConfig()
	{	return messagingConfig;
	}

	/**
	 * Registers email MAPI boxes with the given maximum.
	 */
	public void registerEmailMAPI( int num )
	{	emailMAPI = true;
		emailMAPIMax = num;
	}

	/**
	 * Registers email SMTP boxes with the given maximum.
	 */
	public void registerEmailSMTP( int num )
	{	emailSMTP = true;
		emailSMTPMax = num;
	}

	/**
	 * Registers email virtual boxes with the given maximum.
	 */
	public void registerEmailVirtual( int num )
	{	emailVirtual = true;
		emailVirtualMax = num;
	}

	/**
	 * Registers fax MS Fax Service boxes with the given maximum.
	 */
	public void registerFaxMSService( int num )
	{	faxMSService = true;
		faxMSServiceMax = num;
	}

	/**
	 * Registers fax virtual boxes with the given maximum.
	 */
	public void registerFaxVirtual( int num )
	{	faxVirtual = true;
		faxVirtualMax = num;
	}

	/**
	 * Registers fax WinFax Pro boxes with the given maximum.
	 */
	public void registerFaxWinFaxPro( int num )
	{	faxWinFaxPro = true;
		faxWinFaxProMax = num;
	}

	/**
	 * Registers pager comm boxes with the given maximum.
	 */
	public void registerPagerComm( int num )
	{	pagerComm = true;
		pagerCommMax = num;
	}

	/**
	 * Registers pager GSM comm boxes with the given maximum.
	 */
	public void registerPagerGSMComm( int num )
	{	pagerGSMComm = true;
		pagerGSMCommMax = num;
	}

	/**
	 * Registers pager network boxes with the given maximum.
	 */
	public void registerPagerNetwork( int num )
	{	pagerNetwork = true;
		pagerNetworkMax = num;
	}

	/**
	 * Registers pager virtual boxes with the given maximum.
	 */
	public void registerPagerVirtual( int num )
	{	pagerVirtual = true;
		pagerVirtualMax = num;
	}

	/**
	 * Registers phone line boxes with the given maximum.
	 */
	public void registerPhoneLine( int num )
	{	phoneLine = true;
		phoneLineMax = num;
	}

	public void registerMessagingNetwork( int num )
	{	this.messagingNetwork = true;
		this.messagingNetworkMax = num;
	}


	/**
	 * The observer method to obtain the registered phone line max.
	 */
	public int getPhoneLineMax()
	{
		return phoneLineMax;
	}

	/**
	 * The observer method to obtain the registered pager comm boxes max.
	 */
	public int getPagerCommMax()
	{
		return pagerCommMax;
	}

	/**
	 * The observer method to obtain the registered pager GSM comm boxes max.
	 */
	public int getPagerGSMCommMax()
	{
		return pagerGSMCommMax;
	}

	/**
	 * The observer method to obtain the registered pager network boxes max.
	 */
	public int getPagerNetworkMax()
	{
		return pagerNetworkMax;
	}

	/**
	 * The observer method to obtain the registered pager virtual boxes max.
	 */
	public int getPagerVirtualMax()
	{
		return pagerVirtualMax;
	}

	/**
	 * The observer method to obtain the registered email SMTP boxes max.
	 */
	public int getEmailSMTPMax()
	{
		return emailSMTPMax;
	}

	/**
	 * The observer method to obtain the registered email MAPI boxes max.
	 */
	public int getEmailMAPIMax()
	{
		return emailMAPIMax;
	}

	/**
	 * The observer method to obtain the registered email virtual boxes max.
	 */
	public int getEmailVirtualMax()
	{
		return emailVirtualMax;
	}

	/**
	 * The observer method to obtain the registered Fax MS Service boxes max.
	 */
	public int getFaxMSServiceMax()
	{
		return faxMSServiceMax;
	}

	/**
	 * The observer method to obtain the registered Fax WinFax Pro boxes max.
	 */
	public int getFaxWinFaxProMax()
	{
		return faxWinFaxProMax;
	}

	/**
	 * The observer method to obtain the registered Fax virtual boxes max.
	 */
	public int getFaxVirtualMax()
	{
		return faxVirtualMax;
	}

	/**
	 * The observer method to obtain the registered Messaging Network boxes max.
	 */
	public int getMessagingNetworkMax()
	{
		return messagingNetworkMax;
	}

	/**
	 * The observer method to obtain the registered resource max for the specified
	 * service and profile; -1 for an unknown service or profile.
	 */
	public int getMax( int service, int profile )
	{
		int max = -1;

		switch ( service )
		{
			case APConstants.CT_PHONE:
			switch ( profile )
			{
				case APConstants.CT_PHONE_LINE:
				max = getPhoneLineMax();
				break;
			}
			break;
			case APConstants.CT_PAGER:
			switch ( profile )
			{
				case APConstants.CT_PAGER_COMM:
				max = getPagerCommMax();
				break;
				case APConstants.CT_PAGER_GSM_COMM:
				max = getPagerGSMCommMax();
				break;
				case APConstants.CT_PAGER_NETWORK:
				max = getPagerNetworkMax();
				break;
				case APConstants.CT_PAGER_VIRTUAL:
				max = getPagerVirtualMax();
				break;
			}
			break;
			case APConstants.CT_EMAIL:
			switch ( profile )
			{
				case APConstants.CT_EMAIL_SMTP:
				max = getEmailSMTPMax();
				break;
				case APConstants.CT_EMAIL_MAPI:
				max = getEmailMAPIMax();
				break;
				case APConstants.CT_EMAIL_VIRTUAL:
				max = getEmailVirtualMax();
				break;
			}
			break;
			case APConstants.CT_FAX:
			switch ( profile )
			{
				case APConstants.CT_FAX_MSSERVICE:
				max = getFaxMSServiceMax();
				break;
				case APConstants.CT_FAX_WINFAXPRO:
				max = getFaxWinFaxProMax();
				break;
				case APConstants.CT_FAX_VIRTUAL:
				max = getFaxVirtualMax();
				break;
			}
			break;
			case APConstants.CT_MESSAGING:
			switch ( profile )
			{
				case APConstants.CT_MESSAGING_JABBER:
				max = getMessagingNetworkMax();
				break;
			}
			break;
		}

		return max;
	}

	/**
	 * The observer method to determine if there are any email MAPI boxes.
	 */
	private boolean hasEmailMAPI()
	{	return emailMAPI;
	}

	/**
	 * The observer method to determine if there are any email SMTP boxes.
	 */
	private boolean hasEmailSMTP()
	{	return emailSMTP;
	}

	/**
	 * The observer method to determine if there are any email virtual boxes.
	 */
	private boolean hasEmailVirtual()
	{	return emailVirtual;
	}

	/**
	 * The observer method to determine if there are any Fax MS Service boxes.
	 */
	private boolean hasFaxMSService()
	{	return faxMSService;
	}

	/**
	 * The observer method to determine if there are any Fax virtual boxes.
	 */
	private boolean hasFaxVirtual()
	{	return faxVirtual;
	}

	/**
	 * The observer method to determine if there are any Fax WinFax Pro boxes.
	 */
	private boolean hasFaxWinFaxPro()
	{	return faxWinFaxPro;
	}

	/**
	 * The observer method to determine if there are any pager comm boxes.
	 */
	private boolean hasPagerComm()
	{	return pagerComm;
	}

	/**
	 * The observer method to determine if there are any pager GSM comm boxes.
	 */
	private boolean hasPagerGSMComm()
	{	return pagerGSMComm;
	}

	/**
	 * The observer method to determine if there are any pager network boxes.
	 */
	private boolean hasPagerNetwork()
	{	return pagerNetwork;
	}

	/**
	 * The observer method to determine if there are any pager virtual boxes.
	 */
	private boolean hasPagerVirtual()
	{	return pagerVirtual;
	}

	/**
	 * The observer method to determine if there are any phone line boxes.
	 */
	private boolean hasPhoneLine()
	{	return phoneLine;
	}

	private boolean hasMessagingNetwork()
	{	return messagingNetwork;
	}

	/**
	 * The check method to determine if a particular communication service has
	 * been requested by the Call-In client.
	 */
	public boolean doThis ( int service )
	{
		boolean doThis = false;

		switch ( service )
		{
			case APConstants.CT_PHONE:
				doThis = phoneRequested();
			break;
			case APConstants.CT_PAGER:
				doThis = pagerRequested();
			break;
			case APConstants.CT_EMAIL:
				doThis = emailRequested();
			break;
			case APConstants.CT_FAX:
				doThis = faxRequested();
			break;
			case APConstants.CT_MESSAGING:
				doThis = messagingRequested();
			break;
		}

		return doThis;
	}

	/**
	 * The check method to determine if a particular service's profile
	 * resources have been registered.
	 */
	public boolean doThis ( int service, int profile )
	{
		boolean doThis = false;

		switch ( service )
		{
			case APConstants.CT_PHONE:
			switch ( profile )
			{
				case APConstants.CT_PHONE_LINE:
				doThis = hasPhoneLine();
				break;
			}
			break;
			case APConstants.CT_PAGER:
			switch ( profile )
			{
				case APConstants.CT_PAGER_COMM:
				doThis = hasPagerComm();
				break;
				case APConstants.CT_PAGER_GSM_COMM:
				doThis = hasPagerGSMComm();
				break;
				case APConstants.CT_PAGER_NETWORK:
				doThis = hasPagerNetwork();
				break;
				case APConstants.CT_PAGER_VIRTUAL:
				doThis = hasPagerVirtual();
				break;
			}
			break;
			case APConstants.CT_EMAIL:
			switch ( profile )
			{
				case APConstants.CT_EMAIL_SMTP:
				doThis = hasEmailSMTP();
				break;
				case APConstants.CT_EMAIL_MAPI:
				doThis = hasEmailMAPI();
				break;
				case APConstants.CT_EMAIL_VIRTUAL:
				doThis = hasEmailVirtual();
				break;
			}
			break;
			case APConstants.CT_FAX:
			switch ( profile )
			{
				case APConstants.CT_FAX_MSSERVICE:
				doThis = hasFaxMSService();
				break;
				case APConstants.CT_FAX_WINFAXPRO:
				doThis = hasFaxWinFaxPro();
				break;
				case APConstants.CT_FAX_VIRTUAL:
				doThis = hasFaxVirtual();
				break;
			}
			break;
			case APConstants.CT_MESSAGING:
			switch ( profile )
			{
				case APConstants.CT_MESSAGING_JABBER:
				doThis = hasMessagingNetwork();
			}
		}

		return doThis;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setEmailMAPIResourceExhausted( boolean val )
	{
		emailMAPIResources = val;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setEmailSMTPResourceExhausted( boolean val )
	{
		emailSMTPResources = val;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setEmailVirtualResourceExhausted( boolean val )
	{
		emailVirtualResources = val;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setFaxMSServiceResourceExhausted( boolean val )
	{
		faxMSServiceResources = val;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setFaxVirtualResourceExhausted( boolean val )
	{
		faxVirtualResources = val;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setFaxWinFaxProResourceExhausted( boolean val )
	{
		faxWinFaxProResources = val;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setPagerCommResourceExhausted( boolean val )
	{
		pagerCommResources = val;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setPagerGSMCommResourceExhausted( boolean val )
	{
		pagerGSMCommResources = val;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setPagerNetworkResourceExhausted( boolean val )
	{
		pagerNetworkResources = val;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setPagerVirtualResourceExhausted( boolean val )
	{
		pagerVirtualResources = val;
	}

	/**
	 * The mutator method to mark the resource as exhausted or not.
	 */
	public void setPhoneLineResourceExhausted( boolean val )
	{
		phoneLineResources = val;
	}

	public void setMessagingNetworkResourceExhausted( boolean val )
	{
		this.messagingNetworkResources = val;
	}

	/**
	 * The observer method to determine if the specified slot is marked exhausted or not.
	 */
	public boolean isExhausted( int service, int profile )
	{
		boolean isExhausted = false;

		switch ( service )
		{
			case APConstants.CT_PHONE:
			switch ( profile )
			{
				case APConstants.CT_PHONE_LINE:
				isExhausted = phoneLineResources;
			}
			break;
			case APConstants.CT_PAGER:
			switch ( profile )
			{
				case APConstants.CT_PAGER_COMM:
				isExhausted = pagerCommResources;
				break;
				case APConstants.CT_PAGER_GSM_COMM:
				isExhausted = pagerGSMCommResources;
				break;
				case APConstants.CT_PAGER_NETWORK:
				isExhausted = pagerNetworkResources;
				break;
				case APConstants.CT_PAGER_VIRTUAL:
				isExhausted = pagerVirtualResources;
				break;
			}
			break;
			case APConstants.CT_EMAIL:
			switch ( profile )
			{
				case APConstants.CT_EMAIL_SMTP:
				isExhausted = emailSMTPResources;
				break;
				case APConstants.CT_EMAIL_MAPI:
				isExhausted = emailMAPIResources;
				break;
				case APConstants.CT_EMAIL_VIRTUAL:
				isExhausted = emailVirtualResources;
				break;
			}
			break;
			case APConstants.CT_FAX:
			switch ( profile )
			{
				case APConstants.CT_FAX_MSSERVICE:
				isExhausted = faxMSServiceResources;
				break;
				case APConstants.CT_FAX_WINFAXPRO:
				isExhausted = faxWinFaxProResources;
				break;
				case APConstants.CT_FAX_VIRTUAL:
				isExhausted = faxVirtualResources;
				break;
			}
			break;
			case APConstants.CT_MESSAGING:
			switch ( profile )
			{
				case APConstants.CT_MESSAGING_JABBER:
				isExhausted = this.messagingNetworkResources;
				break;
			}
			break;
		}

		return isExhausted;
	}

	public void setParsingMessaging( boolean isParsingMessaging )
	{
		this.parsingMessaging = isParsingMessaging;
	}

	public boolean isParsingMessaging()
	{
		return this.parsingMessaging;
	}
}
