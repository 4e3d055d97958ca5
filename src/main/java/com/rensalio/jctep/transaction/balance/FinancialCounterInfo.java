/*
 * Exposes one financial counter from a balance consultation result. Public getters delegate to
 * package-private abstract accessors, which the nested CppProxy implements by passing its native
 * handle to a matching native method. The two date getters pass the native timestamp string
 * through TimestampHelper.parseTimestamp, while the other getters return the native values
 * unchanged. isServiceLinked checks one FinancialCounterInfoAccountedServices entry against the
 * counter. The proxy releases its native object once, either on an explicit destroy or at
 * finalization, and its accessors are not meant to be used after that.
 */
package com.rensalio.jctep.transaction.balance;

import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Financial counter information from a balance terminal consultation.
 */
public abstract class FinancialCounterInfo {

	/**
	 * The package-private constructor limits subclasses to this package; the nested CppProxy is
	 * the implementation declared here.
	 */
	FinancialCounterInfo() {}

	/**
	 * Counter identifier.
	 */
	public String getIdentifier() {
		return identifier();
	}

	/**
	 * Currency code.
	 */
	public String getCurrencyCode() {
		return currencyCode();
	}

	/**
	 * Counter name.
	 */
	public String getName() {
		return name();
	}

	/**
	 * Card brand identifier.
	 */
	public String getCardBrandIdentifier() {
		return cardBrandIdentifier();
	}

	/**
	 * Card brand name.
	 */
	public String getCardBrandName() {
		return cardBrandName();
	}

	/**
	 * The value used to uniquely identify the POS (POI).
	 * This value indicates the POS (POI) that applies the result.
	 */
	public String getTerminalIdentifier() {
		return terminalIdentifier();
	}

	/**
	 * Number of transactions of the financial counter.
	 */
	public int getTransactionsNumber() {
		return transactionsNumber();
	}

	/**
	 * Cumulative total amount of transactions, accounted by the financial counter.
	 */
	public double getCumulativeTotalAmount() {
		return cumulativeTotalAmount();
	}

	/**
	 * Period identifier.
	 */
	public String getPeriodNumber() {
		return periodNumber();
	}

	/**
	 * Period opening date
	 */
	public Date getPeriodOpeningDate() {
		// The native side supplies the opening date as a string, so TimestampHelper's parsing
		// rules decide the returned Date.
		return TimestampHelper.parseTimestamp(periodOpeningDate());
	}

	/**
	 * Period closing date
	 */
	public Date getPeriodClosingDate() {
		// The closing date is converted the same way as the opening date, from the native string
		// through TimestampHelper.
		return TimestampHelper.parseTimestamp(periodClosingDate());
	}

	/**
	 * Description of the accounted services.
	 */
	public String getAccountedServicesDescription() {
		return accountedServicesDescription();
	}

	/**
	 * These package-private accessors are the contract the proxy fills, and the public
	 * get-prefixed methods above wrap them one to one.
	 */
	abstract String identifier();

	abstract String currencyCode();

	abstract String name();

	abstract String periodNumber();

	abstract String cardBrandIdentifier();

	abstract String cardBrandName();

	abstract String terminalIdentifier();

	abstract String accountedServicesDescription();

	abstract String periodOpeningDate();

	abstract String periodClosingDate();

	abstract int transactionsNumber();

	abstract double cumulativeTotalAmount();

	/**
	 * Unlike the other accessors, this one is public and abstract with no getter wrapper, and it
	 * takes an argument: the service to test against this counter.
	 */
	public abstract boolean isServiceLinked(FinancialCounterInfoAccountedServices service);

	/**
	 * Java side of a native counter object; the native reference is released once on destroy.
	 */
	private static final class CppProxy extends FinancialCounterInfo {
		/**
		 * Handle to the native counter object; the constructor rejects 0, so every proxy refers to
		 * a native object.
		 */
		private final long nativeRef;
		/**
		 * Flag shared by destroy and finalize so that the native release happens once even when
		 * both run, possibly on different threads.
		 */
		private final AtomicBoolean destroyed = new AtomicBoolean(false);

		private CppProxy(long nativeRef) {
			if (nativeRef == 0L) {
				throw new RuntimeException("nativeRef is zero");
			}
			this.nativeRef = nativeRef;
		}

		private native void nativeDestroy(long nativeRef);

		public void destroy() {
			// getAndSet returns the previous value atomically, so only the first caller sees false
			// and calls nativeDestroy; a second destroy or a later finalize does nothing.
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
		public String identifier() {
			// The assert runs only when assertions are enabled (-ea) and reports use of the proxy
			// after destroy.
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_identifier(nativeRef);
		}

		private native String native_identifier(long nativeRef);

		@Override
		public String currencyCode() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_currencyCode(nativeRef);
		}

		private native String native_currencyCode(long nativeRef);

		@Override
		public String name() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_name(nativeRef);
		}

		private native String native_name(long nativeRef);

		@Override
		public String periodNumber() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_periodNumber(nativeRef);
		}

		private native String native_periodNumber(long nativeRef);

		@Override
		public String cardBrandIdentifier() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_cardBrandIdentifier(nativeRef);
		}

		private native String native_cardBrandIdentifier(long nativeRef);

		@Override
		public String cardBrandName() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_cardBrandName(nativeRef);
		}

		private native String native_cardBrandName(long nativeRef);

		@Override
		public String terminalIdentifier() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_terminalIdentifier(nativeRef);
		}

		private native String native_terminalIdentifier(long nativeRef);

		@Override
		public String accountedServicesDescription() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_accountedServicesDescription(nativeRef);
		}

		private native String native_accountedServicesDescription(long nativeRef);

		@Override
		public int transactionsNumber() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_transactionsNumber(nativeRef);
		}

		private native int native_transactionsNumber(long nativeRef);

		@Override
		public double cumulativeTotalAmount() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_cumulativeTotalAmount(nativeRef);
		}

		private native double native_cumulativeTotalAmount(long nativeRef);

		@Override
		public String periodOpeningDate() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_periodOpeningDate(nativeRef);
		}

		private native String native_periodOpeningDate(long nativeRef);

		@Override
		public String periodClosingDate() {
			assert !destroyed.get() : "trying to use a destroyed object";
			return native_periodClosingDate(nativeRef);
		}

		private native String native_periodClosingDate(long nativeRef);

		@Override
		public boolean isServiceLinked(FinancialCounterInfoAccountedServices service) {
			assert !destroyed.get() : "trying to use a destroyed object";
			// The enum constant itself is handed to native code together with the handle.
			return native_isServiceLinked(nativeRef, service);
		}

		private native boolean native_isServiceLinked(long nativeRef, FinancialCounterInfoAccountedServices service);
	}
}
