/*
 * Passes the terminal menu request from Java to native code. The static create() is native and
 * returns the helper; its CppProxy subclass forwards accessTerminalMenu, with the terminal and
 * listener, to the native object named by nativeRef.
 */
package com.rensalio.jctep.transaction.accessterminalmenu;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class AccessTerminalMenuHelper {
  public abstract void accessTerminalMenu(Terminal terminal, AccessTerminalMenuListener listener);

  public static native AccessTerminalMenuHelper create();

  private static final class CppProxy extends AccessTerminalMenuHelper
  {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
      // A zero handle names no native object, so construction fails at once instead of failing on
      // a later call.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
      // getAndSet lets only the first caller of destroy or finalize release the native object,
      // even across threads.
      boolean destroyed = this.destroyed.getAndSet(true);
      if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
      destroy();
      super.finalize();
    }

    @Override
    public void accessTerminalMenu(Terminal terminal, AccessTerminalMenuListener listener)
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      native_accessTerminalMenu(this.nativeRef, terminal, listener);
    }
    private native void native_accessTerminalMenu(long _nativeRef, Terminal terminal, AccessTerminalMenuListener listener);
  }
}
