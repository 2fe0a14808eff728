/*
 * Turns one resolved Bonjour (DNS-SD) service into a LANDeviceEntity. It joins the IPv4 host and
 * port into an "ip:port" address and reads the model from the "md" TXT record.
 */
package com.evririo.aqara.viewmodel

import android.util.Log
import com.github.druk.rx2dnssd.BonjourService
import com.evririo.aqara.device.adddevicepage.bean.LANDeviceEntity
import io.reactivex.functions.Function
import java.net.Inet4Address
import java.util.Objects

object BonjourServiceMapper : Function<BonjourService, LANDeviceEntity> {
    override fun apply(info: BonjourService): LANDeviceEntity {
        Log.d("【DeBugActivity】----" + "MDS", info.serviceName)
        // requireNonNull throws NullPointerException when the service has no IPv4 address, so the
        // mapping fails instead of producing an entity without one.
        val ip = Objects.requireNonNull<Inet4Address>(info.inet4Address).hostAddress
        val port = info.port
        val address = "$ip:$port"
        return LANDeviceEntity().apply {
            model = info.txtRecords["md"]
            this.address = address
            name = info.serviceName
            did = info.serviceName
        }
    }
}
