/*
 * Client-side RMI stub that forwards each callback-interface call to a remote object through the
 * RemoteRef passed to its constructor. A static initializer resolves each reflective Method once.
 * It loads the needed Class objects lazily into shared static fields and reuses them across
 * lookups, so a later call only passes its cached Method, its boxed arguments and a fixed method
 * hash to ref.invoke. Every call rethrows runtime and remote exceptions unchanged and wraps any
 * other exception in UnexpectedException. Method and class names are produced at load time by
 * passing literals through scrambleChars and then decodeChars.
 */
package com.mitebex.foundation.apcom.rmi;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;

public final class APCommunicateCallback_Stub extends java.rmi.server.RemoteStub
   implements com.mitebex.foundation.apcom.rmi.APCommunicateCallbackInterface
{
   /**
    * Serialization version for this stub; a peer deserializing it with a different value rejects
    * it with InvalidClassException.
    */
   private static final long serialVersionUID = 2;

   /**
    * Reflective handles filled once in the static initializer and read by the matching remote call
    * below, where each tells ref.invoke which operation to run.
    */
   private static Method callbackRemovedMethod;
   private static Method getApplicationIdMethod;
   private static Method getCallbackIdMethod;
   private static Method getInstanceIdMethod;
   private static Method heartbeatMethod;
   private static Method shutdownNotificationMethod;
   private static Method submitMessageMethod;

   /**
    * Class caches shared by the lookups in the static initializer; a null entry is loaded through
    * loadClass when first needed and then reused by later lookups.
    */
   static Class callbackInterfaceClass;
   static Class callbackClass;
   static Class stringClass;
   
   // obfuscated strings
   private static String[] encryptedStrings = {
       decodeChars(scrambleChars("")),
       decodeChars(scrambleChars(""))    

   };

   /**
    * Runs once at class load, and the order matters because each lookup reads a class cache that
    * an earlier step may have filled.
    */
   static
   {
      Class inProxy_callbackInterfaceClass = null;
    
      try {

         String decodeString;
         
         // Copies the cache into a local so the null check and the getMethod call below use the
         // same Class object.
         inProxy_callbackInterfaceClass = callbackInterfaceClass;

         if (inProxy_callbackInterfaceClass == null)
         {
        	 
            decodeString = decodeChars(scrambleChars(""));
            inProxy_callbackInterfaceClass = callbackInterfaceClass = loadClass(decodeString);
         }
         
         
         decodeString = decodeChars(scrambleChars(""));
         
         // This operation takes a single primitive int, so the parameter list names int.class
         // rather than Integer.
         callbackRemovedMethod = inProxy_callbackInterfaceClass.getMethod(decodeString, new Class[] {int.class});
         
         inProxy_callbackInterfaceClass = callbackClass;
         
         if (inProxy_callbackInterfaceClass == null) {

        	 decodeString = decodeChars(scrambleChars(""));
        	 
             inProxy_callbackInterfaceClass = callbackClass = loadClass(decodeString);
         }
         
         decodeString = decodeChars(scrambleChars(""));

         // No-argument lookup on the class cached in callbackClass.
         getApplicationIdMethod = inProxy_callbackInterfaceClass.getMethod(decodeString);
         
         inProxy_callbackInterfaceClass = callbackClass;
         
         if (inProxy_callbackInterfaceClass == null) {

        	 decodeString = decodeChars(scrambleChars(""));        	 
        	 
             inProxy_callbackInterfaceClass = callbackClass = loadClass(decodeString);
             
         }
              
         
         decodeString = decodeChars(scrambleChars(""));

         getCallbackIdMethod = inProxy_callbackInterfaceClass.getMethod(decodeString);
         
         
         inProxy_callbackInterfaceClass = callbackClass;
         
         if (inProxy_callbackInterfaceClass == null) {
        	 
        	 decodeString = decodeChars(scrambleChars(""));
        	 
             inProxy_callbackInterfaceClass = callbackClass = loadClass(decodeString);
         }
         
         decodeString = decodeChars(scrambleChars(""));

         getInstanceIdMethod = inProxy_callbackInterfaceClass.getMethod(decodeString);
         
         inProxy_callbackInterfaceClass = callbackInterfaceClass;
         
         if ( inProxy_callbackInterfaceClass == null )
         {
         	
         	  decodeString = decodeChars(scrambleChars(""));
         	  
              inProxy_callbackInterfaceClass = callbackInterfaceClass = loadClass(decodeString);
         }

          
         decodeString = decodeChars(scrambleChars(""));                
               
         heartbeatMethod = inProxy_callbackInterfaceClass.getMethod(decodeString);
                
         inProxy_callbackInterfaceClass = callbackInterfaceClass;
                
         if (inProxy_callbackInterfaceClass == null)
         {
            decodeString = decodeChars(scrambleChars(""));
            
            inProxy_callbackInterfaceClass = callbackInterfaceClass = loadClass(decodeString);
         }
               
         decodeString = decodeChars(scrambleChars(""));
         
         shutdownNotificationMethod = inProxy_callbackInterfaceClass.getMethod(decodeString);
         
         
         inProxy_callbackInterfaceClass = callbackInterfaceClass;
         
         if (inProxy_callbackInterfaceClass == null)
         {
            decodeString = decodeChars(scrambleChars(""));

            inProxy_callbackInterfaceClass = callbackInterfaceClass = loadClass(decodeString);
         }

         
         // This local shadows the static field of the same name; the qualified assignment below
         // still stores the loaded class in the static cache.
         Class stringClass = APCommunicateCallback_Stub.stringClass;
         
         if (stringClass == null)
         {
            decodeString = decodeChars(scrambleChars(""));

            stringClass = APCommunicateCallback_Stub.stringClass = loadClass(decodeString);            
         }
         
         decodeString = decodeChars(scrambleChars(""));

         // Looked up on the interface class with one parameter whose type is the class cached in
         // stringClass.
         submitMessageMethod = inProxy_callbackInterfaceClass.getMethod(decodeString, new Class[] { stringClass });
      } 
      catch (NoSuchMethodException e) {
         // Turns the checked lookup failure into an Error, so class initialization fails and any
         // later use of the class gets NoClassDefFoundError.
         throw new NoSuchMethodError(encryptedStrings[1]);
      }
   }

   /**
    * Stores the remote reference in the inherited ref field that every call below uses.
    */
   public APCommunicateCallback_Stub(RemoteRef ref) {
      super(ref);
   }

   @Override
public void callbackRemoved(int callbackId)
      throws java.rmi.RemoteException
   {
      try
      {
         // The int is boxed because invoke takes an Object array; the long is the method hash the
         // RMI runtime uses to pick the operation on the server.
         ref.invoke(this, 
            APCommunicateCallback_Stub.callbackRemovedMethod, 
               new Object[] {new Integer(callbackId)}, -3199355404767440696L);
      
      } 
      catch (RuntimeException e){
         // Runtime and remote exceptions pass through unchanged because the interface method
         // already lets callers see them.
         throw e;
      
      } 
      catch (RemoteException e){
         throw e;
      
      } 
      catch (Exception e){
         // Any other checked exception is not declared by the interface method, so it is wrapped
         // in UnexpectedException with a shared message string.
         throw new UnexpectedException(encryptedStrings[0], e);
      }
   
   }

   /**
    * Converts a missing class into NoClassDefFoundError so the static initializer needs no handler
    * for ClassNotFoundException.
    */
   static Class loadClass(String s){
      try {
         return Class.forName(s);
      } catch (ClassNotFoundException e){
         
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   @Override
public String getApplicationId() 
      throws java.rmi.RemoteException
   {
      try
      {
         // No arguments are sent, so params is null; invoke returns the remote result as Object,
         // and it is cast back to String.
         Object retValue = 
            ref.invoke(this, 
               APCommunicateCallback_Stub.getApplicationIdMethod, 
                  null, -3971230078451057533L);
              
         return (String)retValue;
      } 
      catch (RuntimeException e) {
         throw e;
      
      } 
      catch (RemoteException e) {
         throw e;
      
      } catch (Exception e) {
         throw new UnexpectedException(encryptedStrings[0], e);
      }
   
   }

   @Override
public String getCallbackId()
      throws java.rmi.RemoteException
   {
      try
      {
         // Same pattern as getApplicationId, with its own cached Method and method hash.
         Object retValue = ref.invoke(this, 
            APCommunicateCallback_Stub.getCallbackIdMethod, null, 
               -5381590699315854534L);
         
         return (String)retValue;
      
      } catch (RuntimeException e) {
         throw e;
      
      } catch (RemoteException e) {
         throw e;
      
      } catch (Exception e) {
         throw new UnexpectedException(encryptedStrings[0], e);
      }
   
   }

   @Override
public String getInstanceId() 
      throws java.rmi.RemoteException
   {
      try
      {
         Object retValue = ref.invoke(this, 
            APCommunicateCallback_Stub.getInstanceIdMethod, 
               null, -8627454540882530924L);
         
         return (String)retValue;
      } 
      catch (RuntimeException e) {
         throw e;
      } 
      catch (RemoteException e) {
         throw e;
      } 
      catch (Exception e) {
         throw new UnexpectedException(encryptedStrings[0], e);
      }
   
   }

   @Override
public boolean heartbeat() throws java.rmi.RemoteException
   {
      try
      {
         Object retValue = ref.invoke(this, 
            APCommunicateCallback_Stub.heartbeatMethod, null, 
               -5935789832879653254L);
         
         // The remote boolean arrives boxed as a Boolean and is unboxed for the caller.
         return ((Boolean)retValue).booleanValue();
      
      } catch (RuntimeException e) {
         throw e;
      
      } catch (RemoteException e) {
         throw e;
      
      } catch (Exception e) {
         throw new UnexpectedException(encryptedStrings[0], e);
      }
   
   }

   @Override
public void shutdownNotification() 
      throws java.rmi.RemoteException
   {
      try {
         // Void call: the result of invoke is ignored, but remote failures still surface as
         // exceptions.
         ref.invoke(this, 
            APCommunicateCallback_Stub.shutdownNotificationMethod, 
               null, 2257922168617834889L);
      } catch (RuntimeException e) {
         throw e;
      
      } catch (RemoteException e) {
         throw e;
      
      } catch (Exception e) {
         throw new UnexpectedException(encryptedStrings[0], e);
      }
   
   }

   @Override
public void submitMessage(String message)
      throws java.rmi.RemoteException
   {
      try
      {
         // The message is sent as the single array element, and a null message is sent as a null
         // element.
         ref.invoke(this, 
            APCommunicateCallback_Stub.submitMessageMethod, 
               new Object[] {message}, -1682315879291452106L);
      
      } catch (RuntimeException e) {
         throw e;
      
      } catch (RemoteException e) {
         throw e;
      
      } catch (Exception e) {
         throw new UnexpectedException(encryptedStrings[0], e);
      }
   
   }
   
   // single-character strings get their first char XORed; longer ones pass unchanged
   private static char[] scrambleChars(String string) {
      
      // convert to the char array
      char[] unscrambled = string.toCharArray();
      // Both names refer to the same array, so the XOR below modifies the array returned by
      // toCharArray.
      char[] scrambled = unscrambled;
      int length;
      do {
         length = scrambled.length;
         if (length >= 2) return scrambled;
      } while (length == 0);
      // For a one-char input of 0x41 the result is 0x41 ^ 0x45 = 0x04.
      scrambled[0] = (char) (0X45 ^ (char) scrambled[0]);
      return scrambled;
   }

   // XOR every char with a rotating five-value key
   private static String decodeChars(final char[] scrambledChars) {

      char[] unscrambledChars = scrambledChars;
      
      for (int j = 0, key = 0;  
                unscrambledChars.length > j; 
                    j++){

         // The key repeats every five positions; index 7 gives 7 % 5 = 2, so that char is XORed
         // with 0x37.
         switch(j % 5){
            case 0: key = 0x47; break;
            case 1: key = 0x65; break;
            case 2: key = 0x37; break;
            case 3: key = 0x1f; break;
            default: key =  0X45;
         }
         // Modifies the caller's array in place rather than a copy.
         unscrambledChars[j] = (char) (key ^ (char)unscrambledChars[j]);
            
      }
      // intern returns the pooled instance, so equal decoded strings share one object.
      return new String(unscrambledChars).intern();
   }
}
