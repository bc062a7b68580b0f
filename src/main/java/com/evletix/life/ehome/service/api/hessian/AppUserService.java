package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.NewApi;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.AddFeedbackRequest;
import com.evletix.life.ehome.service.api.pkg.GetNoticeResponse;
import com.evletix.life.ehome.service.api.pkg.LoginRequest;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyStepByDayRequest;
import com.evletix.life.ehome.service.api.pkg.ModifyUserInfoRequest;
import com.evletix.life.ehome.service.api.pkg.editUserPassRequest;

/** 
 * <pre>
 * Description: 员工家园app端，用户服务
 * </pre>
 */
public interface AppUserService
{
    /**
     * app端，用户登陆
     * 
     * @param loginRequest LoginRequest
     * @return LoginResponse
     */
    LoginResponse login(LoginRequest loginRequest);
    
    /**
     * app端，用户登出
     * 
     * @param apiBaseRequest baseRequest
     * @return ApiBaseResponse 
     */
    ApiBaseResponse logout(ApiBaseRequest apiBaseRequest);
    
    /**
     * app端，用户修改密码
     * 
     * @param editUserPassRequest editUserPassRequest
     * @return ApiBaseResponse
     */    
    ApiBaseResponse editPass(editUserPassRequest editUserPassRequest); 
    /**
     * app端，用户修改联系信息
     * 
     * @param modifyUserInfoRequest modifyUserInfoRequest
     * @return ApiBaseResponse
     */   
    ApiBaseResponse modifyUserInfo(ModifyUserInfoRequest modifyUserInfoRequest); 
    
    /**
     * app端，用户反馈
     * 
     * @param addFeedbackRequest addFeedbackRequest
     * @return ApiBaseResponse
     */   
    ApiBaseResponse addFeedback(AddFeedbackRequest addFeedbackRequest);
    
    
    /**
     * app端，获取消息列表
     * 
     * @param baseRequest baseRequest
     * @return GetNoticeResponse 
     */
    GetNoticeResponse getNotice(ApiBaseRequest baseRequest);
    
    /**
     * app端，获取消息列表
     * 
     * @param baseRequest baseRequest
     * @return ApiBaseResponse 
     */
    ApiBaseResponse getNoticeMsg(ApiBaseRequest baseRequest);
    
  /**
    * app端，查询消息列表
    * 
    * @param pageRequest pageRequest
    * @return PageResponse<TpleMessage> 
    */
    @NewApi
    @Deprecated
   PageResponse<TpleMessage> getMessageList(PageRequest pageRequest);
  
   /**
    * app端，获取未读消息标识
    * 
    * @param baseRequest baseRequest
    * @return ApiBaseResponse
    */
   ApiBaseResponse getUnreadNoticeMsg(ApiBaseRequest baseRequest);
   
   /**
    * app端，修改每日步数
    * 
    * @param modifyStepByDayRequest modifyStepByDayRequest
    * @return ApiBaseResponse
    */
   ApiBaseResponse modifyStepByDay(ModifyStepByDayRequest modifyStepByDayRequest);

   /**
    * 签到
    * @param baseRequest
    * @return
    */
   ApiBaseResponse signIn(ApiBaseRequest baseRequest);
}
