/*
 * Carries the outcome of a card-read transaction: error details, clipped PAN, token, card
 * entry-mode flags, start timestamp and terminal identifier. Public getters delegate to
 * package-private abstract accessors, while the eight entry-mode flags are public abstract methods
 * with no wrapper. The nested CppProxy implements every abstract method by passing its native
 * handle to a matching native method. getTimestamp turns the native timestamp string into a Date
 * through TimestampHelper. The proxy frees its native object once, either on an explicit destroy
 * or at finalization.
 */
package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.error.Error;
import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Result for get card info transactions
 */
public abstract class CardInfoResult {

	/**
	 * The package-private constructor keeps implementations inside this package, such as the
	 * nested CppProxy.
	 */
	CardInfoResult() {}

	/**
	 * This accessor is declared ahead of the others but backs getTerminalIdentifier in the same
	 * way as the rest.
	 */
	abstract String terminalIdentifier();

	/**
	 * Returns transaction error details. If no error occurred it returns null.
	 *
	 * @return transaction error details or null.
	 */
	public Error getError() {
		return error();
	}

	public String getClippedPAN() {
		return clippedPAN();
	}

	public String getToken() {
		return token();
	}

	/**
	 * Each flag is read directly from native code; nothing here makes the entry modes exclusive of
	 * one another.
	 */
	public abstract boolean isContactless();

	public abstract boolean isMagneticStripe();

	public abstract boolean isIccEmv();

	public abstract boolean isIccNonEmv();

	public abstract boolean isBarCode();

	public abstract boolean isManualEntry();

	public abstract boolean isSynchronousChip();

	public abstract boolean isAsynchronousChip();

	/**
	 * Gets transaction start timestamp.
	 *
	 * @return a date instance indicating the time of the transaction start.
	 */
	public Date getTimestamp() {
		// The native side gives the timestamp as a string, and TimestampHelper's parsing rules
		// decide the returned Date.
		return TimestampHelper.parseTimestamp(timestamp());
	}

	/**
	 * The value used to uniquely identify the POS (POI).
	 * This value indicates the POS (POI) that applies the result.
	 *
	 * @return terminal identifier string.
	 */
	public String getTerminalIdentifier() {
		return terminalIdentifier();
	}

	abstract Error error();

	abstract String clippedPAN();

	abstract String token();

	abstract String timestamp();

	/**
	 * Java side of a native result object; the native reference is released once on destroy.
	 */
	private static final class CppProxy extends CardInfoResult {
		/**
		 * Handle to the native result object; the constructor rejects 0, so every proxy refers to
		 * a native object.
		 */
		private final long nativeRef;
		private final AtomicBoolean destroyed = new AtomicBoolean(false);

		private CppProxy(long nativeRef) {
			if (nativeRef == 0L) {
				throw new RuntimeException("nativeRef is zero");
			}
			this.nativeRef = nativeRef;
		}

		private native void nativeDestroy(long nativeRef);

		public void destroy() {
			// Only the first caller of getAndSet sees false and releases the native object, so
			// destroy followed by finalize frees it once.
			boolean destroyed = this.destroyed.getAndSet(true);
			if (!destroyed) {
				nativeDestroy(nativeRef);
			}
		}

		@Override
		protected void finalize() throws Throwable {
			// Releases the native object when the garbage collector finalizes a proxy that was
			// never destroyed explicitly.
			destroy();
			super.finalize();
		}

		/**
		 * The overrides are public, which widens the package-private abstract access as Java
		 * allows.
		 */
		@Override
		public Error error() {
			// The assert is checked only with assertions enabled (-ea) and reports use of the
			// proxy after destroy.
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_error(nativeRef);
		}

		private native Error native_error(long nativeRef);

		@Override
		public String clippedPAN() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_clippedPAN(nativeRef);
		}

		private native String native_clippedPAN(long nativeRef);

		@Override
		public String token() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_token(nativeRef);
		}

		private native String native_token(long nativeRef);

		@Override
		public boolean isContactless() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_isContactless(nativeRef);
		}

		private native boolean native_isContactless(long nativeRef);

		@Override
		public boolean isMagneticStripe() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_isMagneticStripe(nativeRef);
		}

		private native boolean native_isMagneticStripe(long nativeRef);

		@Override
		public boolean isIccEmv() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_isIccEmv(nativeRef);
		}

		private native boolean native_isIccEmv(long nativeRef);

		@Override
		public boolean isIccNonEmv() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_isIccNonEmv(nativeRef);
		}

		private native boolean native_isIccNonEmv(long nativeRef);

		@Override
		public boolean isBarCode() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_isBarCode(nativeRef);
		}

		private native boolean native_isBarCode(long nativeRef);

		@Override
		public boolean isManualEntry() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_isManualEntry(nativeRef);
		}

		private native boolean native_isManualEntry(long nativeRef);

		@Override
		public boolean isSynchronousChip() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_isSynchronousChip(nativeRef);
		}

		private native boolean native_isSynchronousChip(long nativeRef);

		@Override
		public boolean isAsynchronousChip() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_isAsynchronousChip(nativeRef);
		}

		private native boolean native_isAsynchronousChip(long nativeRef);

		@Override
		public String timestamp() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_timestamp(nativeRef);
		}

		private native String native_timestamp(long nativeRef);

		@Override
		public String terminalIdentifier() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_terminalIdentifier(nativeRef);
		}

		private native String native_terminalIdentifier(long nativeRef);
	}
}
