/*
 * Sends one encrypted UDP command to a device and emits its decrypted reply through an RxJava
 * Single. The payload is encrypted with Lumisdk and sent over the given Network to the host:port
 * in deviceIp. The socket then waits up to five seconds for one datagram, and a reply is decrypted
 * and acknowledged with an encrypted {"ack":1} on the same socket. Failures are reported as
 * ApiException with code -1. The socket is closed, and any process-wide network binding undone,
 * before the method returns.
 */
package com.evririo.aqara.viewmodel

import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.drabevan.external.http.exception.ApiException
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import lumisdk.Lumisdk

class UdpCommandSubscriber(
    private val deviceIp: String,
    private val payload: String,
    private val network: Network
) : SingleOnSubscribe<String> {


    override fun subscribe(emitter: SingleEmitter<String>) {
        if (TextUtils.isEmpty(deviceIp)) {
            emitter.onError(ApiException(-1, "deviceIP is empty"))
            return
        }
        // deviceIp must have the form "host:port". A value with no colon makes values[1] throw,
        // and a non-numeric port throws NumberFormatException, both before the socket is created.
        val values = deviceIp.split(":")
        val port = values[1].toInt()
        val host = InetAddress.getByName(values[0])
        val data = payload.toByteArray()
        val encryptedData = Lumisdk.getEncryptedData(data)
        val sock = DatagramSocket()
        // receive blocks at most 5000 ms before throwing SocketTimeoutException.
        sock.soTimeout = 5000
        var response = ""
        // true only when the process default network was switched and must be restored
        var reSetProcess = false
        try {
            var socketTimeoutException: SocketTimeoutException? = null
            var socketException: Exception? = null
            try {
                val packetSend = DatagramPacket(encryptedData, encryptedData.size, host, port)
                // From API 22 on, only this socket is routed over the network. Older versions
                // switch the whole process, which the finally block reverts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    network.bindSocket(sock)
                    reSetProcess = false
                } else {
                    reSetProcess = ConnectivityManager.setProcessDefaultNetwork(network)
                }
                // A datagram larger than 102400 bytes is cut to the buffer size.
                val receiveData = ByteArray(102400)
                val packetReceived = DatagramPacket(receiveData, receiveData.size)
                sock.send(packetSend)
                sock.receive(packetReceived)
                //获取返回字节的长度
                val packetLength = packetReceived.length
                // Only the first packetLength bytes are decrypted, since the rest of the buffer
                // holds no reply data.
                val bytes = Lumisdk.getDecryptedDataWithLen(packetReceived.data, packetLength.toLong())
                val result = String(bytes)
                response = result
                answerRequest(sock, host, port)
            } catch (timeOutExp: SocketTimeoutException) {
                socketTimeoutException = timeOutExp
            } catch (e: Exception) {
                socketException = e
            }
            val exp = socketException
            if (socketTimeoutException != null && response.isEmpty()) {
                emitter.onError(ApiException(-1, socketTimeoutException.message))
            } else if (socketException != null) {
                emitter.onError(ApiException(-1, exp?.message))
            }
        } finally {
            sock.close()
            if (reSetProcess) {
                ConnectivityManager.setProcessDefaultNetwork(null)
            }
        }
        emitter.onSuccess(response)
    }

    private fun answerRequest(sock: DatagramSocket, host: InetAddress?, port: Int) {
        val result = JSONObject()
        result["ack"] = 1
        val resultStr = result.toString()
        val bytes = resultStr.toByteArray()
        val encryptedData = Lumisdk.getEncryptedData(bytes)
        val packetSend = DatagramPacket(encryptedData, encryptedData.size, host, port)
        sock.send(packetSend)
    }
}
