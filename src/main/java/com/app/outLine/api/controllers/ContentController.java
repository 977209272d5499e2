/*
 * Declares backend calls as Retrofit interface methods that are also marked to run as RoboSpice
 * requests through the given SpiceManager. Each method names an HTTP path, a cache key and a cache
 * expiry. The parsed BaseResponse reaches the caller through the RequestListener. The listener's
 * element type T is a free type parameter chosen at the call site, separate from the content type
 * in the declared return.
 */
package com.app.outLine.api.controllers;

import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.db.tables.TFiles;
import com.app.outLine.db.tables.TService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.QueryMap;
import retrofit.http.RoboSpiceCacheExpiry;
import retrofit.http.RoboSpiceCacheKey;
import retrofit.http.RoboSpiceManager;
import retrofit.http.RoboSpiceRequest;
import retrofit.http.RoboSpiceRequestListener;

public interface ContentController {


    /**
     * Sends a multipart POST to the services path. Each entry of pathParams becomes a form part
     * named by its key and holding its value as text.
     */
    @POST("/services")
    @RoboSpiceRequest
    @RoboSpiceCacheExpiry(-1L)
    @RoboSpiceCacheKey("orders/add")
    @Multipart
    <T> BaseResponse<TService> AddservicesLocation
            (
                    @RoboSpiceManager SpiceManager spiceManager,
                    @PartMap Map<String, String> pathParams,
                    @RoboSpiceRequestListener RequestListener<BaseResponse<T>> listener
            );



    /**
     * Takes no parameters, so every home request uses the one constant cache key.
     */
    @GET("/home")
    @RoboSpiceRequest
    @RoboSpiceCacheExpiry(-1L)
    @RoboSpiceCacheKey("home")
    <T> BaseResponse<TContent> GetHome
            (
                    @RoboSpiceManager SpiceManager spiceManager,
                    @RoboSpiceRequestListener RequestListener<BaseResponse<T>> listener
            );

    /**
     * The cache key is joined with the query map, so requests with different parameters are
     * neither aggregated nor cached together.
     */
    @GET("/album/list")
    @RoboSpiceRequest
    @RoboSpiceCacheExpiry(-1L)
    @RoboSpiceCacheKey("album/list")
    <T> BaseResponse<TContent> GetAlbumList
            (
                    @RoboSpiceManager SpiceManager spiceManager,
                    @QueryMap Map<String, String>pathParams,
                    @RoboSpiceRequestListener RequestListener<BaseResponse<T>> listener
            );

    /**
     * Each album and page selected by the query map gets its own key in the same way.
     */
    @GET("/album")
    @RoboSpiceRequest
    @RoboSpiceCacheExpiry(-1L)
    @RoboSpiceCacheKey("album/file")
    <T> BaseResponse<TFiles> GetAlbumImages
            (
                    @RoboSpiceManager SpiceManager spiceManager,
                    @QueryMap Map<String, String> pathParams,
                    @RoboSpiceRequestListener RequestListener<BaseResponse<T>> listener
            );




    /**
     * Passes each map entry as a query parameter on the service list request; the reply is
     * declared with TService content.
     */
    @GET("/services/list")
    @RoboSpiceRequest
    @RoboSpiceCacheExpiry(-1L)
    @RoboSpiceCacheKey("services/list")
    <T> BaseResponse<TService> GetServicesList
            (
                    @RoboSpiceManager SpiceManager spiceManager,
                    @QueryMap Map<String, String>pathParams,
                    @RoboSpiceRequestListener RequestListener<BaseResponse<T>> listener
            );


}
