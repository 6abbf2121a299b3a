package com.welvedor.twinj;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import javax.swing.KeyStroke;

/**
 * Lets a component receive the plain TAB key by moving focus traversal onto Ctrl+TAB and
 * Ctrl+Shift+TAB.
 */
public class EnableTab {

  public EnableTab() {
  }

  //****************************************************************************
  /**
   * Method: freeTabKeyFromFocusTraversal
   * <p>Description: Frees the plain TAB key from focus traversal so the
   *                 component can receive it.
   *
   * <p>Logic: Use Reflection to do the following:
   *           1) Get the Method instance for the Java setFocusTraversalKeys call
   *           2) Use CTRL+TAB for FORWARD_TRAVERSAL_KEYS
   *           3) Use CTRL+SHIFT+TAB for BACKWARD_TRAVERSAL_KEYS
   *           4) Perform the method call using the specified Sets
   */
  public void freeTabKeyFromFocusTraversal (Object applet)
  {
    try {
      Field field = null;
      Integer forwardTraversalKeysID = null;
      Integer backwardTraversalKeysID = null;
      Set forwardTraversalKeys = null;
      Set backwardTraversalKeys = null;

      ((Javelin)applet).Trace("Entering freeTabKeyFromFocusTraversal");

      //--------------------------------------
      // 1. forwardTraversalKeys를 설정
      //--------------------------------------
      forwardTraversalKeys = new HashSet();
      forwardTraversalKeys.add( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, KeyEvent.CTRL_MASK ));

      //--------------------------------------
      // 2. backwardTraversalKeys를 설정
      //--------------------------------------
      backwardTraversalKeys = new HashSet();
      backwardTraversalKeys.add( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK ));

      //----------------------------------------------------------------------
      // 3. Use Reflection to obtain the SetFocusTraversal Method's Method Instance
      //----------------------------------------------------------------------
      // public void setFocusTraversalKeys(int id, Set keystrokes)
      // id - KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS 혹은 KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS

      field = Class.forName("java.awt.KeyboardFocusManager").getField("FORWARD_TRAVERSAL_KEYS");
      // The fields are static, so the argument passed to getInt is ignored.
      forwardTraversalKeysID = new Integer(field.getInt(field));
      field = Class.forName("java.awt.KeyboardFocusManager").getField("BACKWARD_TRAVERSAL_KEYS");
      backwardTraversalKeysID = new Integer(field.getInt(field));
      Method [] methods = applet.getClass().getMethods();
      if( methods == null) return;
      for(int i=0; i<methods.length; i++) {
        // Calls the first public method with this name; it assumes that method takes (int, Set).
        if( methods[i].getName().equalsIgnoreCase("setFocusTraversalKeys")) {
          methods[i].invoke ( applet, forwardTraversalKeysID, forwardTraversalKeys);
          methods[i].invoke ( applet, backwardTraversalKeysID, backwardTraversalKeys);
          ((Javelin)applet).Trace("freeTabKeyFromFocusTraversal() succeeded!");
          // When no matching method is found the method returns silently, with no trace message.
          return;
        }
      }
    }
    catch (Exception e) {
      ((Javelin)applet).Trace( "freeTabKeyFromFocusTraversal() failed: " + e.getClass().getName()
                 + "\n" + e.getMessage() );
    }
    catch (Error ee) {
      ((Javelin)applet).Trace( "freeTabKeyFromFocusTraversal() failed in Error : " + ee.getClass().getName()
                 + "\n" + ee.getMessage() );
    }
  }
}
