/*
 * Contract for one XML transaction message. It covers the transaction id, the method and subclass,
 * the originator and destination, and a table of named data tags, with the message text read back
 * through getAPXMLMessage and the rebuild pairs. Method and subclass are set as strings and read
 * back as int ids or strings, matching the pairs in APXMLConstantsInterface. Enhanced-message data
 * is attached as an EMAPXMLInterface.
 */
package com.mitebex.foundation.xml;

import java.util.Hashtable;

public interface APXMLInterface
{
    public abstract String getAPXMLMessage();

    /**
     * The transaction id can be set from text or from a number, and read back either way through
     * getTransactionId and getTransactionIdValue.
     */
    public abstract void   setTransactionId(String p_sTransactionId);
    public abstract void   setTransactionId(int p_nTransactionId);
    public abstract String getTransactionId();
    public abstract int    getTransactionIdValue();

    public abstract String getIncidentId();

    public abstract void   setMethod(String p_sMethod);
    public abstract int    getMethod();
    public abstract String getMethodString();

    public abstract void   setMethodSubclass(String p_sSubclass);
    public abstract int    getMethodSubclass();
    public abstract String getMethodSubclassString();

    public abstract String getOriginator();
    public abstract String getDestination();

    /**
     * Tag tables are raw Hashtables keyed by tag name, so the compiler checks neither key nor
     * value types. A Hashtable also rejects null keys and values with a NullPointerException.
     */
    public abstract void       setDataTags(Hashtable p_oTable);
    public abstract void       setTypeAttributes(Hashtable p_oTable);
    public abstract Hashtable  getDataTags();
    public abstract boolean    hasDataTag(String p_sKey);
    public abstract boolean    hasDataTagValue(String p_sKey, String p_sValue);
    public abstract String     getDataTag(String p_sKey);
    public abstract void       setDataTag(String p_sKey, String p_sValue);
    public abstract void       setDataTag(String p_sKey, String p_sType, String p_sValue);
    public abstract boolean    removeDataTag(String p_sKey);
    public abstract void       rebuildMessage();
    public abstract String     getRebuildMessage();
    public abstract void       rebuild();
    public abstract String     getRebuild();

    // Modules and EM additions
    public abstract boolean isEnhancedMessage();
	/**
	 * Connects a message to the enhanced-message contract in EMAPXMLInterface, which carries the
	 * recipients, the validation rules and its own toXML.
	 */
	public abstract EMAPXMLInterface getEMData();
	public abstract void setEMData(EMAPXMLInterface p_emdata);
	public abstract String getAPXMLOnly();
    public abstract void setAPXMLOnly();

}
