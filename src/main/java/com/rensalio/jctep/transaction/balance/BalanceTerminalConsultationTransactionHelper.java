package com.rensalio.jctep.transaction.balance;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Balance consultation transactions.
 */
abstract class BalanceTerminalConsultationTransactionHelper {

	/**
	 * A transaction which obtains the POI's financial counter in respect of a given Acquirer.
	 *
	 * @param terminal terminal on which the operation will be called
	 * @param acquirerIdentifier                acquirer identifier
	 * @param listener                          BalanceTerminalConsultationTransaction result listener.
	 */
	public abstract void balanceConsultation(Terminal terminal, String acquirerIdentifier, BalanceTerminalConsultationListener listener);

	/**
	 * @return creates a BalanceTerminalConsultationTransactionHelper via the c++ implementation.
	 */
	public static native BalanceTerminalConsultationTransactionHelper create();

	/**
	 * Java side of a native helper object; the native reference is released once on destroy.
	 */
	private static final class CppProxy extends BalanceTerminalConsultationTransactionHelper {
		private final long nativeRef;
		private final AtomicBoolean destroyed = new AtomicBoolean(false);

		/**
		 * A zero reference is rejected, so a helper that was constructed always refers to a native
		 * object.
		 */
		private CppProxy(long nativeRef) {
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
			// Releases the native helper if destroy was never called. After an explicit destroy,
			// this does nothing.
			destroy();
			super.finalize();
		}

		@Override
		public void balanceConsultation(Terminal terminal, String acquirerIdentifier, BalanceTerminalConsultationListener listener) {
			// Only checked when assertions are enabled. Otherwise a destroyed helper still
			// forwards its reference.
			assert !destroyed.get() : "trying to use a destroyed object";
			// This call returns nothing. The outcome reaches the caller only through the listener
			// argument.
			native_balanceConsultation(nativeRef, terminal, acquirerIdentifier, listener);
		}

		private native void native_balanceConsultation(long nativeRef, Terminal terminal, String acquirerIdentifier,
				BalanceTerminalConsultationListener listener);
	}
}
