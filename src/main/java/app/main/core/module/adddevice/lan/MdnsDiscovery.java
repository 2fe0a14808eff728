package app.main.core.module.adddevice.lan;

import com.github.druk.rx2dnssd.BonjourService;
import com.github.druk.rx2dnssd.Rx2DnssdBindable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.common.base.context.AppContext;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds the devices on the local network that announce a service type over mDNS.
 */
public final class MdnsDiscovery {

    public static final MdnsDiscovery INSTANCE = new MdnsDiscovery();

    private MdnsDiscovery() {
    }

    /**
     * The services of the type, resolved with their addresses, gathered one second at a time; a
     * second in which nothing was found emits nothing.
     */
    public Flowable<List<BonjourService>> discover(String serviceType) {
        Rx2DnssdBindable rx2Dnssd = new Rx2DnssdBindable(AppContext.get());
        return rx2Dnssd.browse(serviceType, "local.")
                .compose(rx2Dnssd.resolve())
                .compose(rx2Dnssd.queryIPRecords())
                .subscribeOn(Schedulers.io())
                .buffer(1, TimeUnit.SECONDS)
                .filter(services -> !services.isEmpty());
    }
}
