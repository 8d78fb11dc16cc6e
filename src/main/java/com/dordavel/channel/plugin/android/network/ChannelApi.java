/*
 * Retrofit builds this interface. Each method returns an RxJava Observable, which ApiCaller runs
 * off the main thread. Path parameters fill the braces in the relative URLs, and body maps are
 * serialised as the request body.
 */
package com.dordavel.channel.plugin.android.network;

import com.dordavel.channel.plugin.android.model.bundle.HomeBundle;
import com.dordavel.channel.plugin.android.model.repo.LoungeMediaRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo;
import com.dordavel.channel.plugin.android.model.rest.AppMessengerUri;
import com.dordavel.channel.plugin.android.model.rest.Language;
import com.dordavel.channel.plugin.android.model.rest.User;

import java.util.List;
import java.util.Map;

import io.channel.plugin.android.model.response.ProfileSchemaResponse;
import io.channel.plugin.android.model.response.ReadAllResponse;
import kotlin.Unit;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The chat server's calls, as the plugin makes them. After boot, each call carries the session the
 * boot answered with.
 */
public interface ChannelApi {
    /**
     * The plugin key goes into the path. The body map carries the boot fields. The answer holds
     * the session, channel, user and managers.
     */
    @POST("app/plugins/{pluginKey}/boot")
    Observable<BootResponse> boot(@Path("pluginKey") String pluginKey, @Body Map<String, String> body);

    @PUT("app/users/me/push-token")
    Observable<Unit> putPushToken(@Body Map<String, String> body);

    /**
     * Sends only the fields in the map and answers with the user as the server now has it.
     */
    @PATCH("app/users/me")
    Observable<User> updateUser(@Body Map<String, Object> fields);

    /**
     * Retrofit leaves out any query parameter whose value is null, so a null page or main chat id
     * is simply not sent.
     */
    @GET("app/home")
    Observable<HomeBundle> getHome(@Query("channelId") String channelId, @Query("page") String page, @Query("mainChatId") String mainChatId);

    /**
     * Retrofit repeats the types parameter once for each list entry, for example types=a&types=b.
     * An empty list sends none.
     */
    @GET("app/channels/{channelId}/lounge-media")
    Observable<LoungeMediaRepo> getLoungeMedia(@Path("channelId") String channelId, @Query("types") List<String> types);

    @GET("app/app-messengers/{name}/connect")
    Observable<AppMessengerUri> getMessengerConnect(@Path("name") String name);

    /**
     * A null since leaves the parameter out of the request.
     */
    @GET("app/user-chats")
    Observable<UserChatsRepo> getUserChats(@Query("since") String since);

    @PUT("app/user-chats/read-all")
    Observable<ReadAllResponse> readAll();

    @PUT("app/user-chats/{chatId}/read")
    Observable<User> read(@Path("chatId") String chatId);

    @DELETE("app/user-chats/{chatId}")
    Observable<User> leaveUserChat(@Path("chatId") String chatId);

    @GET("app/languages")
    Observable<List<Language>> getAvailableLanguages();

    @GET("app/channels/{channelId}/follow-up-schemas")
    Observable<ProfileSchemaResponse> getFollowUpSchemas(@Path("channelId") String channelId);

    /**
     * All three path parts are required. A null url leaves the query out.
     */
    @POST("app/marketing/{type}/{id}/{event}")
    Observable<Unit> sendMarketingEvent(@Path("type") String type, @Path("id") String id, @Path("event") String event, @Query("url") String url);
}
