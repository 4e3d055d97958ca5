package com.rensalio.jctep;

/**
 * This class gives as information library version
 *
 */
public class Version {

    /**
     * This read-only static property shows which version of (jc)eP library currently works
     *
     * @return Version number
     */
    public static String getLibraryVersion() {
        // Delegates to ServiceFactory, so this returns whatever that class reports.
        return ServiceFactory.getLibraryVersion();
    }

}
