/*
 * Each method returns a Retrofit Call that the caller must run with execute or enqueue. The
 * endpoints cover account actions, word paging and change paging with a since stamp, the synced
 * content (pages, developers, notifications) and suggestions.
 */
package com.galvizo.yaatoydictionary.network;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The dictionary server's HTTP API. Every reply is read as an untyped JSON object. The token goes
 * in the X-Auth-Token header; a null header or query value is left out of the request.
 */
public interface ApiService {

    @POST("api/auth/register")
    Call<Map<String, Object>> register(@Body Map<String, String> body);

    @POST("api/auth/login")
    Call<Map<String, Object>> login(@Body Map<String, String> body);

    @POST("api/auth/logout")
    Call<Map<String, Object>> logout(@Header("X-Auth-Token") String token);

    @POST("api/auth/profile")
    Call<Map<String, Object>> updateProfile(@Header("X-Auth-Token") String token,
                                            @Body Map<String, String> body);

    @POST("api/auth/change-password")
    Call<Map<String, Object>> changePassword(@Header("X-Auth-Token") String token,
                                             @Body Map<String, String> body);

    @POST("api/auth/delete-account")
    Call<Map<String, Object>> deleteAccount(@Header("X-Auth-Token") String token,
                                            @Body Map<String, String> body);

    /**
     * Along with the token, device and app version details go as query values; any that are null
     * are omitted.
     */
    @GET("api/auth/me")
    Call<Map<String, Object>> authMe(@Header("X-Auth-Token") String token,
                                     @Query("device_id") String deviceId,
                                     @Query("app_version_name") String versionName,
                                     @Query("app_version_code") String versionCode,
                                     @Query("app_os") String os);

    /**
     * page and per_page are primitives, so they are always sent. q and since may be null to list
     * all words or skip the stamp filter.
     */
    @GET("api/words")
    Call<Map<String, Object>> getWords(@Query("page") int page,
                                       @Query("per_page") int perPage,
                                       @Query("q") String query,
                                       @Query("since") String since);

    /**
     * Changes since the stamp, paged like getWords.
     */
    @GET("api/sync/changes")
    Call<Map<String, Object>> getSyncChanges(@Query("page") int page,
                                             @Query("per_page") int perPage,
                                             @Query("since") String since);

    @GET("api/content/pages")
    Call<Map<String, Object>> getContentPages();

    @GET("api/developers")
    Call<Map<String, Object>> getDevelopers();

    /**
     * userId is a boxed Integer, so null leaves it out of the query, unlike the page numbers.
     */
    @GET("api/notifications")
    Call<Map<String, Object>> getNotifications(@Query("since") String since,
                                               @Query("user_id") Integer userId,
                                               @Header("X-Auth-Token") String token);

    /**
     * This endpoint takes no token header, so a suggestion can be sent without a session.
     */
    @POST("api/suggestions")
    Call<Map<String, Object>> postSuggestion(@Body Map<String, String> body);
}
