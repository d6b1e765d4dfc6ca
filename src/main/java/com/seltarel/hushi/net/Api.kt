package com.seltarel.hushi.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.seltarel.hushi.beans.MineDataBean
import com.seltarel.hushi.beans.PlayDetailBean
import com.seltarel.lib_base.funinterfaces.IBaseRequestImp
import com.seltarel.lib_base.net.BaseBack
import com.seltarel.lib_base.utils.SPUtil
import com.seltarel.lib_base.utils.ToastUtil
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The server's calls. Each request runs on its own thread and sends the stored token; an answer with
 * code 200 reaches the callback on the main thread. An error answer shows the server's msg, an
 * unreachable server shows nothing; neither calls the callback.
 * The address is the system property "hushi.server", read when the call is made (runs and tests point it
 * at the stand-in).
 */
class Api(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This is read on each request's thread, so a change also reaches requests started but not yet
     * connected.
     */
    private var redirect = true

    fun setRedirect(redirect: Boolean) {
        this.redirect = redirect
    }

    fun login(phone: String, password: String, back: IBaseRequestImp<BaseBack>) =
        send("POST", "/api/login", mapOf("phone" to phone, "password" to password), BaseBack::class.java, back)

    fun mineData(back: IBaseRequestImp<MineDataBean>) =
        send("GET", "/api/user/info", mapOf(), MineDataBean::class.java, back)

    fun editMineData(nickname: String, introduction: String, back: IBaseRequestImp<BaseBack>) =
        send("POST", "/api/user/edit", mapOf("nickname" to nickname, "introduction" to introduction), BaseBack::class.java, back)

    fun feedBack(content: String, back: IBaseRequestImp<BaseBack>) =
        send("POST", "/api/feedback", mapOf("content" to content), BaseBack::class.java, back)

    fun playDetail(id: String, back: IBaseRequestImp<PlayDetailBean>) =
        send("GET", "/api/play/detail", mapOf("id" to id), PlayDetailBean::class.java, back)

    // data is the server's switch: "1" while payments are on.
    fun getCommand(back: IBaseRequestImp<BaseBack>) =
        send("GET", "/api/command", mapOf(), BaseBack::class.java, back)

    // data is "" while the device is not VIP.
    fun getAllVip(blueId: String, back: IBaseRequestImp<BaseBack>) =
        send("GET", "/api/vip", mapOf("blue_id" to blueId), BaseBack::class.java, back)

    // data is "" when the payment did not go through.
    fun pay(blueId: String, back: IBaseRequestImp<BaseBack>) =
        send("POST", "/api/pay", mapOf("blue_id" to blueId), BaseBack::class.java, back)

    private fun <T> send(method: String, path: String, params: Map<String, String>, type: Class<T>, back: IBaseRequestImp<T>) {
        // The base address is read on the calling thread, so each request keeps the address it was
        // made with.
        val base = System.getProperty("hushi.server", "https://www.service.example")
        Thread {
            try {
                // Values are form-encoded as UTF-8 and keys are sent as they are. For example,
                // content "a b" becomes content=a+b.
                val query = params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
                // GET carries the query in the url and POST writes the same string as its body; a
                // GET with no params ends in a bare "?".
                val conn = URL(if (method == "GET") "$base$path?$query" else base + path).openConnection() as HttpURLConnection
                conn.instanceFollowRedirects = redirect
                conn.requestMethod = method
                // The stored token goes with every call, login included.
                conn.setRequestProperty("token", SPUtil.getString(context, "apptoken", "apptoken_key"))
                if (method == "POST") {
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    conn.outputStream.use { it.write(query.toByteArray()) }
                }
                // A status of 400 or above makes inputStream throw, so no msg is shown for it.
                val json = JsonParser.parseString(conn.inputStream.bufferedReader().use { it.readText() }).asJsonObject
                if (json.get("code").asInt == 200) {
                    // BaseBack is the whole envelope; a bean is its data.
                    val t = Gson().fromJson(if (type == BaseBack::class.java) json else json.get("data"), type)
                    // The callback is posted to the main thread so it may touch views.
                    handler.post { back.onRequestSuccess(t) }
                } else {
                    // An answer without msg throws here and is only logged.
                    val msg = json.get("msg").asString
                    handler.post { ToastUtil.showShort(context, msg) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }
}
