package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.error.Error;
import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Result for check card validity transaction
 */
public abstract class CheckCardValidityResult {

	/**
	 * The package-private constructor means only subclasses in this package, such as the native
	 * proxy, can create results.
	 */
	CheckCardValidityResult() {}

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

	public String getCardBrandName() {
		return cardBrandName();
	}

	/**
	 * Gets transaction start timestamp.
	 *
	 * @return a date instance indicating the time of the transaction start.
	 */
	public Date getTimestamp() {
		// The timestamp string is converted by TimestampHelper on every call. The resulting Date
		// is not cached.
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

	abstract String cardBrandName();

	abstract String timestamp();

	/**
	 * Java side of a native result object; the native reference is released once on destroy.
	 */
	private static final class CppProxy extends CheckCardValidityResult {
		private final long nativeRef;
		private final AtomicBoolean destroyed = new AtomicBoolean(false);

		private CppProxy(long nativeRef) {
			// A zero reference is rejected, so every result proxy that exists points at a native
			// object.
			if (nativeRef == 0L) {
				throw new RuntimeException("nativeRef is zero");
			}
			this.nativeRef = nativeRef;
		}

		private native void nativeDestroy(long nativeRef);

		public void destroy() {
			// getAndSet makes the native release happen at most once, even when destroy and
			// finalize race.
			boolean destroyed = this.destroyed.getAndSet(true);
			if (!destroyed) {
				nativeDestroy(nativeRef);
			}
		}

		@Override
		protected void finalize() throws Throwable {
			// Releases the native result if destroy was never called. After an explicit destroy,
			// this does nothing.
			destroy();
			super.finalize();
		}

		@Override
		public Error error() {
			// Only checked with assertions enabled. Every accessor below repeats this guard before
			// calling native code.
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
		public String cardBrandName() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_cardBrandName(nativeRef);
		}

		private native String native_cardBrandName(long nativeRef);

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
