/*
 * Builds the app's HTTP calls on top of ApiService and shapes every reply the same way. A lazily
 * created singleton owns one ApiService from RequestHelper.rxjavaCreate. Each call chains
 * onErrorResumeNext with RXObservable.unknowHostCovert, then the shared RXObservable transformer,
 * then HttpResultFunc, which turns a reply whose success flag is false into an error. The form
 * POST and the GET with parameters first add appid, timestamp and token to the caller's map, then
 * a sign computed over all of them. The other calls send their arguments unchanged.
 */
package com.dalmetra.comm.http.helper;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.dalmetra.comm.base.SPKeyConfig;
import com.dalmetra.comm.comm.GlobalManager;
import com.dalmetra.comm.http.ApiService;
import com.dalmetra.comm.http.RXObservable;
import com.dalmetra.comm.util.DateUtil;
import com.dalmetra.comm.util.LogUtil;
import com.dalmetra.comm.util.Md5Util;
import com.dalmetra.comm.util.SpUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class ApiHelper {
    /**
     * 网络请求接口
     */
    private ApiService apiService;

    private static ApiHelper apiHelper;

    public static ApiHelper getInstance() {
        if (apiHelper == null) {
            apiHelper = new ApiHelper();
        }
        return apiHelper;
    }

    /**
     * The ApiService is created once here and shared by every call made through the singleton.
     */
    private ApiHelper() {
        this.apiService = RequestHelper.rxjavaCreate();
    }

    /**
     * 网络请求GET,回调结果
     */
    public Observable<JsonObject> get(String reqType, Map<String, Object> paramsMap) {

        // Empty header map: this GET adds no headers of its own.
        HashMap<String, Object> headers = new HashMap<>();

        //添加token验签
        long time = System.currentTimeMillis();
        String timeStmap = DateUtil.stampToDate(time, "yyyy-MM-dd HH:mm:ss");

        // These entries are written into the caller's map, so the caller sees them afterwards, and
        // a reused map has the same keys overwritten on the next call.
        paramsMap.put("appid", "spaiandroid");
        paramsMap.put("timestamp", timeStmap);
        paramsMap.put("token", SpUtils.getString(SPKeyConfig.USER_TOKEN, ""));

        // The same value is placed both before and after the sorted parameters inside sign.
        String signString = "YOUR_SIGN_SECRET";

        /**
         * 签名
         */
        String sign = sign(signString, paramsMap);
        // sign is added only after it is computed, so it never hashes itself; changing any other
        // entry after this line would leave it out of date.
        paramsMap.put("sign", sign);

        return apiService.get(headers, reqType, paramsMap)
                .onErrorResumeNext(RXObservable.<JsonObject>unknowHostCovert())
                .compose(RXObservable.<JsonObject>getTransformer()).flatMap(new HttpResultFunc());
    }

    /**
     * 网络请求GET 无参数
     */
    public Observable<JsonObject> get(String reqType) {

        // No appid, timestamp, token or sign is added to this GET.
        return apiService.get(reqType)
                .onErrorResumeNext(RXObservable.<JsonObject>unknowHostCovert())
                .compose(RXObservable.<JsonObject>getTransformer()).flatMap(new HttpResultFunc());
    }


    /**
     * POST
     * json传输方式
     */
    public Observable<JsonObject> post(String reqType, JsonObject jsonObject) {
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Content-Type", "application/x-www-form-urlencoded");
        // The JSON body goes out unsigned through postJosn.
        return apiService.postJosn(reqType, jsonObject)
                .onErrorResumeNext(RXObservable.<JsonObject>unknowHostCovert())
                .compose(RXObservable.<JsonObject>getTransformer()).flatMap(new HttpResultFunc());
    }


    /**
     * POST
     * 添加表单
     */
    public Observable<JsonObject> post(String reqType, Map<String, Object> paramsMap) {
        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        //添加token验签
        paramsMap.put("appid", "spaiandroid");
        // Unlike get, this takes the timestamp from DateUtil.getDate and the token from
        // GlobalManager.
        paramsMap.put("timestamp", DateUtil.getDate());
        paramsMap.put("token", GlobalManager.getInstance().getToken());

        String signString = "YOUR_SIGN_SECRET";

        /**
         * 签名
         */
        String sign = sign(signString, paramsMap);
        paramsMap.put("sign", sign);
        // Hands off to the three-argument post, which logs the signed map and sends it.
        return post(headers, reqType, paramsMap);
    }


    /**
     * POST
     * 添加表单
     */
    public Observable<JsonObject> post(Map<String, Object> headers, String reqType, Map<String, Object> paramsMap) {

        // The logged URL shows every parameter except the token's value, which appendParameter
        // masks.
        LogUtil.d("flag", "----------------->post: 上传数据：" + appendParameter(reqType, paramsMap));
        return apiService.post(headers, reqType, paramsMap)
                .onErrorResumeNext(RXObservable.<JsonObject>unknowHostCovert())
                .compose(RXObservable.<JsonObject>getTransformer()).flatMap(new HttpResultFunc());
    }


    //将集合拼接起来(仅用于日志, token不输出)
    private String appendParameter(String domainUrl, Map<String, Object> parameter) {
        Uri.Builder builder = Uri.parse(domainUrl).buildUpon();
        StringBuilder b = new StringBuilder();
        b.append(domainUrl + "?");
        Iterator<Map.Entry<String, Object>> it = parameter.entrySet().iterator();
        Map.Entry<String, Object> entry;
        while (it.hasNext()) {
            entry = it.next();
            if (entry != null) {
                // The token's value is replaced by *** so it does not appear in the log.
                if ("token".equals(entry.getKey())) {
                    b.append(entry.getKey());
                    b.append("=");
                    b.append("***");
                    b.append("&");
                } else if (entry.getValue() != null) {
                    b.append(entry.getKey());
                    b.append("=");
                    b.append(entry.getValue());
                    b.append("&");
                } else {
                    b.append(entry.getKey());
                    b.append("=");
                    b.append("null");
                    b.append("&");
                }
            }
        }

        // Drops the last character, which is the trailing & or, for an empty map, the ? itself;
        // for example url a with {x=1} gives a?x=1, and an empty map gives just a.
        return b.substring(0, b.length() - 1);
    }


    public Observable<JsonObject> del(String reqType, Map<String, Object> paramsMap) {
        // Sent as a form body on DELETE, with no signing.
        return apiService.del(reqType, paramsMap)
                .onErrorResumeNext(RXObservable.<JsonObject>unknowHostCovert())
                .compose(RXObservable.<JsonObject>getTransformer()).flatMap(new HttpResultFunc());
    }

    public Observable<JsonObject> put(String reqType, Map<String, Object> paramsMap) {
        return apiService.put(reqType, paramsMap)
                .onErrorResumeNext(RXObservable.<JsonObject>unknowHostCovert())
                .compose(RXObservable.<JsonObject>getTransformer()).flatMap(new HttpResultFunc());
    }

    public Observable<JsonObject> put(String reqType) {
        // A PUT with an empty header map and no parameters.
        HashMap<String, Object> headers = new HashMap<>();
        return apiService.put(headers, reqType)
                .onErrorResumeNext(RXObservable.<JsonObject>unknowHostCovert())
                .compose(RXObservable.<JsonObject>getTransformer()).flatMap(new HttpResultFunc());
    }


    public Observable<JsonObject> postUpload(String reqType, MultipartBody.Part body) {
        return apiService.postUpLoad(reqType, body)
                .onErrorResumeNext(RXObservable.<JsonObject>unknowHostCovert())
                .compose(RXObservable.<JsonObject>getTransformer()).flatMap(new HttpResultFunc());
    }


    //密钥 + 按key排序的参数 + 密钥, 取MD5大写
    private static String sign(String signString, Map<String, Object> paramsMap) {

        // Keys are sorted in String order, so with secret S and {b=2, a=1} the text is Sa1b2S,
        // which is then hashed with Md5Util and upper-cased; a null value joins as the text null.
        List<String> keysList = new ArrayList<>();

        keysList.addAll(paramsMap.keySet());
        Collections.sort(keysList);

        String joined = signString;
        for (String key : keysList) {
            joined += key + paramsMap.get(key);
        }
        joined = joined + signString;
        return Md5Util.md5(joined).toUpperCase();
    }

}
