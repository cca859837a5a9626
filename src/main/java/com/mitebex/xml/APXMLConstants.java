package com.mitebex.xml;

import com.mitebex.foundation.xml.APXMLConstantsInterface;

/**
 * Final, so never subclassed; its only own state is one static flag.
 */
public final class APXMLConstants implements APXMLConstantsInterface {

  /** Global switch, off by default. */
  public static boolean enabled = false;

}
