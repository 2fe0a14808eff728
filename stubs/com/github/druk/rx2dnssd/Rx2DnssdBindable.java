// Stand-in for com.github.druk.rx2dnssd.Rx2DnssdBindable (the rx2dnssd library, not served by any
// registry): mDNS browsing through Android's bindable DNS-SD daemon. The stand-in has no daemon, so a
// browse finds no service.
package com.github.druk.rx2dnssd;

import android.content.Context;

import com.github.druk.dnssd.DNSSDBindable;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

public class Rx2DnssdBindable {

    private final DNSSDBindable dnssd = new DNSSDBindable();

    public Rx2DnssdBindable(Context context) {
    }

    public DNSSDBindable getDNSSD() {
        return dnssd;
    }

    public Flowable<BonjourService> browse(String regType, String domain) {
        return Flowable.never();
    }

    public FlowableTransformer<BonjourService, BonjourService> resolve() {
        return upstream -> upstream;
    }

    public FlowableTransformer<BonjourService, BonjourService> queryIPRecords() {
        return upstream -> upstream;
    }
}
