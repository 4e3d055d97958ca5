/*
 * Exposes the outcome of a terminal menu request. Each public getter calls a package-private
 * abstract accessor, and the CppProxy subclass implements those accessors by reading from a native
 * object through its nativeRef handle. Each accessor asserts that the proxy is not destroyed, so
 * reading after destroy fails only when assertions are enabled.
 */
package com.rensalio.jctep.transaction.accessterminalmenu;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AccessTerminalMenuResult {
  /**
   * The package-private constructor keeps subclasses, such as the native proxy, inside this
   * package.
   */
  AccessTerminalMenuResult() {
  }

  public com.rensalio.jctep.error.Error getError() {
    return error();
  }

  public String getTerminalIdentifier() {
    return terminalIdentifier();
  }

  abstract String terminalIdentifier();

  abstract com.rensalio.jctep.error.Error error();

  private static final class CppProxy extends AccessTerminalMenuResult
  {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
      // getAndSet lets only the first of destroy and finalize release the native object.
      boolean destroyed = this.destroyed.getAndSet(true);
      if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
      destroy();
      super.finalize();
    }
    @Override
    public com.rensalio.jctep.error.Error error()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_error(this.nativeRef);
    }
    private native com.rensalio.jctep.error.Error native_error(long _nativeRef);

    @Override
    public String terminalIdentifier()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_terminalIdentifier(this.nativeRef);
    }
    private native String native_terminalIdentifier(long _nativeRef);
  }
}
