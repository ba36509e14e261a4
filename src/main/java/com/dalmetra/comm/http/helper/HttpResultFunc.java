/*
 * Turns a parsed reply into either a value or an error, as the flatMap step of every ApiHelper
 * call. A true success flag emits the object unchanged. An error of invalid_token becomes an
 * ApiException with the token-expired code, and any other failure becomes a ResultApiException
 * with the reply's message and error text. Any exception while reading the fields is replaced by
 * an ApiException with the server-data code.
 */
package com.dalmetra.comm.http.helper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalmetra.comm.http.exception.ApiException;
import com.dalmetra.comm.http.exception.ExceptionEnums;
import com.dalmetra.comm.http.exception.ResultApiException;
import com.dalmetra.comm.util.LogUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public class HttpResultFunc implements Function<JsonObject, Observable<JsonObject>> {


    @Override
    public Observable<JsonObject> apply(JsonObject jsonObject) throws Exception {
        try {
            LogUtil.d("flag", "----------------->apply: 返回：" + jsonObject);

            // A missing "success", or a missing "message" when success is false, throws here and is
            // caught below. A missing or null "error" counts as "".
            JsonElement error = jsonObject.get("error");
            if (jsonObject.get("success").getAsBoolean()) {
                return Observable.just(jsonObject);
            } else {

                // Null and JsonNull are checked before the text is read, so a reply without an
                // error field skips this branch instead of throwing.
                if (error != null && !error.isJsonNull() && error.getAsString().equals("invalid_token")) {
                    return Observable.error(new ApiException("Token令牌失效", ExceptionEnums.TOKEN_NOT_COMMON.code));
                }

                return Observable.error(new ResultApiException(jsonObject.get("message").getAsString() == null ? "" : jsonObject.get("message").getAsString(), error == null || error.isJsonNull() ? "" : error.getAsString()));
            }
        } catch (Exception e) {
            // The caught exception is not attached, so every parse failure looks the same to
            // subscribers.
            return Observable.error(new ApiException("系统异常", ExceptionEnums.NOT_SERVER_ERROR.code));
        }
    }
}
