/*
 * Wraps a TCP/IP terminal service and runs requests against it, tracking progress in a status enum
 * and storing answers in one shared DaveResult. createService must run first, because
 * doTransaction, getTerminalIds and the latest-result request all go through the service field.
 * Sale and status listeners write into the shared result when called back, while hasFinished and
 * getDaveResult read it.
 */
package com.elrilin.CTEPIntegration;

import com.rensalio.jctep.Service;
import com.rensalio.jctep.ServiceFactory;
import com.rensalio.jctep.ServiceListener;
import com.rensalio.jctep.ServiceNotificationsListener;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.TerminalEvent;
import com.rensalio.jctep.transaction.sale.LastTransactionStatusListener;
import com.rensalio.jctep.transaction.sale.LastTransactionStatusResult;
import com.rensalio.jctep.transaction.sale.LastTransactionStatusTransaction;
import com.rensalio.jctep.transaction.sale.SaleListener;
import com.rensalio.jctep.transaction.sale.SaleResult;
import com.rensalio.jctep.transaction.sale.SaleTransaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainController implements ServiceListener, ServiceNotificationsListener{
    private Service service;
    private TransactionStatus status;

    /**
     * getDaveResult hands out this same object, so callers see later writes from the listeners and
     * from resetStatus.
     */
    private final DaveResult transactionResult = new DaveResult();

    @Override
    public void onServiceStart() {

    }

    @Override
    public void onServiceStop() {

    }

    @Override
    public void onTerminalConnect(Terminal terminal) {

    }

    @Override
    public void onTerminalDisconnect(Terminal terminal) {

    }

    @Override
    public void onTerminalEvent(TerminalEvent terminalEvent) {

    }

    public void doTransaction(double amount, String merchantsReference, String terminalID){

        status = TransactionStatus.IN_PROGRESS;
        SaleTransaction saleTransaction = new SaleTransaction(amount).setMerchantReference(merchantsReference)
                .set(new SaleListener() {
            @Override
            public void transactionResult(SaleResult saleResult) {
                // A sale result is kept only while the status is still IN_PROGRESS, so a result
                // that arrives after resetStatus or a latest-result request has changed the status
                // is dropped.
                if(status == TransactionStatus.IN_PROGRESS) {
                    transactionResult.setSaleResult(saleResult);
                    status = TransactionStatus.COMPLETED;
                }
            }
        });
        saleTransaction.send(service.getTerminal(terminalID));
    }

    public void createService(int portNumber) {
        // The controller passes itself as both listeners, and those callbacks are empty, so
        // connections are seen only by polling getTerminalIds.
        service = ServiceFactory.createTcpIpService(portNumber,this,this);
        service.startService();
    }

    public void stopService() {
        service.stopService();
    }

    /**
     * Builds a fresh list on each call, which is empty when no terminal is connected.
     */
    public List<String> getTerminalIds() {

        List<String> connectedTerminals = new ArrayList<>();
        Iterator<Terminal> itr = service.getConnectedTerminals();
        while(itr.hasNext()) {
            Terminal t = itr.next();
            connectedTerminals.add(t.getTerminalId());
        }

        return connectedTerminals;
    }

    public boolean hasFinished(){
        return status == TransactionStatus.COMPLETED;
    }

    public void resetStatus(){
        status = TransactionStatus.IDLE;
        transactionResult.setSaleResult(null);
        transactionResult.setLastTransactionStatusResult(null);
    }

    public DaveResult getDaveResult(){
        return transactionResult;
    }

    private enum TransactionStatus{
        IDLE, IN_PROGRESS, COMPLETED, CALLED_FOR_LATEST
    }

    public void requestLatestTransationResult(String terminalId){
        // The status listener below never changes the status, so hasFinished stays false for this
        // request and callers check getDaveResult().holdsTransaction() instead.
        status = TransactionStatus.CALLED_FOR_LATEST;
        LastTransactionStatusTransaction lastTransactionStatusTransaction = new LastTransactionStatusTransaction(new LastTransactionStatusListener() {
            @Override
            public void transactionResult(LastTransactionStatusResult lastTransactionStatusResult) {
                transactionResult.setLastTransactionStatusResult(lastTransactionStatusResult);
            }
        });
        lastTransactionStatusTransaction.send(service.getTerminal(terminalId));
    }

    public void cleanup() {
        ServiceFactory.cleanup();
    }
}
