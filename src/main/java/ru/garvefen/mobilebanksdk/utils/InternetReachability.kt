/*
 * Checks reachability by opening a TCP connection to a fixed host on port 443 with a 2000 ms
 * timeout. The check runs on the io scheduler each time the Single is subscribed, and the result
 * is delivered on the main thread.
 */
package ru.garvefen.mobilebanksdk.utils

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.jvm.JvmStatic
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class InternetReachability {
    companion object {
        @JvmStatic
        fun checkConnection(): Single<Boolean> {
            return Single.fromCallable {
                                           var isReachable = false
                                           // Any IOException, including a failed host lookup or a
                                           // timeout, leaves the result false. The socket is
                                           // closed by use in every case.
                                           try {
                                               Socket().use { socket ->
                                                   socket.connect(InetSocketAddress(InetAddress.getByName("www.google.com"), 443), 2000)
                                               }
                                               isReachable = true
                                           } catch (e: IOException) {
                                               // treated as unreachable
                                           }
                                           isReachable
                                       }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

        }
    }
}
