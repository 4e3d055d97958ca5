package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The class contains the basic transactions to read a card.
 */

abstract class CardInfoTransactionHelper {

	/**
	 * Verifies if a payment card is usable.
	 *
	 * @param terminal terminal on which the operation will be called
	 * @param listener listener for event callback
	 */
	public abstract void checkCardValidity(Terminal terminal, CheckCardValidityListener listener);

	/**
	 * Asks the customer to insert/show any payment card.
	 *
	 * @param terminal terminal on which the operation will be called
	 * @param listener listener for event callback
	 */
	public abstract void cardInfo(Terminal terminal, CardInfoListener listener);

	/**
	 * Gets the card information for a sale performed afterwards.
	 *
	 * @param terminal terminal on which the operation will be called
	 * @param listener listener for event callback
	 */
	public void cardInfoWithSale(Terminal terminal, CardInfoListener listener) {
		// The public overload delegates to a package-private abstract method, which the proxy maps
		// to a single native entry.
		cardInfoWithSaleAfter(terminal, listener);
	}

	/**
	 * Gets the card information for a sale performed afterwards, with a card recognition timeout.
	 *
	 * @param terminal terminal on which the operation will be called
	 * @param timeout  card recognition timeout
	 * @param listener listener for event callback
	 */
	public void cardInfoWithSale(Terminal terminal, int timeout, CardInfoListener listener) {
		// The timeout is forwarded without a range check, so zero or negative values reach native
		// code unchanged.
		cardInfoWithSaleAfterWithTimeout(terminal, timeout, listener);
	}

	/**
	 * @param terminal terminal on which the operation will be called
	 * @param listener listener for event callback
	 */
	abstract void cardInfoWithSaleAfter(Terminal terminal, CardInfoListener listener);

	/**
	 * @param terminal terminal on which the operation will be called
	 * @param timeout  card recognition timeout
	 * @param listener listener for event callback
	 */
	abstract void cardInfoWithSaleAfterWithTimeout(Terminal terminal, int timeout, CardInfoListener listener);

	/**
	 * @return creates a CardInfoTransactionHelper via the c++ implementation.
	 */
	public static native CardInfoTransactionHelper create();

	/**
	 * Java side of a native helper object; the native reference is released once on destroy.
	 */
	private static final class CppProxy extends CardInfoTransactionHelper {
		private final long nativeRef;
		private final AtomicBoolean destroyed = new AtomicBoolean(false);

		private CppProxy(long nativeRef) {
			// A zero reference is rejected, so a helper that was constructed always refers to a
			// native object.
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
		public void checkCardValidity(Terminal terminal, CheckCardValidityListener listener) {
			// Only checked with assertions enabled. Each operation below repeats this guard before
			// its native call.
			assert !destroyed.get() : "trying to use a destroyed object";
			native_checkCardValidity(nativeRef, terminal, listener);
		}

		private native void native_checkCardValidity(long nativeRef, Terminal terminal, CheckCardValidityListener listener);

		@Override
		public void cardInfo(Terminal terminal, CardInfoListener listener) {
			assert !destroyed.get() : "trying to use a destroyed object";
			native_cardInfo(nativeRef, terminal, listener);
		}

		private native void native_cardInfo(long nativeRef, Terminal terminal, CardInfoListener listener);

		@Override
		public void cardInfoWithSaleAfter(Terminal terminal, CardInfoListener listener) {
			assert !destroyed.get() : "trying to use a destroyed object";
			native_cardInfoWithSaleAfter(nativeRef, terminal, listener);
		}

		private native void native_cardInfoWithSaleAfter(long nativeRef, Terminal terminal, CardInfoListener listener);

		@Override
		public void cardInfoWithSaleAfterWithTimeout(Terminal terminal, int timeout, CardInfoListener listener) {
			assert !destroyed.get() : "trying to use a destroyed object";
			native_cardInfoWithSaleAfterWithTimeout(nativeRef, terminal, timeout, listener);
		}

		private native void native_cardInfoWithSaleAfterWithTimeout(long nativeRef, Terminal terminal, int timeout, CardInfoListener listener);
	}
}
