package com.rensalio.jctep.error;

import com.rensalio.jctep.SaleSystemActionIdentifier;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Represents an error that occurred during a transaction.
 */
public abstract class Error {
  /**
   * Package-private, so only classes in this package can subclass Error; instances come from the
   * nested native proxy.
   */
  Error() {
  }

  public ErrorCode getCode() {
    return code();
  }

  public ErrorCauseCode getCauseCode() {
    return causeCode();
  }

  public HashMap<String, String> getExtraInformationData() {
    return extraInformationData();
  }

  public String getIncidentCode() {
    return incidentCode();
  }

  public String getRejectionCode() {
    return rejectionCode();
  }

  public SaleSystemActionIdentifier getOriginalSaleSystemActionIdentifier() {
    return originalSaleSystemActionIdentifier();
  }

  @Override
  public String toString() {
    // Returns the description from the subclass, so it may differ from the code and cause code.
    return description();
  }

  /**
   * The error code.
   *
   * @return the code
   */
  abstract ErrorCode code();

  /**
   * The error cause code.
   *
   * @return the cause code
   */
  abstract ErrorCauseCode causeCode();

  /**
   * The HashMap of extra information data.
   *
   * <p>This is null if unavailable.</p>
   *
   * @return the extra information data
   */
  abstract HashMap<String, String> extraInformationData();

  /**
   * The string representation of an incident that occurred.
   *
   * @return the incident code
   */
  abstract String incidentCode();

  /**
   * The string representation of a rejection that occurred.
   *
   * @return the rejection code
   */
  abstract String rejectionCode();

  /**
   * The description of the error.
   *
   * @return the description
   */
  abstract String description();

  /**
   * The affected sale system action.
   *
   * <p>This is null if unavailable.</p>
   *
   * @return the sale system action identifier
   */
  abstract SaleSystemActionIdentifier originalSaleSystemActionIdentifier();

  /**
   * Wraps a native object identified by nativeRef; each accessor forwards to native code with that
   * handle.
   */
  private static final class CppProxy extends Error
  {
    private final long nativeRef;
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    private CppProxy(long nativeRef)
    {
      // A zero handle refers to no native object, so construction fails at once instead of at the
      // first accessor call.
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);
    public void destroy()
    {
      // getAndSet releases the native object at most once, even if destroy() runs both explicitly
      // and from finalize(), or on two threads.
      boolean destroyed = this.destroyed.getAndSet(true);
      if (!destroyed) nativeDestroy(this.nativeRef);
    }
    /**
     * Frees the native object when nobody called destroy(); timing is then up to the garbage
     * collector.
     */
    protected void finalize() throws Throwable
    {
      destroy();
      super.finalize();
    }

    @Override
    public ErrorCode code()
    {
      // Checked only when assertions are enabled; callers must not use the object after destroy().
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_code(this.nativeRef);
    }
    private native ErrorCode native_code(long _nativeRef);

    @Override
    public ErrorCauseCode causeCode()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_causeCode(this.nativeRef);
    }
    private native ErrorCauseCode native_causeCode(long _nativeRef);

    @Override
    public HashMap<String, String> extraInformationData()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_extraInformationData(this.nativeRef);
    }
    private native HashMap<String, String> native_extraInformationData(long _nativeRef);

    @Override
    public String incidentCode()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_incidentCode(this.nativeRef);
    }
    private native String native_incidentCode(long _nativeRef);

    @Override
    public String rejectionCode()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_rejectionCode(this.nativeRef);
    }
    private native String native_rejectionCode(long _nativeRef);

    @Override
    public String description()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_description(this.nativeRef);
    }
    private native String native_description(long _nativeRef);

    @Override
    public SaleSystemActionIdentifier originalSaleSystemActionIdentifier()
    {
      assert !this.destroyed.get() : "trying to use a destroyed object";
      return native_originalSaleSystemActionIdentifier(this.nativeRef);
    }
    private native SaleSystemActionIdentifier native_originalSaleSystemActionIdentifier(long _nativeRef);
  }
}
