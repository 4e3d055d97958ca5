package com.rensalio.jctep.transaction.backupmode;

import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The result of a {@link BackupModeTransaction}.
 *
 * @see BackupModeListener
 */
public abstract class BackupModeResult {
  /**
   * Package-private; instances come from the nested native proxy.
   */
  BackupModeResult() {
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
    // Parses on every call: a null or blank string gives null, a malformed one throws
    // RuntimeException.
    return TimestampHelper.parseTimestamp(timestamp());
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
   * The timestamp of the terminal's backup.
   *
   * @return the string representation of the date.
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
  private static final class CppProxy extends BackupModeResult
  {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
      // Rejects a zero handle so no accessor ever receives one.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
      boolean destroyed = this.destroyed.getAndSet(true);
      // Runs nativeDestroy only for the first caller of destroy() or finalize().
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
      // Checked only with assertions enabled; do not use after destroy().
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_error(this.nativeRef);
    }
    /**
     * The result may be null when there is no error.
     */
    private native com.rensalio.jctep.error.Error native_error(long _nativeRef);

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
