// Stand-in for com.github.druk.rx2dnssd.BonjourService (the rx2dnssd library, not served by any
// registry): a discovered mDNS service.
package com.github.druk.rx2dnssd;

import java.net.Inet4Address;
import java.util.Collections;
import java.util.Map;

public class BonjourService {

    private final String serviceName;
    private final Inet4Address inet4Address;
    private final int port;
    private final Map<String, String> txtRecords;

    /**
     * The library builds this class with its Builder; this public constructor exists only in the
     * stub.
     */
    public BonjourService(String serviceName, Inet4Address inet4Address, int port, Map<String, String> txtRecords) {
        this.serviceName = serviceName;
        this.inet4Address = inet4Address;
        this.port = port;
        this.txtRecords = txtRecords == null ? Collections.<String, String>emptyMap() : txtRecords;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Inet4Address getInet4Address() {
        return inet4Address;
    }

    public int getPort() {
        return port;
    }

    public Map<String, String> getTxtRecords() {
        return txtRecords;
    }
}
