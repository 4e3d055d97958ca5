package com.rensalio.jctep.transaction.balance;

import com.rensalio.jctep.error.Error;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The result of balance terminal consultation transaction.
 */
public abstract class BalanceTerminalConsultationResult {

	/**
	 * The package-private constructor means only subclasses in this package, such as the native
	 * proxy, can create results.
	 */
	BalanceTerminalConsultationResult() {}

	abstract String terminalIdentifier();

	/**
	 * Returns transaction error details. If no error occurred it returns null.
	 * @return transaction error details or null.
	 */
	public Error getError() {
		return error();
	}

	/**
	 * Identifier of the terminal.
	 */
	public String getTerminalId() {
		return terminalId();
	}

	/**
	 * Identifier of the acquirer.
	 */
	public String getAcquirerId() {
		return acquirerId();
	}

	/**
	 * Label that identifies the acquirer.
	 */
	public String getAcquirerLabelName() {
		return acquirerLabelName();
	}

	/**
	 * List of financial counter information for the specified terminal.
	 */
	public List<FinancialCounterInfo> getFinancialCounterInfos() {
		return financialCounterInfo();
	}

	/**
	 * The value used to uniquely identify the POS (POI).
	 * This value indicates the POS (POI) that applies the result.
	 */
	public String getTerminalIdentifier() {
		return terminalIdentifier();
	}

	abstract Error error();

	abstract String terminalId();

	abstract String acquirerId();

	abstract String acquirerLabelName();

	abstract List<FinancialCounterInfo> financialCounterInfo();

	/**
	 * Java side of a native result object; the native reference is released once on destroy.
	 */
	private static final class CppProxy extends BalanceTerminalConsultationResult {
		private final long nativeRef;
		private final AtomicBoolean destroyed = new AtomicBoolean(false);

		/**
		 * A zero reference is rejected here, so every proxy that exists points at a native object.
		 */
		private CppProxy(long nativeRef) {
			if (nativeRef == 0L) {
				throw new RuntimeException("nativeRef is zero");
			}
			this.nativeRef = nativeRef;
		}

		private native void nativeDestroy(long nativeRef);

		public void destroy() {
			// getAndSet makes the native release happen at most once, even if destroy and finalize
			// run on different threads.
			boolean destroyed = this.destroyed.getAndSet(true);
			if (!destroyed) {
				nativeDestroy(nativeRef);
			}
		}

		@Override
		protected void finalize() throws Throwable {
			// If destroy was never called, finalization releases the native object. An earlier
			// destroy makes this call a no-op.
			destroy();
			super.finalize();
		}

		@Override
		public Error error() {
			// This check only runs with assertions enabled. Without them, a destroyed proxy still
			// passes its reference to native code.
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_error(nativeRef);
		}

		private native Error native_error(long nativeRef);

		@Override
		public String terminalId() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_terminalId(nativeRef);
		}

		private native String native_terminalId(long nativeRef);

		@Override
		public String acquirerId() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_acquirerId(nativeRef);
		}

		private native String native_acquirerId(long nativeRef);

		@Override
		public String acquirerLabelName() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_acquirerLabelName(nativeRef);
		}

		private native String native_acquirerLabelName(long nativeRef);

		@Override
		public List<FinancialCounterInfo> financialCounterInfo() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_financialCounterInfo(nativeRef);
		}

		private native List<FinancialCounterInfo> native_financialCounterInfo(long nativeRef);

		@Override
		public String terminalIdentifier() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_terminalIdentifier(nativeRef);
		}

		private native String native_terminalIdentifier(long nativeRef);
	}
}
