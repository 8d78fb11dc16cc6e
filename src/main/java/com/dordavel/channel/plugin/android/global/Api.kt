/*
 * Lazily builds one Retrofit service whose OkHttp interceptor points each request at the
 * configured server and adds the session header when one is set. Both values are read per request,
 * so changing them later needs no rebuild. Public calls wrap the service's observables in
 * ApiCaller, and four of them first pass the returned user through keepingUser.
 */
package com.dordavel.channel.plugin.android.global

import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.network.ApiCaller
import com.dordavel.channel.plugin.android.network.ChannelApi
import com.dordavel.channel.plugin.android.store.UserStore
import io.channel.plugin.android.model.response.ChatSessionBus
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable
import java.io.IOException

/**
 * The chat server's calls. The server is a setting (setServerUrl); until it is set, every call
 * fails as unreachable. Calls that answer with the user keep the user store up to date.
 */
object Api {
    @Volatile
    private var serverUrl: String? = null

    @Volatile
    @JvmStatic
    var session: String? = null

    private val service: ChannelApi by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val server = serverUrl?.toHttpUrl() ?: throw IOException("No chat server is set")
            // Only scheme, host and port are replaced, so any path on the server URL is ignored:
            // for a server with scheme https, no port and path /api, a request for /x goes to port
            // 443 at /x, and the /api part is not used.
            val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            val request = chain.request().newBuilder().url(url)
            // The header is added only when session is non-null, and the value it holds at send
            // time is the one used.
            session?.let { request.header("x-session", it) }
            chain.proceed(request.build())
        }.build()
        Retrofit.Builder()
            .baseUrl("http://chat-server.invalid/")
            .client(client)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ChannelApi::class.java)
    }

    @JvmStatic
    fun setServerUrl(url: String?) {
        serverUrl = url
    }

    /**
     * Calls made directly on this service bypass ApiCaller and keepingUser, so they do not update
     * the user store.
     */
    @JvmStatic
    fun getApi(): ChannelApi = service

    @JvmStatic
    fun getMessengerConnect(name: String) = ApiCaller(service.getMessengerConnect(name))

    @JvmStatic
    fun getHome(channelId: String, page: String, mainChatId: String?) = ApiCaller(service.getHome(channelId, page, mainChatId))

    @JvmStatic
    fun getLoungeMedia(channelId: String, types: List<String>) = ApiCaller(service.getLoungeMedia(channelId, types))

    @JvmStatic
    fun getUserChats(since: String?) = ApiCaller(service.getUserChats(since))

    /** The sessions read go to the open screens, as the server's session events would. */
    @JvmStatic
    fun readAll() = ApiCaller(service.readAll().observeOn(ApiCaller.MAIN)
        .doOnNext { it.sessions.forEach { session -> RxBus.send(ChatSessionBus(session, false)) } }.map { it.user }.keepingUser())

    @JvmStatic
    fun leaveUserChat(chatId: String) = ApiCaller(service.leaveUserChat(chatId).keepingUser())

    @JvmStatic
    fun readUserChat(chatId: String) = ApiCaller(service.read(chatId).keepingUser())

    @JvmStatic
    fun updateUser(fields: Map<String, Any>) = ApiCaller(service.updateUser(fields).keepingUser())

    /**
     * observeOn comes before doOnNext, so the store is set on ApiCaller.MAIN before downstream
     * subscribers see the user; an error skips the store update.
     */
    private fun Observable<User>.keepingUser(): Observable<User> =
        observeOn(ApiCaller.MAIN).doOnNext { UserStore.get().user.set(it) }
}
