package com.mitebex.foundation.xml;

import com.mitebex.foundation.xml.emelement.EMElement;

import java.util.Iterator;
import java.util.Map;

import org.xml.sax.ContentHandler;

/**
 * <p>Description: EMAPXMLInterface.java
 *
 *  Holds an Application Properties XML message with enhanced message data.
 * </p>
 */

public interface EMAPXMLInterface extends Cloneable
{

	public abstract String toXML();
	
	public abstract ContentHandler getContentHandler();
	
	public abstract Object clone();
	
	public abstract void copy(EMAPXMLInterface p_clone);
    
    /**
    * Retrieves the Map of all AlarmPointElements associated with this object
    * @return Map
    */ 
	public abstract Map getAPXMLTokens();

    /* 
     * Returns an Iterator of the Keys of all of the AlarmPointXMLElements associated with this object.
     * @return Iterator 
     */
	public Iterator getElementKeyIterator();

	public abstract EMElement getElement(Object p_APXMLElement);
	
	/**
	 * Returns information indicating whether or not the data structure is empty.	
	 * @return whether or not the data structure is empty.
	 */
	public boolean isEmpty();

    /**
    *  Validates the available token elements by their internal rules.
    *  Any invalid content results in an exception.
    */
	public abstract void validate() throws APXMLException;
	
    
    /**
    * Returns an Iterator of the recipients of this message.
    * @return Iterator
    */
	public abstract Iterator getRecipientIterator(); 
	
	/**
	 * Indicates whether or not a response is required
	 * @return boolean
	 */
	public boolean responseRequired();

	/**
	 * Notes whether or not an action script set was included in this request
	 * @return whether or not an action script set was included in this request
	 */
	public boolean hasActionScriptset(); 
	
	/**
	 * @return true if the fill count data element was included else false
	 */
	public boolean hasFillCount();

	/**
	 * @return true if the allfill count data element was included else false
	 */
	public boolean hasAllFillCount();

	/**
	 * @return the fill count
	 */
	public int getFillCount();
	
	/**
	 * Returns an interator of data elements containing attributes
	 * @return an interator of data elements containing attributes
	 */
	public Iterator getAttributeElementsIterator();
	
	/**
	 * @return the module name
	 */
	public String getModuleName();
	
	/**
	 * @return the duration in milliseconds
	 */
	public long getDurationMilliSecs(); 

	/**
	 * Return the name of the scenario associated with requested action
	 */
	public String getScenarioName();
	
	/**
	 * @return the initiator
	 */
	public int getInitiator();
	public void setInitiator(int p_initiator) throws APXMLException;

	public void setTestMode(boolean p_testmode) throws APXMLException;

	public void setActionScriptSet(String p_actionscriptset) throws APXMLException;
	
}
