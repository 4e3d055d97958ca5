package com.rensalio.jctep.transaction.backupmode;

import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The result of a {@link BackupModeStatusTransaction}.
 *
 * @see BackupModeStatusListener
 */
public abstract class BackupModeStatusResult {
  /**
   * Package-private; instances come from the nested native proxy.
   */
  BackupModeStatusResult() {
  }

  /**
   * The potential error object.
   *
   * <p>This may be null if the transaction was successful or if the error is unavailable.</p>
   *
   * @return the Error
   */
  public com.rensalio.jctep.error.Error getError() {
    return error();
  }

  /**
   * The timestamp of the terminal's backup.
   *
   * <p>This may return null.</p>
   *
   * @return the Date
   */
  public Date getTimestamp() {
    // Parses on each call: a null or blank timestamp gives null, a malformed one throws
    // RuntimeException instead of returning null.
    return TimestampHelper.parseTimestamp(timestamp());
  }

  /**
   * The backup mode status.
   *
   * @return {@code true} if backup mode is on; {@code false} if backup mode is off
   */
  public boolean isEnabled() {
    // A primitive boolean, so it cannot report "unknown"; check getError() before trusting it.
    return enabled();
  }

  /**
   * The identifier (usually serial number) of the terminal.
   *
   * @return the terminal's identifier
   */
  public String getTerminalIdentifier() {
    return terminalIdentifier();
  }

  /**
   * The potential error object.
   *
   * <p>This may be null if the transaction was successful or if the error is unavailable.</p>
   *
   * @return the Error
   */
  abstract com.rensalio.jctep.error.Error error();

  /**
   * The backup mode status.
   *
   * @return {@code true} if backup mode is on; {@code false} if backup mode is off
   */
  abstract boolean enabled();

  /**
   * The timestamp of the terminal's backup.
   *
   * @return the Date as a string
   */
  abstract String timestamp();

  /**
   * The identifier (usually serial number) of the terminal.
   *
   * @return the terminal's identifier
   */
  abstract String terminalIdentifier();

  /**
   * Forwards each accessor to the native object behind nativeRef.
   */
  private static final class CppProxy extends BackupModeStatusResult
  {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
      // A zero handle is refused at construction.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
      boolean destroyed = this.destroyed.getAndSet(true);
      // getAndSet makes release happen once, whether triggered by destroy() or finalize().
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
      // Checked only with assertions enabled; the proxy must not be used after destroy().
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_error(this.nativeRef);
    }
    private native com.rensalio.jctep.error.Error native_error(long _nativeRef);

    @Override
    public boolean enabled()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_enabled(this.nativeRef);
    }
    private native boolean native_enabled(long _nativeRef);

    @Override
    public String timestamp()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_timestamp(this.nativeRef);
    }
    private native String native_timestamp(long _nativeRef);

    @Override
    public String terminalIdentifier()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_terminalIdentifier(this.nativeRef);
    }
    private native String native_terminalIdentifier(long _nativeRef);
  }
}
