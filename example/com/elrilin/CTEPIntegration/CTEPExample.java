/*
 * Runs one sale from the command line. It opens the CTEP listener on the given port and polls
 * until a terminal has connected, then selects the first one reported and starts a sale for the
 * given amount and reference. It then loops on hasFinished until the sale ends or that terminal
 * drops. The order matters: setTerminalID comes before doTransaction so the sale has a terminal,
 * and getTransactionResult is read only after hasFinished is true. Both exit paths call
 * stopService, which releases the listening port.
 */
package com.elrilin.CTEPIntegration;

/**
 * The library's example, as CTEP's class comment shows it: starts the service on a port, waits for
 * a terminal, selects it, makes a sale, waits for its end, and prints its DaveResult.
 *
 * <p>Arguments: {@code port amount merchantReference}.</p>
 */
public final class CTEPExample {

    public static void main(String[] args) throws Exception {
        // Exactly three arguments are required, and exit status 2 reports a usage error before any
        // port is opened.
        if (args.length != 3) {
            System.err.println("arguments: port amount merchantReference");
            System.exit(2);
        }
        CTEP api = new CTEP(Integer.parseInt(args[0]));
        System.out.println("listening on port " + args[0] + ", waiting for a terminal");

        String[] terminals;
        // getAvailableTerminals returns null rather than an array while nothing is connected, so
        // null is the loop's test, and the 200 ms pause keeps the poll from spinning.
        while ((terminals = api.getAvailableTerminals()) == null) {
            Thread.sleep(200);
        }
        System.out.println("terminal " + terminals[0]);
        api.setTerminalID(terminals[0]);

        api.doTransaction(Double.parseDouble(args[1]), args[2]);
        while (!api.hasFinished()) {
            // Each pass also checks the selected terminal's link, which gives the loop a second
            // way out that stops the service when the terminal goes away mid-sale.
            if (!api.isConnected(terminals[0])) {
                System.out.println("terminal disconnected");
                api.stopService();
                return;
            }
        }

        DaveResult res = api.getTransactionResult();
        System.out.println("authorized amount: " + res.getAuthorizedAmount());
        System.out.println("card brand: " + new String(res.getCardBrandName())
                + " (" + new String(res.getCardBrandIdentifier()) + ")");
        System.out.println("partial approval: " + res.isPartialApproval());
        System.out.println("signature required: " + res.signatureRequired());
        System.out.println("error: " + new String(res.getErrorCode()) + " " + new String(res.getErrorCauseCode())
                + " " + new String(res.getIncidentCode()));
        System.out.println("merchant text: " + new String(res.getMerchantText()));
        System.out.println("client ticket:\n" + new String(res.getClientTicket()));
        System.out.println("merchant ticket:\n" + new String(res.getMerchantTicket()));
        api.stopService();
    }
}
