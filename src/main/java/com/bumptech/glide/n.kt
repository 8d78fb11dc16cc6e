/*
 * Runs one of several unrelated jobs, chosen by the integer tag a_2, against the object held in
 * b_2, which each branch casts to the type it expects. The jobs range from simple counter and task
 * updates to a timed check of page loading, which compares network type and received traffic and
 * may schedule a follow-up timer. Tag and object are fixed at construction and never change, so
 * the creator must pair each tag with the matching object type or the cast in run throws
 * ClassCastException.
 */
package com.bumptech.glide

import android.net.TrafficStats
import android.os.CancellationSignal
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.ASMActivity
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.FingerprintAuthenticator
import com.skt.fido.uaf.tidclient.util.AdvertisingIdCallback
import com.skt.fido.uaf.tidclient.util.AdvertisingIdTask
import com.skt.fido.uaf.tidclient.util.ByteUtils
import com.skt.fido.uaf.tidclient.util.Logger2
import com.skt.tid.StringResources
import com.weldano.tdeal.IdleTimerTask
import com.weldano.tdeal.MainActivity
import com.weldano.tdeal.MainLooperTimerTask
import java.io.IOException
import java.util.Timer
import java.util.UUID

/**
 * A tag with no branch in run makes the call do nothing.
 */
class n(@JvmField val b_2: Any?, @JvmField val a_2: Int) : Runnable {

    constructor(
        key: com.google.android.gms.common.api.internal.k,
        payload: com.bumptech.glide.load.resource.transcode.HttpError
    ) : this(payload, 7)

    /**
     * The listener is read and invoked while holding the task's own lock object, so both happen
     * under that lock; a null listener means nothing is called.
     */
    private fun a() {
        val task = this.b_2 as com.google.android.gms.tasks.k
        val lock = task.b
        synchronized(lock) {
            val listener = task.d as com.google.android.gms.tasks.OnCanceledListener?
            if (listener != null) {
                listener.onCanceled()
            }
        }
    }

