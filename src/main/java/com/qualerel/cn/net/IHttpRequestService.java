/*
 * Declares the Retrofit interface for the backend, covering electric meters, water meters, user
 * accounts and passwords, bills, messages, payment orders and door-lock access. Nearly every call
 * is a POST whose JSON body is wrapped in BaseReqEntity and whose reply is a BaseRespEntity
 * holding a typed payload. The lock endpoints break that pattern: some take bare bodies and return
 * BaseLockRespEntity, and some are GETs whose query string is built from a map. Each method sends
 * a url_name header whose value names a group of endpoints, "normal" for all but the WeChat order
 * call. Paths are relative, so they resolve against the base URL of the Retrofit instance that
 * creates this service.
 */
package com.qualerel.cn.net;

import com.qualerel.cn.entity.AccountBillsReqEntity;
import com.qualerel.cn.entity.AccountMonthRespEntity;
import com.qualerel.cn.entity.AddAmmeterReqEntity;
import com.qualerel.cn.entity.AmmeterBillsMonthEntity;
import com.qualerel.cn.entity.AmmeterNameListEntity;
import com.qualerel.cn.entity.ApplyListRespEntity;
import com.qualerel.cn.entity.ApplyReqEntity;
import com.qualerel.cn.entity.BannerAddressEntity;
import com.qualerel.cn.entity.BaseLockRespEntity;
import com.qualerel.cn.entity.BaseLockRespNewEntity;
import com.qualerel.cn.entity.BaseReqEntity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.BuyElectricityReqEntity;
import com.qualerel.cn.entity.CheckCodeReqEntity;
import com.qualerel.cn.entity.CountDataEntity;
import com.qualerel.cn.entity.CountEntity;
import com.qualerel.cn.entity.DeleteAmmeterReqEntity;
import com.qualerel.cn.entity.GetAmmeterListRespEntity;
import com.qualerel.cn.entity.GetAreaListItemRespEntity;
import com.qualerel.cn.entity.GetCountAmmeterRespEntity;
import com.qualerel.cn.entity.GetOrderInfoReqEntity;
import com.qualerel.cn.entity.GetOrderInfoRespEntity;
import com.qualerel.cn.entity.GetUserInfoRespEntity;
import com.qualerel.cn.entity.MessageListRespEntity;
import com.qualerel.cn.entity.NewClientEntity;
import com.qualerel.cn.entity.OperPermissionRespEntity;
import com.qualerel.cn.entity.OperateSaveReqEntity;
import com.qualerel.cn.entity.RechargeReqEntity;
import com.qualerel.cn.entity.RequestFFOrderEntity;
import com.qualerel.cn.entity.ResetUpdatePassReqEntity;
import com.qualerel.cn.entity.ResponseWXFFOrderEntity;
import com.qualerel.cn.entity.SaveLockReqEntity;
import com.qualerel.cn.entity.SendSMSReqEntity;
import com.qualerel.cn.entity.SetPayPasswordReqEntity;
import com.qualerel.cn.entity.SyncDeviceTokenReqEntity;
import com.qualerel.cn.entity.UpdateAmmeterReqEntity;
import com.qualerel.cn.entity.UpdatePassReqEntity;
import com.qualerel.cn.entity.UpdatePayPassReqEntity;
import com.qualerel.cn.entity.UpdateUserInfoReqEntity;
import com.qualerel.cn.entity.UserInfoEntity;
import com.qualerel.cn.entity.UserLoginReqEntity;
import com.qualerel.cn.entity.UserLoginRespEntity;
import com.qualerel.cn.entity.WellListItemRespEntity;
import com.qualerel.cn.entity.water.GetWaterMeterResp;
import com.qualerel.cn.entity.water.WaterMeterBillsMonthResp;
import com.qualerel.cn.entity.water.WaterMeterBuyReq;
import com.qualerel.cn.entity.water.WaterMeterIdReq;
import com.qualerel.cn.entity.water.WaterMeterNumReq;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Each method only returns a Call; nothing is sent until execute() or enqueue() runs, and a given
 * Call may run only once, so a retry needs clone(). IRequestCallback implements
 * Callback<BaseRespEntity<T>>, so it fits the calls declared with a BaseRespEntity reply. The lock
 * calls that return BaseLockRespEntity, BaseLockRespNewEntity or ApplyListRespEntity, and the
 * WeChat order call, need a different callback. GET methods put every map entry into the query
 * string.
 */
