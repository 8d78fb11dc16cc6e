package io.channel.plugin.android.extension

import android.content.Context
import com.dordavel.channel.plugin.android.network.ApiCaller
import com.dordavel.channel.plugin.android.util.ResUtils
import rx.Observable

/** The text of a translation key in the plugin's language. */
fun translate(key: String, context: Context): String = ResUtils.getString(context, key)

/** Makes a server call of this observable, with a complete function. */
fun <T> Observable<T>.onComplete(complete: () -> Unit): ApiCaller<T> = ApiCaller(this).onComplete(complete)