    override fun run() {
        when (a_2) {
            2 -> {
                val watchdog = b_2 as com.github.anrwatchdog.f
                // The increment wraps instead of overflowing: with g at Int.MAX_VALUE - 1, g + 1
                // equals Int.MAX_VALUE and the modulo turns it into 0, so the counter never goes
                // negative.
                watchdog.g = (watchdog.g + 1) % Int.MAX_VALUE
                return
            }
            3 -> {
                val task = b_2 as com.google.android.gms.tasks.TaskCompletionSource
                val timeout = IOException("TIMEOUT")
                // Completes the task source with an IOException whose message is TIMEOUT, so
                // anyone waiting on its task sees a failure rather than a result.
                task.setException(timeout)
                return
            }
            7 -> {
                throw NullPointerException()
            }
            8 -> {
                val stats = b_2 as com.google.android.gms.stats.a
                stats.d()
                return
            }
            9 -> {
                a()
                return
            }
            10 -> {
                Logger2.e(
                    FingerprintAuthenticator.TAG,
                    "FIDO Processing Timeout Event Received"
                )

                val authenticator: FingerprintAuthenticator = b_2 as FingerprintAuthenticator

                val keystore = authenticator.keyStore
                val signal: CancellationSignal? = keystore.c_2 as CancellationSignal?
                if (signal != null) {
                    signal.cancel()
                    keystore.c_2 = null
                }

                val asmActivity: ASMActivity = authenticator.asmActivity
                // Reports status code 3 to the ASM activity together with the localized timeout
                // text.
                asmActivity.showVerificationStatus(
                    3,
                    asmActivity.applicationContext.getString(StringResources.fido_combo_time_out)
                )
            }

            11 -> {
                ByteUtils.adidLoaded = true
                Logger2.e(
                    "ADID",
                    "GET ADID : " + ByteUtils.adid
                )
                val task = b_2 as AdvertisingIdTask

                val context = task.context
                var adid: String? = ByteUtils.adid
                // TextUtils.isEmpty is true for both null and an empty string, so a missing
                // identifier is replaced by a random UUID and adid is non-null from here on.
                if (TextUtils.isEmpty(adid)) {
                    adid = UUID.randomUUID().toString()
                }

                val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                if (adid != null) {
                    editor.putString("PREF_PROVIDER_ADID", adid.toString())
                    // commit writes synchronously, so the identifier is stored before the callback
                    // below receives it.
                    editor.commit()
                }

                val callback: AdvertisingIdCallback? = task.callback
                if (callback != null) {
                    // The callback gets the same value that was stored, whether it was loaded or
                    // generated.
                    callback.onResult(adid)
                }
                return
            }

            12 -> {
                val holder = b_2 as com.bumptech.glide.load.resource.gif.MainMessageHandler
                MainActivity.hideBanner(holder.activity)
                // INVISIBLE hides the overlay but keeps its space in the layout.
                holder.activity.overlayLayout.visibility = View.INVISIBLE
                return
            }
            13 -> {
                val idle = b_2 as IdleTimerTask
                var main = idle.activity
                // When the web view is null the whole check is skipped.
                if (main.webView != null) {
                    var networkType = com.google.android.gms.common.internal.service.b.networkType(main.applicationContext)
                    com.google.android.gms.common.internal.service.b.a(String.format("networkType %d", networkType))
                    var current = idle.activity
                    // Any network type other than 0 or 1 stops loading and shows a retry dialog at
                    // once.
                    if (!(networkType == 0) && !(networkType == 1)) {
                        current.webView.stopPageLoading()
                        MainActivity.showRetryDialog(current, "네트워크 상태를 확인해주세요.")
                    } else if (!current.webView.isPageStarted) {
                        // The page has not started yet, so types 0 and 1 each stop loading and
                        // show their own retry message.
                        if (networkType == 0) {
                            current.webView.stopPageLoading()
                            MainActivity.showRetryDialog(current, "페이지 접속이 원활하지 않습니다.")
                        } else if (networkType == 1) {
                            current.webView.stopPageLoading()
                            MainActivity.showRetryDialog(current, "와이파이 연결이 원활하지 않습니다.\n와이파이 설정을 확인해주세요.")
                        }
                    } else {
                        // megabits received since the stored byte count, measured over 10 seconds
                        val rxbytes: Double = (TrafficStats.getTotalRxBytes() - idle.startRxBytes) / 1024.0 / 1024.0 * 8.0
                        val timeDiff: Double = 10.0
                        // Worked example: 5 MB received gives 5 × 8 = 40 megabits, and 40 / 10 = 4
                        // mbps; the 10 seconds is a fixed figure, not a measured interval.
                        val mbps: Double = (rxbytes / timeDiff)
                        com.google.android.gms.common.internal.service.b.a(String.format("rxbytes : %f / time : %f / mbps : %f", rxbytes, timeDiff, mbps))
                        // Truncation makes any total below one megabit, about 128 KB, count as
                        // zero, which is handled like a stalled load.
                        if (rxbytes.toInt() == 0) {
                            if (networkType == 0) {
                                current.webView.stopPageLoading()
                                MainActivity.showRetryDialog(current, "페이지 접속이 원활하지 않습니다.")
                            } else if (networkType == 1) {
                                current.webView.stopPageLoading()
                                MainActivity.showRetryDialog(current, "와이파이 연결이 원활하지 않습니다.\n와이파이 설정을 확인해주세요.")
                            }
                        } else if (mbps <= 20.0) {
                            // Traffic is flowing but slowly, so the overlay is brought to the
                            // front and loading is allowed to continue.
                            MainActivity.hideBanner(current)
                            current.overlayLayout.visibility = View.VISIBLE
                            current.overlayLayout.bringToFront()

                            // Wait time is the time 120 megabits would take, minus 10 s: at 4
                            // mbps, 120 / 4 = 30 gives 20000 ms; at 1 mbps, 110000 ms is later
                            // capped to 50000; at 12 mbps or more the result is 0 or less and no
                            // timer is set.
                            var addTime = (120.0 / mbps).toInt() * 1000 - 10000
                            com.google.android.gms.common.internal.service.b.a("addTime : " + addTime)
                            if (addTime > 0) {
                                val maxTimeOut = 50000
                                // ms
                                val timerTime: Int = Math.min(addTime, maxTimeOut)
                                TrafficStats.getTotalRxBytes()
                                com.google.android.gms.common.internal.service.b.a("addTimerTime timerTime : " + timerTime)
                                // A new Timer and task are stored on the activity, and the task
                                // fires once after timerTime milliseconds.
                                current.timer = Timer()
                                val timerTask = MainLooperTimerTask(current)
                                current.timerTask = timerTask
                                current.timer.schedule(
                                    timerTask, timerTime.toLong()
                                )
                            }
                        } else {
                            // Faster than 20 mbps while the page is still pending is treated as a
                            // failed load.
                            current.webView.stopPageLoading()
                            MainActivity.showRetryDialog(current, "페이지 접속이 원활하지 않습니다.")
                        }
                    }
                }
                return

            }
            14 -> {
                // 시간초과
                val who = b_2 as MainLooperTimerTask
                var main = who.activity
                // With a web view present, the current network type is only logged, and loading is
                // stopped and the retry dialog shown regardless of its value.
                if (main.webView != null) {
                    com.google.android.gms.common.internal.service.b.a(
                        String.format(
                            "networkType %d",
                            com.google.android.gms.common.internal.service.b.networkType(main.applicationContext)
                        )
                    )
                    main.webView.stopPageLoading()
                    MainActivity.showRetryDialog(main, "네트워크 상태를 확인해주세요.")
                }
                return
            }
        }

    }
}
