// Stand-in for com.github.druk.dnssd.DNSSDBindable (the dnssd library under rx2dnssd, not served by any
// registry): the handle on Android's bindable DNS-SD daemon. The stand-in has no daemon.
package com.github.druk.dnssd;

public class DNSSDBindable {

    /** Tells the daemon that this client has stopped its services. */
    public void onServiceStopped() {
    }
}
