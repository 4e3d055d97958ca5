/*
 * Routes both backup mode requests to native code. setBackupMode passes the wanted on/off state
 * and a BackupModeListener, and backupModeStatus passes a BackupModeStatusListener, each together
 * with the target terminal. create() is native and supplies the instance, and the CppProxy
 * subclass holds the native handle and forwards each call with it. Both methods are void, so
 * results reach callers only through the listeners.
 */
package com.rensalio.jctep.transaction.backupmode;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class BackupModeTransactionHelper {
  public abstract void setBackupMode(Terminal terminal, boolean on, BackupModeListener listener);

  public abstract void backupModeStatus(Terminal terminal, BackupModeStatusListener listener);

  public static native BackupModeTransactionHelper create();

  private static final class CppProxy extends BackupModeTransactionHelper
  {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
      // A zero handle is rejected, so no proxy can exist without a native object behind it.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
      // The atomic flag makes nativeDestroy run at most once, whether it is reached through
      // destroy or through finalize.
      boolean destroyed = this.destroyed.getAndSet(true);
      if (!destroyed) nativeDestroy(this.nativeRef);
    }
    protected void finalize() throws Throwable
    {
      destroy();
      super.finalize();
    }

    @Override
    public void setBackupMode(Terminal terminal, boolean on, BackupModeListener listener)
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      native_setBackupMode(this.nativeRef, terminal, on, listener);
    }
    private native void native_setBackupMode(long _nativeRef, Terminal terminal, boolean on, BackupModeListener listener);

    @Override
    public void backupModeStatus(Terminal terminal, BackupModeStatusListener listener)
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      native_backupModeStatus(this.nativeRef, terminal, listener);
    }
    private native void native_backupModeStatus(long _nativeRef, Terminal terminal, BackupModeStatusListener listener);
  }
}
