/*
 * Tests NSPMessage parsing of a SERVER document into per-service and per-profile flags and limits,
 * its reuse through an object pool, its refusal of malformed input, and the reuse of a pooled
 * NSPXMLHandler after a failed parse. Services and profiles are addressed by index. In BOX, Phone
 * is service 0, Pager 1 and Email 2, and the last test uses Messaging as 4. Line under Phone and
 * Comm under Pager are both profile 0. Pager's Virtual is read at index 3 and Email's at index 2.
 */
package com.mitebex.apcom;

import static org.junit.Assert.*;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

import com.mitebex.foundation.util.ObjectPool;
import com.mitebex.foundation.xml.NSPXMLException;
import com.mitebex.foundation.xml.NSPXMLHandler;

public class NSPMessageTest
{
   /**
    * BOX requests Phone and Pager but not Email, marks Phone as config but not Pager, and exhausts
    * Pager's Comm profile. Its exact text is also the expected toString result, so changing quotes
    * or attribute order here breaks the last assertion of readsResourceBox.
    */
   private static final String BOX =
      "<SERVER id='nsp1' cluster='c1' version='2.1' state='Active' active='true' callin='true' config='true'>"
    + "<Phone request='true' config='true'><Line max='4' exhausted='false'/></Phone>"
    + "<Pager request='true'><Comm max='2' exhausted='true'/><Virtual max='7'/></Pager>"
    + "<Email><Virtual max='3'/></Email>"
    + "</SERVER>";

   @Test
   public void readsResourceBox() throws Exception
   {
      // The finally block hands the message back through recycle even when an assertion fails.
      NSPMessage m = NSPMessage.allocate();
      try {
         m.init(BOX);
         assertEquals("nsp1", m.getId());
         assertEquals("c1", m.getCluster());
         assertEquals("2.1", m.getVersion());
         assertEquals("Active", m.getState());
         assertTrue(m.isActive() && m.doCallin() && m.isServerConfig());
         assertTrue(m.doThis(0) && m.isPhoneConfig());
         assertTrue(m.doThis(1) && !m.isPagerConfig());
         // Email carries no request attribute, so doThis(2) is expected false even though Email
         // holds a Virtual profile.
         assertFalse(m.doThis(2));
         assertEquals(4, m.getMax(0, 0));
         assertFalse(m.isExhausted(0, 0));
         assertEquals(2, m.getMax(1, 0));
         assertTrue(m.isExhausted(1, 0));
         assertTrue(m.doThis(1, 0));
         // Pager has no profile 2, so it is neither requested nor limited: doThis is false and
         // getMax gives -1, the value the recycle test expects for every unset slot.
         assertFalse(m.doThis(1, 2));
         assertEquals(-1, m.getMax(1, 2));
         // "Virtual" belongs to the service that encloses it
         assertEquals(7, m.getMax(1, 3));
         assertEquals(3, m.getMax(2, 2));
         // Serialising the parsed message must reproduce BOX character for character.
         assertEquals(BOX, m.toString());
      } finally {
         m.recycle();
      }
   }

   @Test
   public void recycledMessageKeepsNoValues() throws Exception
   {
      // The pool is seeded with a prototype message and a size of 2. The message taken from it
      // also gets a Pager GSM Comm registration and an exhaustion flag beyond what init sets, so
      // the later checks show that recycle clears registered values as well as parsed ones.
      ObjectPool pool = new ObjectPool(new NSPMessage(), 2);
      NSPMessage m = (NSPMessage) pool.allocate();
      m.init(BOX);
      m.registerPagerGSMComm(5);
      m.setPagerGSMCommResourceExhausted(true);
      m.recycle();

      // Getting the same instance back proves that recycle returned it to the pool rather than
      // dropping it.
      assertSame(m, pool.allocate());
      m.init("<SERVER id='nsp2'/>");
      assertEquals("nsp2", m.getId());
      assertNull(m.getCluster());
      assertNull(m.getState());
      assertFalse(m.isActive() || m.doCallin() || m.isServerConfig() || m.isPhoneConfig());
      // Services 0 to 4 and profiles 0 to 3 cover every index used in this file, and each slot
      // must read as unset: max -1, not requested, not exhausted.
      for (int service = 0; service <= 4; service++) {
         assertFalse(m.doThis(service));
         for (int profile = 0; profile <= 3; profile++) {
            assertEquals(-1, m.getMax(service, profile));
            assertFalse(m.doThis(service, profile));
            assertFalse(m.isExhausted(service, profile));
         }
      }
   }

   @Test
   public void malformedMessagesAreRefused()
   {
      // One document leaves Phone unclosed and the other gives a non-numeric max. Both must make
      // the parsing constructor throw NSPXMLException.
      String[] bad = {
         "<SERVER id='a'><Phone></SERVER>",
         "<SERVER><Phone><Line max='many'/></Phone></SERVER>",
      };
      for (String xml : bad) {
         try {
            new NSPMessage(xml);
            fail(xml);
         } catch (NSPXMLException expected) {
         }
      }
   }

   @Test
   public void poolHandsBackRecycledHandler() throws Exception
   {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // The pool keeps one instance, so both allocate calls below yield distinct handlers.
      ObjectPool pool = new ObjectPool(new NSPXMLHandler(), 1);
      NSPXMLHandler h = (NSPXMLHandler) pool.allocate();
      NSPXMLHandler other = (NSPXMLHandler) pool.allocate();
      assertNotSame(h, other);
      NSPMessage first = new NSPMessage();
      try {
         // The document stops inside an open Jabber element, so the parse fails, and the catch
         // checks that the message is not left flagged as parsing Messaging.
         h.parse(factory.newSAXParser().getXMLReader(), first, "<SERVER><Messaging request='true'><Jabber max='1'>");
         fail();
      } catch (NSPXMLException expected) {
         assertFalse(first.isParsingMessaging());
      }
      h.recycle();
      other.recycle(); // pool is full: disposed of

      // h comes back and must then parse a complete document, showing the failed parse left no
      // state in it; Jabber is profile 0 of Messaging with max 1.
      assertSame(h, pool.allocate());
      NSPMessage second = new NSPMessage();
      h.parse(factory.newSAXParser().getXMLReader(), second, "<SERVER><Messaging request='true'><Jabber max='1'/></Messaging></SERVER>");
      assertTrue(second.doThis(4));
      assertEquals(1, second.getMax(4, 0));
      // other was dropped when the full pool refused it, so this allocate yields yet another
      // handler.
      assertNotSame(other, pool.allocate());
   }
}
