/*
 * Wraps each server endpoint the app calls as an RxJava Observable of a typed entity. Every method
 * hands the request to the shared ApiHelper instance, as a POST of the caller's parameter map, a
 * GET with no body, or a multipart upload, and maps the JsonObject it emits through GsonUtil's
 * Gson into one entity class. No state is kept between calls and no scheduler is chosen here, so
 * callers pick threads themselves, as JavaScriptinterface does with RxScheduler.Obs_io_main(). The
 * path string is passed through unchanged, and callers give relative paths such as
 * "user/getUserInfo".
 */
package com.dalmetra.heyun.comm;

import com.google.gson.JsonObject;
import com.dalmetra.comm.http.helper.ApiHelper;
import com.dalmetra.comm.util.GsonUtil;
import com.dalmetra.heyun.entity.AccelerateCardEntity;
import com.dalmetra.heyun.entity.AssetDetailsEntity;
import com.dalmetra.heyun.entity.AssetListEntity;
import com.dalmetra.heyun.entity.BaseEntity;
import com.dalmetra.heyun.entity.CardEntity;
import com.dalmetra.heyun.entity.ExistEntity;
import com.dalmetra.heyun.entity.GoodsDetaliEntity;
import com.dalmetra.heyun.entity.HeadEntity;
import com.dalmetra.heyun.entity.LoginEntity;
import com.dalmetra.heyun.entity.MineEntity;
import com.dalmetra.heyun.entity.PayEntity;
import com.dalmetra.heyun.entity.RecordEntity;
import com.dalmetra.heyun.entity.SendCodeEntity;
import com.dalmetra.heyun.entity.SettlEntity;
import com.dalmetra.heyun.entity.UserInfoEntity;
import com.dalmetra.heyun.entity.VersionEntity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class APIHost {
    /**
     * Holds the instance made by the latest getHost call; nothing in this class reads it.
     */
    static APIHost apiHost;
    /**
     * Each call builds a new APIHost, so every caller works with its own stateless instance.
     */
    public static APIHost getHost(){
         apiHost = new APIHost();
        return apiHost;
    }
    /**
     * Posts the map to the given path and decodes the reply as SendCodeEntity; the map's keys and
     * values are sent as the caller built them.
     */
    public Observable<SendCodeEntity> sendLoginCode(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, SendCodeEntity>() {
            @Override
            public SendCodeEntity apply(JsonObject jsonObject) throws Exception {
                // Decoding happens inside map, so a parse exception thrown here reaches the
                // subscriber as an error instead of an emitted item.
                return GsonUtil.gson().fromJson(jsonObject, SendCodeEntity.class);
            }
        });
    }

    /**
     * Same post-and-decode path as sendLoginCode, with the reply read as LoginEntity.
     */
    public Observable<LoginEntity> login(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, LoginEntity>() {
            @Override
            public LoginEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject, LoginEntity.class);
            }
        });
    }

    /**
     * JavaScriptinterface calls this with the path "user/getUserInfo" and a userId entry, then
     * adds the token and device to the decoded data before handing it to the page.
     */
    public Observable<UserInfoEntity> getUserInfo(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject,UserInfoEntity>() {
            @Override
            public UserInfoEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject, UserInfoEntity.class);
            }
        });
    }

    /**
     * Decodes into BaseEntity, so only the fields BaseEntity declares are read from the reply.
     */
    public Observable<BaseEntity> setUserInfo(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject,BaseEntity>() {
            @Override
            public BaseEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject, BaseEntity.class);
            }
        });
    }

    public Observable<ExistEntity> getUserExist(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject,ExistEntity>() {
            @Override
            public ExistEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject, ExistEntity.class);
            }
        });
    }

    /**
     * The reply is read as VersionEntity; any comparison with BuildConfig's version values is left
     * to the caller.
     */
    public Observable<VersionEntity> getVersion(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject,VersionEntity>() {
            @Override
            public VersionEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject, VersionEntity.class);
            }
        });
    }

    /**
     * Returns the reply as CardEntity; employUserProp below posts to a caller-given path and reads
     * only a BaseEntity back.
     */
    public Observable<CardEntity> getUserProp(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject,CardEntity>() {
            @Override
            public CardEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject, CardEntity.class);
            }
        });
    }

    /**
     * Same transport as getUserProp, but the reply is read as BaseEntity only.
     */
    public Observable<BaseEntity> employUserProp(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject,BaseEntity>() {
            @Override
            public BaseEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject, BaseEntity.class);
            }
        });
    }
    /**
     * The only GET here: it takes no parameter map, so anything the server needs must already be
     * in the path string.
     */
    public Observable<MineEntity> userHome(String url) {
        return ApiHelper.getInstance().get(url).map(new Function<JsonObject, MineEntity>() {
            @Override
            public MineEntity apply(JsonObject jsonObject) throws Exception {
                // MineEntity decoding runs the same way as in the POST methods, on whatever thread
                // emits the JsonObject.
                return GsonUtil.gson().fromJson(jsonObject, MineEntity.class);
            }
        });
    }

    /**
     * Posts the map and reads the reply into GoodsDetaliEntity.
     */
    public Observable<GoodsDetaliEntity> goodsDetails(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject,GoodsDetaliEntity>() {
            @Override
            public GoodsDetaliEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject, GoodsDetaliEntity.class);
            }
        });
    }

    /**
     * forcedReturn, postBid, employProp, applyTransfer, recallTransfer, getPayData, postRetrieve
     * and checkAuction share this shape: a POST, then decoding into BaseEntity.
     */
    public Observable<BaseEntity> forcedReturn(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, BaseEntity>() {
            @Override
            public BaseEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,BaseEntity.class);
            }
        });
    }

    /**
     * The reply is read as BaseEntity, so a bid's outcome is only what that type's fields carry.
     */
    public Observable<BaseEntity> postBid(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, BaseEntity>() {
            @Override
            public BaseEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,BaseEntity.class);
            }
        });
    }

    /**
     * auctionRecord, settleAccounts, pay, getAssetList, getPropList and getAssetDetails differ
     * only in the entity class the reply is decoded into.
     */
    public Observable<RecordEntity> auctionRecord(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, RecordEntity>() {
            @Override
            public RecordEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,RecordEntity.class);
            }
        });
    }
    public Observable<SettlEntity> settleAccounts(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, SettlEntity>() {
            @Override
            public SettlEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,SettlEntity.class);
            }
        });
    }
    /**
     * Returns the server's reply as PayEntity; no payment SDK is invoked here, unlike in
     * PayTypeConfig.
     */
    public Observable<PayEntity> pay(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, PayEntity>() {
            @Override
            public PayEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,PayEntity.class);
            }
        });
    }
    public Observable<AssetListEntity> getAssetList(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, AssetListEntity>() {
            @Override
            public AssetListEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,AssetListEntity.class);
            }
        });
    }
    /**
     * Decodes into AccelerateCardEntity, a different type from the CardEntity that getUserProp
     * returns.
     */
    public Observable<AccelerateCardEntity> getPropList(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, AccelerateCardEntity>() {
            @Override
            public AccelerateCardEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,AccelerateCardEntity.class);
            }
        });
    }
    public Observable<BaseEntity> employProp(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, BaseEntity>() {
            @Override
            public BaseEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,BaseEntity.class);
            }
        });
    }
    /**
     * Decoded as BaseEntity like recallTransfer below; the two differ only in the path and map the
     * caller passes.
     */
    public Observable<BaseEntity> applyTransfer(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, BaseEntity>() {
            @Override
            public BaseEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,BaseEntity.class);
            }
        });
    }

    public Observable<BaseEntity> recallTransfer(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, BaseEntity>() {
            @Override
            public BaseEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,BaseEntity.class);
            }
        });
    }

    public Observable<AssetDetailsEntity> getAssetDetails(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, AssetDetailsEntity>() {
            @Override
            public AssetDetailsEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,AssetDetailsEntity.class);
            }
        });
    }

    public Observable<BaseEntity> getPayData(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, BaseEntity>() {
            @Override
            public BaseEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,BaseEntity.class);
            }
        });
    }

    public Observable<BaseEntity> postRetrieve(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, BaseEntity>() {
            @Override
            public BaseEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,BaseEntity.class);
            }
        });
    }

    /**
     * Uploads one file as a multipart part rather than a parameter map, through ApiHelper's
     * postUpload.
     */
    public Observable<HeadEntity> upLoadImg(String url, File file) {
        // The whole file becomes the part body, labelled with the multipart/form-data media type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is named "file" and carries the file's own name as its filename, so the
        // server sees the local name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return ApiHelper.getInstance().postUpload(url,body).map(new Function<JsonObject,HeadEntity>() {
            @Override
            public HeadEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject, HeadEntity.class);
            }
        });
    }

    /**
     * JavaScriptinterface posts auctionId and userId to "goods/in/auction/detail" here and treats
     * any emitted item as success; failures must arrive as errors, whose message it compares.
     */
    public Observable<BaseEntity> checkAuction(String url, Map<String,Object> map) {
        return ApiHelper.getInstance().post(url,map).map(new Function<JsonObject, BaseEntity>() {
            @Override
            public BaseEntity apply(JsonObject jsonObject) throws Exception {
                return GsonUtil.gson().fromJson(jsonObject,BaseEntity.class);
            }
        });
    }

}
