package com.elrilin.CTEPIntegration;

import java.lang.reflect.Field;
import java.util.List;

import sun.awt.OSInfo;

/** Developer Description Connecting to EFTPOS Terminals
 *
 *To connect to the Terminals you should create an instance of the CTEP class.
 *
 *To initialize the service you should provide the TCP port to listen on.
 *
 * <b>The Simple way to a sale:</b>
 *
 *
 *
 *     CTEP Api = new CTEP(2007);//Initialize Service on port 2007
 *
 *     String [] terminals = Api.getAvailableTerminals();
 *
 *     Api.setTerminalID("TERMINAL-01");
 *
 *     Api.doTransaction(1.23, "FirstReceiptNumber");
 *
 *     while(Api.isConnected("TERMINAL-01"))
 *     {//Will exit the loop when the terminal is disconnected
 *          if(Api.hasFinished())//When the transaction is finished
 *          {
 *          DaveResult res = Api.getTransactionResult();//The only way to obtain data from the terminal
 *          }
 *     }
 * <b>The Logic Behind Making the Sale</b>
 *
 *
 *
 * After we have obtain all connected terminals by calling method getAvailableTerminals() we should
 * make a decision which terminal to use by calling method setTerminalID("ID"). If there are no
 * connected terminals then the getAvailableTerminals() method will return null and the
 * programmer should implement logic to handle that case.
 *
    Selecting a terminal
 * String [] terminals = Api.getAvailableTerminals(); -- without any arguments obtains all connected
 * terminals
 *
 *  Api.setTerminalID("ID");//Selecting the terminal
 *  Api.setTerminalID("") or Api.setTerminalID(null);//Deselecting the terminal
 *

 *
 *  *Making the sale
 *
 * Api.doTransaction(1.23, "FirstReceiptNumber");//Will send transaction to selected terminal
 *
 *
 *
 *  *Transaction result
 *
 * After sending a transaction to a terminal the user should wait for a result.
 *
 *  DaveResult res = Api.getTransactionResult();//Obtains the result or null if the transaction
 * is not yet finished
 *
 *  String st = "Connected : " + String.valueOf(Api.isConnected("ID"));//Will print true if
 * the terminal with ID== "ID" is connected and false otherwise
 *
 *  Api.hasFinished();//Will return true after the transaction has ended
 *
 *  stopService() will stop the current service
 *
 */
public final class CTEP {
    /** Initialises the Service with portNumber and the library found at libraryPath.
     * The library path is only applied on Mac OS.
     *
     * @param portNumber
     * @param libraryPath location on the Mac where the library is stored
     */
    public CTEP(int portNumber, char [] libraryPath) throws NoSuchFieldException, IllegalAccessException {
        // The path is replaced only on macOS, and libraryPath is ignored elsewhere; on macOS a
        // null array makes String.valueOf throw NullPointerException.
        if(OSInfo.getOSType() == OSInfo.OSType.MACOSX) {
            System.setProperty("java.library.path", String.valueOf(libraryPath));
            // reset sys_paths so the new java.library.path is read again
            Field fieldSysPath = ClassLoader.class.getDeclaredField( "sys_paths" );
            fieldSysPath.setAccessible( true );
            // Nulling the cached sys_paths makes the class loader rebuild it from
            // java.library.path on the next native library load. This relies on a private JDK
            // field and throws NoSuchFieldException where that field is absent.
            fieldSysPath.set( null, null );
        }

        // Created after the path change, so any native loading it triggers sees the new path.
        this.ctrl = new MainController();
        this.ctrl.createService(portNumber);
    }

    /** Initialises the Service with portNumber
     *
     * @param portNumber
     */
    public CTEP(int portNumber) throws NoSuchFieldException, IllegalAccessException {
        this.ctrl = new MainController();
        this.ctrl.createService(portNumber);
    }
    /**
     * Will stop the service which will allow no further communication with any terminal.
     */
    public void stopService(){
        this.ctrl.stopService();
    }
    /**
     *Will return all terminals that are currently connected or null if there are none.
     * @return Array of terminals available
     */
    public String[] getAvailableTerminals(){
        List<String> result = this.ctrl.getTerminalIds();
        String [] resultArray = new String[result.size()];
        // Returns null rather than an empty array when nothing is connected. The array is sized to
        // the list, so toArray fills it in place.
        return result.isEmpty() ? null : result.toArray(resultArray);
    }

    private MainController ctrl;
    private String terminalID = null;

    /**
     * Sets the specific terminal where to send the transaction; an empty string or null clears the selection.
     * @param terminalID
     */
    public void setTerminalID(String terminalID){
        // An empty string and null both mean no selection; any other value is stored as given.
        this.terminalID = "".equals(terminalID) ? null : terminalID;
    }

    /**
     *Sends a sale transaction with the given amount and merchant reference to the selected terminal.
     * @param merchantReference
     * @param amount
     */
    public void doTransaction(double amount, String merchantReference){
        // terminalID is null when nothing is selected and is passed on unchanged.
        this.ctrl.doTransaction(amount,merchantReference,terminalID);
    }

    /**
     * Will return true if a connection to the terminal with that spacific ID exists,
     * and false otherwise.
     * @param terminalID
     * @return True if the specific terminal is connected
     */
    public boolean isConnected(String terminalID){
        // Queries the service on every call, so the answer reflects current connections; an
        // unknown ID gives false.
        return ctrl.getTerminalIds().contains(terminalID);
    }

    /**
     *
     * @return DaveResult if the transaction has finished or null if no result is yet received.
     */
    public DaveResult getTransactionResult(){

        // Returns the shared DaveResult, not a copy, once either a sale result or a last-status
        // result is held.
        if(this.ctrl.getDaveResult().holdsTransaction()){
            return this.ctrl.getDaveResult();
        }else
            return null;
    }

   public void requestLatestTransactionResult(){
        // Uses the currently selected terminal. The response is read with getTransactionResult,
        // because hasFinished never becomes true for this request.
        this.ctrl.requestLatestTransationResult(terminalID);
    }

    /**
     *
     * @return True if the transaction is finished or there is an error
     */
    public boolean hasFinished(){
        // waits a second before checking the status
        try {
            // Blocks the caller for one second on every call, which paces polling loops like the
            // one in the class description.
            Thread.sleep(1000);
            return this.ctrl.hasFinished();
        } catch (InterruptedException e) {
            // An interruption is reported as not finished, and the interrupt flag is set again.
            Thread.currentThread().interrupt();
            return false;
        }

    }

    /**
     *Resets the status of the transaction.
     * Status can be idle, has finished or executing transaction
     */
    public void reset(){
        // Also discards any held result, so getTransactionResult returns null afterwards.
        this.ctrl.resetStatus();
    }


    /**
     * Stops the current service, if any, and starts a new one on the given port.
     */
    public void restartService(int portNumber) {
        if(this.ctrl != null) {
            // The old service is stopped before a new one is started on portNumber.
            this.ctrl.stopService();
            this.ctrl = null;
        }
        this.ctrl = new MainController();
        this.ctrl.createService(portNumber);
    }

    /**
     * Cleans up the native service resources.
     */
    public void cleanup() {
        if (this.ctrl != null) {
            // ServiceFactory.cleanup is static, so it is not limited to this instance's service.
            // The controller is kept and stopService is not called.
            this.ctrl.cleanup();
        }
    }
}
