/* Stand-in for the Kaltura player SDK com.kaltura.playersdk (not served here): only the members this app calls. It plays nothing. */
package com.kaltura.playersdk.types;

public class KPError {
    private final String errorMsg;

    public KPError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
