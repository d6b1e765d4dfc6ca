/*
 * Counts down the host activity's time field one second per tick and shows the remainder in timeTv
 * as a full-width-colon clock string. Each tick updates the host's time fields on the main thread.
 * Once the time reaches zero, the host is finished and ConclusionActivity is launched.
 */
package com.seltarel.hushi.activitys

import android.widget.TextView
import com.seltarel.hushi.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.runCountdown(host: TestDetailActivity) {
    while (host.time > 0 && isActive) {
        // Waiting before the decrement means the first change shows one second after the loop
        // starts.
        delay(1000)
        host.time--
        withContext(Dispatchers.Main) {
            // 清空上次生成的时间
            host.timeStr = ""

            // 满一小时（≥3600 秒）
            when {
                // Any value of 3600 or more shows the same fixed one-hour text; for example, 5000
                // displays 01：00：00.
                host.time >= 3600 -> {
                    host.timeStr = "01：00：00"
                }
                // 分钟/秒部分（1~3599秒）
                host.time in 1..3599 -> {
                    // For example, 125 gives minutes 2 and timeS 5, which displays 00：02：05.
                    val minutes = host.time / 60
                    if (minutes > 0) {
                        host.timeS = host.time - minutes * 60

                        // 拼接分钟
                        host.timeStr += when {
                            minutes >= 10 -> "00：$minutes："
                            minutes in 1..9 -> "00：0$minutes："
                            else -> "00：00："
                        }

                        // 拼接秒数
                        host.timeStr += if (host.timeS >= 10) {
                            "${host.timeS}"
                        } else {
                            "0${host.timeS}"
                        }
                    } else {
                        // 仅显示秒数（无分钟）
                        host.timeS = host.time
                        host.timeStr += when {
                            host.timeS >= 10 -> "00：00：${host.timeS}"
                            else -> "00：00：0${host.timeS}"
                        }
                    }
                }
            }

            // 绑定到 TextView
            host.findViewById<TextView>(R.id.timeTv).text = host.timeStr
        }
    }

    // 协程结束或时间归零后
    if (host.time <= 0) {
        // This end block runs only when the countdown reaches zero.
        host.cardDialog = null
        host.finish()
        if (host.type == "TEST") {
            // At this point time is zero or below.
            ConclusionActivity.startActivity(host.mContext, host.testArray, host.type, host.time)
        } else {
            ConclusionActivity.startActivity(host.mContext, host.testArray, host.type, 0)
        }
    }
}