public interface IHttpRequestService {

    //获取用户的电表
    @Headers("url_name:normal")
    @POST("ammeterModule/getUserAmmeterInfo")
    Call<BaseRespEntity<GetAmmeterListRespEntity>> getUserAmmeterInfo(@Body BaseReqEntity entity);

    /**
     * 获取电表账单信息
     */
    @Headers("url_name:normal")
    @POST("ammeterModule/getammeterBills")
    Call<BaseRespEntity<AmmeterBillsMonthEntity>> getAmmeterBills(@Body BaseReqEntity<AccountBillsReqEntity> entity);

    /**
     * 获取缴费账单信息
     */
    @Headers("url_name:normal")
    @POST("userModule/getAccountBills")
    Call<BaseRespEntity<AccountMonthRespEntity>> getAccountBills(@Body BaseReqEntity<AccountBillsReqEntity> entity);

    /**
     * 获取充值订单信息
     */
    @Headers("url_name:normal")
    @POST("userModule/rechargeOrder")
    Call<BaseRespEntity<GetOrderInfoRespEntity>> rechargeOrder(@Body BaseReqEntity<GetOrderInfoReqEntity> entity);

    /**
     * 查询充值支付状态
     */
    @Headers("url_name:normal")
    @POST("userModule/queryPayStatus")
    Call<BaseRespEntity> recharge(@Body BaseReqEntity<RechargeReqEntity> entity);


    /**
     * 充值购电
     */
    @Headers("url_name:normal")
    @POST("userModule/buyElectricity")
    Call<BaseRespEntity> buyElectricity(@Body BaseReqEntity<BuyElectricityReqEntity> entity);
    /**
     * 修改支付密码
     */
    @Headers("url_name:normal")
    @POST("userModule/payPasswordModify")
    Call<BaseRespEntity> payPasswordModify(@Body BaseReqEntity<UpdatePayPassReqEntity> entity);

    /**
     * 设置支付密码
     */
    @Headers("url_name:normal")
    @POST("userModule/payPassword")
    Call<BaseRespEntity> payPassword(@Body BaseReqEntity<SetPayPasswordReqEntity> entity);

    /**
     * 通知服务器设置推送
     */
    @Headers("url_name:normal")
    @POST("userModule/noticeUserDeviceToken")
    Call<BaseRespEntity> syncDeviceToken(@Body BaseReqEntity<SyncDeviceTokenReqEntity> entity);

    //绑定电表
    @Headers("url_name:normal")
    @POST("ammeterModule/addUserAmmeter")
    Call<BaseRespEntity> addUserAmmeter(@Body BaseReqEntity<AddAmmeterReqEntity> entity);

    /**
     * 移动端 用户登录
     */
    @Headers("url_name:normal")
    @POST("userModule/login")
    Call<BaseRespEntity<UserLoginRespEntity>> login(@Body BaseReqEntity<UserLoginReqEntity> entity);


    //删除电表
    @Headers("url_name:normal")
    @POST("ammeterModule/deleteUserAmmeter")
    Call<BaseRespEntity> deleteUserAmmeter(@Body BaseReqEntity<DeleteAmmeterReqEntity> entity);

    /**
     * 发送短信验证码
     */
    @Headers("url_name:normal")
    @POST("userModule/sendSMS")
    Call<BaseRespEntity> sendSMS(@Body BaseReqEntity<SendSMSReqEntity> entity);

