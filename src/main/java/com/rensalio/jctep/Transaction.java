/*
 * An empty abstract base whose constructor limits subclasses to this package.
 */
package com.rensalio.jctep;

abstract class Transaction {

    Transaction() {
    }
}
