/*
 * Declares the Retrofit endpoints the HTTP layer calls. Each one takes its target as an @Url
 * argument, so one interface serves any path. The methods differ only in how arguments travel:
 * query maps for GET, PUT and DELETE, form fields for POST, PUT and one DELETE, a JSON body,
 * multipart parts, or extra headers from a @HeaderMap. Every method except the streaming download
 * returns an Observable of JsonObject, and ApiHelper chains its error conversion, shared
 * transformer and HttpResultFunc onto that.
 */
package com.dalmetra.comm.http;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * get取值
     */
    @GET
    Observable<JsonObject> get(@Url String reqType);

    /**
     * get取值
     */
    @GET
    Observable<JsonObject> get(@Url String reqType, @QueryMap Map<String, Object> map);

    /**
     * Each header map entry becomes a request header, and the URL is used exactly as given, with
     * no query added.
     */
    @GET
    Observable<JsonObject> get(@HeaderMap Map<String, Object> headers, @Url String reqType);

    /**
     * Combines the caller's headers with query parameters appended to the URL; ApiHelper's signed
     * GET passes an empty header map here.
     */
    @GET
    Observable<JsonObject> get(@HeaderMap Map<String, Object> headers, @Url String reqType, @QueryMap Map<String, Object> map);

    /**
     * http流读写 下载
     */
    @GET
    @Streaming
    Observable<ResponseBody> postStream(@Url String fileUrl);

    /**
     * 添加
     */
    @POST
    Observable<JsonObject> postJosn(@Url String reqType, @Body JsonObject jsonObject);

    /**
     * Form overload with String values; the fields are sent url-encoded in the POST body.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> post(@Url String url, @FieldMap Map<String, String> fieldMap);

    /**
     * ApiHelper's form posts end here, after the signed parameters have been put into the map.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> post(@HeaderMap Map<String, Object> headers, @Url String url, @FieldMap Map<String, Object> paramsMap);

    /**
     * 删除
     * The field map is a form body, which @DELETE alone does not allow.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Observable<JsonObject> del(@Url String url, @FieldMap Map<String, Object> paramsMap);

    /**
     * A plain DELETE that carries its parameters as query strings, so the request has no form
     * body.
     */
    @DELETE
    Observable<JsonObject> del(@Url String reqType, @HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> paramsMap);

    @DELETE
    Observable<JsonObject> delByHeader(@Url String reqType, @HeaderMap Map<String, String> headers);

    /**
     * 更新
     */
    @FormUrlEncoded
    @PUT
    Observable<JsonObject> put(@Url String reqType, @FieldMap Map<String, Object> fieldMap);

    /**
     * A PUT that carries only headers and the URL; ApiHelper.put(reqType) calls it with an empty
     * header map.
     */
    @PUT
    Observable<JsonObject> put(@HeaderMap Map<String, Object> headers, @Url String reqType);

    @PUT
    Observable<JsonObject> put(@HeaderMap Map<String, Object> headers, @Url String reqType, @QueryMap Map<String, Object> paramsMap);


    /**
     * 上传
     */
    @Multipart
    @POST
    Observable<JsonObject> postUpLoad(@Url String reqType, @Part MultipartBody.Part body);

    /**
     * 上传
     */
    @Multipart
    @POST
    Observable<JsonObject> postUpLoad(@Url String reqType, @Part List<MultipartBody.Part> imagePartList);

    /**
     * 上传
     */
    @Multipart
    @POST
    Observable<JsonObject> postUpLoad(@Url String reqType, @Header("parameters") String parameters, @Part MultipartBody.Part body);

    /**
     * Sends one file part, plus each PartMap entry as its own named part, with headers taken from
     * the map.
     */
    @Multipart
    @POST
    Observable<JsonObject> postUpLoad(@HeaderMap Map<String, Object> headers, @Url String reqType, @Part MultipartBody.Part body, @PartMap Map<String, RequestBody> map);

}