    /**
     * 校验短信验证码
     */
    @Headers("url_name:normal")
    @POST("userModule/checkVerifyCode")
    Call<BaseRespEntity> checkVerifyCode(@Body BaseReqEntity<CheckCodeReqEntity> entity);

    /**
     * 重置用户密码
     */
    @Headers("url_name:normal")
    @POST("userModule/resetPassword")
    Call<BaseRespEntity> resetPassword(@Body BaseReqEntity<ResetUpdatePassReqEntity> entity);

    /**
     * 修改密码
     */
    @Headers("url_name:normal")
    @POST("userModule/updatePasswordByOld")
    Call<BaseRespEntity> updatePasswordByOld(@Body BaseReqEntity<UpdatePassReqEntity> entity);

    /**
     * 修改用户信息
     */
    @Headers("url_name:normal")
    @POST("userModule/updateUserInfo")
    Call<BaseRespEntity> updateUserInfo(@Body BaseReqEntity<UserInfoEntity> req);

    /**
     * 获取自动更新信息
     */
    @Headers("url_name:normal")
    @POST("userModule/getClientVersion")
    Call<BaseRespEntity<NewClientEntity>> getClientVersion(@Body BaseReqEntity req);

    /**
     * 获取banner图
     */
    @Headers("url_name:normal")
    @POST("userModule/getSlideShow")
    Call<BaseRespEntity<BannerAddressEntity>> getSlideShow(@Body BaseReqEntity entity);

    /**
     * 云抄表-获取电表前缀列表
     */
    @Headers("url_name:normal")
    @POST("ammeterModule/getMeterNamePrefixList")
    Call<BaseRespEntity<AmmeterNameListEntity>> getMeterNamePrefixList(@Body BaseReqEntity entity);

    /**
     * 上传用户信息
     */
    @Headers("url_name:normal")
    @POST("userModule/uploadUserInfo")
    Call<BaseRespEntity> uploadUserInfo(@Body BaseReqEntity<UpdateUserInfoReqEntity> req);

    /**
     * 修改用户电表信息
     */
    @Headers("url_name:normal")
    @POST("ammeterModule/modifyUserAmmeter")
    Call<BaseRespEntity> modifyUserAmmeter(@Body BaseReqEntity<UpdateAmmeterReqEntity> req);

    /**
     * 获取消息列表
     */
    @Headers("url_name:normal")
    @POST("messageModule/getMessageInfos")
    Call<BaseRespEntity<MessageListRespEntity>> getMessageInfos(@Body BaseReqEntity entity);

    /**
     * 云抄表-获取电表表底读数
     */
    @Headers("url_name:normal")
    @POST("ammeterModule/getAmmeterCondition")
    Call<BaseRespEntity<GetCountAmmeterRespEntity>> getAmmeterCondition(@Body BaseReqEntity entity);

    /**
     * 云抄表 - 获取电表对周期参数值，day,week,mouth
     */
    @Headers("url_name:normal")
    @POST("ammeterModule/getAmmeterStatData")
    Call<BaseRespEntity<CountDataEntity>> getAmmeterStatData(@Body BaseReqEntity<CountEntity> entity);

    /**
     * 获取用户信息
     */
    @Headers("url_name:normal")
    @POST("userModule/getUserInfo")
    Call<BaseRespEntity<GetUserInfoRespEntity>> getUserInfo(@Body BaseReqEntity entity);

    //绑定水表
    @Headers("url_name:normal")
    @POST("waterModule/addUserWater")
    Call<BaseRespEntity> addUserWater(@Body BaseReqEntity<WaterMeterNumReq> entity);

    /**
     * 获取水表列表
     *
     * @param baseReqEntity
     * @return
     */
    @Headers("url_name:normal")
    @POST("waterModule/getUserWaterInfo")
    Call<BaseRespEntity<List<GetWaterMeterResp>>> getWaterLists(@Body BaseReqEntity baseReqEntity);

    //删除水表
    @Headers("url_name:normal")
    @POST("waterModule/deleteUserWater")
    Call<BaseRespEntity> deleteUserWater(@Body BaseReqEntity<WaterMeterIdReq> entity);

