/*
 * Holds the server endpoint addresses the client posts to, each formed by appending a path to
 * S.SERVER once, when the class is first initialised. Because the strings are built at that point,
 * a later change to S.SERVER does not reach them. The fields are public and not final, so callers
 * can reassign them.
 */
package com.teltador.Interface;

import com.teltador.util.S;

public class InterfaceUrl {
	//客户端-货主
    public static String SaveRepleaseUrl=S.SERVER+"repleaseMobile/saveReplease";
    /**
     * The three order lists are split by stage: published, underway and over.
     */
    public static String FindOrderUrl=S.SERVER+"repleaseMobile/findRepleasePublished";
    public static String StartOrderUrl=S.SERVER+"repleaseMobile/findRepleaseUnderway";
    public static String FinishOrderUrl=S.SERVER+"repleaseMobile/findRepleaseOver";
    public static String OrderProgressUrl=S.SERVER+"repleaseMobile/findSchedule";
    public static String findOfferPageUrl=S.SERVER+"repleaseMobile/findOfferPage";
    public static String SurePriceUrl=S.SERVER+"repleaseMobile/affirmOffer";
    /**
     * This one sits under ownerMobile, unlike the repleaseMobile paths around it.
     */
    public static String CommentCountUrl=S.SERVER+"ownerMobile/findCommentCount";
    public static String SureFinishOrderUrl=S.SERVER+"repleaseMobile/setRepleaseOver";
    public static String AddCommentUrl=S.SERVER+"repleaseMobile/saveComment";
    public static String FindCommentPageUrl=S.SERVER+"repleaseMobile/findCommentPage";
    public static String saveScheduleUrl=S.SERVER+"repleaseMobile/saveSchedule";
    //客户端-系统消息
    public static String SaveSuggestUrl=S.SERVER+"messageMobile/saveUserMessage";
    //客户端-修改密码
    public static String changePasswordUrl = S.SERVER+"userInfoMobile/editPassword";
    //货源-广告
    public static String allAds = S.SERVER+"adInfoMobeileController/getInformationAdInfo";
    //客户端-查看用户资料
    public static String getUserInfo = S.SERVER+"userInfoMobile/getUserInfo";
    //客户端- 修改用户信息
    public static String updateUserInfo = S.SERVER+"userInfoMobile/updateUserInfo";
}
