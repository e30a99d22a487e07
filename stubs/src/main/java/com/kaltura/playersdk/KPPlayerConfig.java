/* Stand-in for the Kaltura player SDK com.kaltura.playersdk (not served here): only the members this app calls. It plays nothing. */
package com.kaltura.playersdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class KPPlayerConfig {
    private final String serverURL;
    private final String uiConfId;
    private final String partnerId;
    private String entryId;
    private final Map<String, String> flashvars = new LinkedHashMap<>();

    public KPPlayerConfig(String serverURL, String uiConfId, String partnerId) {
        this.serverURL = serverURL;
        this.uiConfId = uiConfId;
        this.partnerId = partnerId;
    }

    public KPPlayerConfig setEntryId(String entryId) {
        this.entryId = entryId;
        return this;
    }

    public KPPlayerConfig addConfig(String key, String value) {
        flashvars.put(key, value);
        return this;
    }

    /** The embed page the SDK's web player would load for this entry. */
    public String getVideoURL() {
        StringBuilder url = new StringBuilder(serverURL)
                .append("/p/").append(partnerId).append("/sp/").append(partnerId).append("00")
                .append("/embedIframeJs/uiconf_id/").append(uiConfId).append("/partner_id/").append(partnerId)
                .append("?iframeembed=true&entry_id=").append(entryId);
        for (Map.Entry<String, String> e : flashvars.entrySet()) {
            url.append("&flashvars[").append(e.getKey()).append("]=").append(e.getValue());
        }
        return url.toString();
    }
}