    /**
     * 获取水表账单详情
     *
     * @param entity
     */
    @Headers("url_name:normal")
    @POST("waterModule/getWaterBills")
    Call<BaseRespEntity<WaterMeterBillsMonthResp>> getWaterBills(@Body BaseReqEntity<AccountBillsReqEntity> entity);

    /**
     * 获取水表前缀列表
     *
     * @param entity
     * @return
     */
    @Headers("url_name:normal")
    @POST("waterModule/getWaterNamePrefixList")
    Call<BaseRespEntity<AmmeterNameListEntity>> getWaterNamePrefixList(@Body BaseReqEntity entity);

    /**
     * 获取水表信息
     *
     * @param entity
     * @return
     */
    @Headers("url_name:normal")
    @POST("waterModule/getWaterCondition")
    Call<BaseRespEntity<List<String>>> getWaterCondition(@Body BaseReqEntity entity);

    /**
     * 获取水表对周期（day,week,month）的参数信息
     *
     * @param entity
     * @return
     */
    @Headers("url_name:normal")
    @POST("waterModule/getWaterStatData")
    Call<BaseRespEntity<CountDataEntity>> getWaterStatData(@Body BaseReqEntity<CountEntity> entity);

    /**
     * 购水
     *
     * @param entity
     * @return
     */
    @Headers("url_name:normal")
    @POST("userModule/buyWater")
    Call<BaseRespEntity> buyWater(@Body BaseReqEntity<WaterMeterBuyReq> entity);

    /**
     * 获取微信支付订单信息; the url_name header has the whole address set, so the path is "."
     */
    @Headers("url_name:wxFFPay")
    @POST(".")
    Call<ResponseWXFFOrderEntity> getFFWXOrderInfo(@Body RequestFFOrderEntity entity);

    //--------   门禁-------------------------------------

    /**
     * 请求开门(申请开门)
     */
    @Headers("url_name:normal")
    @POST("SMP/lock/apply")
    Call<BaseLockRespEntity> apply(@Body ApplyReqEntity applyReqEntity);

    /**
     * 获取开门申请列表
     */
    @GET("SMP/lock/applyList")
    @Headers("url_name:normal")
    Call<ApplyListRespEntity> applyList(@QueryMap Map<String, Object> stringObjectMap);

    /**
     * 获取门禁区域列表
     */
    @GET("SMP/lock/getArea")
    @Headers("url_name:normal")
    Call<BaseRespEntity<List<GetAreaListItemRespEntity>>> getArea(@QueryMap Map<String, Object> stringObjectMap);

    /**
     * 根据区域获取门禁楼栋号
     */
    @GET("SMP/lock/wellList")
    @Headers("url_name:normal")
    Call<BaseRespEntity<List<WellListItemRespEntity>>> wellList(@QueryMap Map<String, Object> stringObjectMap);

    /**
     * SMP/lock/operPermission
     */
    @GET("SMP/lock/operPermission")
    @Headers("url_name:normal")
    Call<BaseRespEntity<OperPermissionRespEntity>> operPermission(@QueryMap Map<String, Object> stringObjectMap);

    /**
     * SMP/lock/saveLock
     */
    @Headers("url_name:normal")
    @POST("SMP/lock/saveLock")
    Call<BaseLockRespEntity> saveLock(@Body SaveLockReqEntity saveLockReqEntity);

    /**
     * SMP/lock/checkLockOperate
     */
    @Headers("url_name:normal")
    @POST("SMP/lock/checkLockOperate")
    Call<BaseLockRespNewEntity> checkLockOperate(@Body OperateSaveReqEntity operateSaveReqEntity);

    /**
     * SMP/lock/operateSave
     */
    @Headers("url_name:normal")
    @POST("SMP/lock/operateSave")
    Call<BaseLockRespEntity> operateSave(@Body OperateSaveReqEntity operateSaveReqEntity);

}
