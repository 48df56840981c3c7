/*
 * Holds the server endpoint addresses and the request parameter names the app uses. Each endpoint
 * appends a path to one of three private bases under IP plus "service/mobile/": ownerMobile,
 * userInfoMobile or repleaseMobile. The help page is the one endpoint that appends directly to IP.
 * All the final constants are computed once, when the class initializes.
 */
package com.teltador.util;

public class Url {
	/**
	 * Not final, but the constants below take their value from it at class initialization, so
	 * reassigning it later changes only code that reads IP directly.
	 */
	public static String IP = "http://www.carshare.example/";
	/** 基础地址 */
	private static final String BASEIP = IP + "service/mobile/";
	/** 货主相关链接 */
	private static final String BASEIP_OWNER = BASEIP + "ownerMobile/";
	/** 用户信息相关链接 */
	private static final String BASEIP_USERINFO = BASEIP + "userInfoMobile/";
	/** 发布相关链接 */
	private static final String BASEIP_REPLEASE = BASEIP + "repleaseMobile/";
	/** 登录链接 */
	public static final String URL_LOGIN = BASEIP_USERINFO + "login";
	/** 注册链接 */
	public static final String URL_REGISTER = BASEIP_USERINFO + "saveUserInfo";
	/** 帮助信息 */
	public static final String URL_HELP = IP + "l/unauthorized.jsp";
	/** 提交位置 */
	public static final String POSTLOCATION = BASEIP_OWNER + "submitPosition";
	/**
	 * E.g. this resolves to IP + "service/mobile/ownerMobile/setDriverReplease".
	 */
	public static final String URL_DRIVERREPLEASE = BASEIP_OWNER + "setDriverReplease";
	/**
	 * Under the user-info base, this gives IP + "service/mobile/userInfoMobile/get".
	 */
	public static final String URL_GET = BASEIP_USERINFO + "get";
	/**
	 * Uses the repleaseMobile base, so it resolves under "service/mobile/repleaseMobile/".
	 */
	public static final String URL_EMPLOYMENT = BASEIP_REPLEASE + "employment";
	public static final String URL_GETINDEX = BASEIP_OWNER + "getIndex";
	/**
	 * This and the next constant both sit under the user-info base and differ only by the trailing
	 * "2" in the path.
	 */
	public static final String URL_GET_FORGETCODE = BASEIP_USERINFO + "findPassword";
	public static final String URL_GET_FORGETPASSWORD = BASEIP_USERINFO + "findPassword2";
	/** 收运公告 */
	public static final String URL_COMMENTCOUNT = BASEIP_OWNER + "findCommentCount";
	/** 报价 */
	public static final String URL_SUBMITOFFER = BASEIP_OWNER + "submitOffer";
	/** 已发布 */
	public static final String URL_FINDREPLEASEPUBLISHED = BASEIP_OWNER + "findRepleasePublished";
	/** 进行中 */
	public static final String URL_FINDREPLEASEUNDERWAY = BASEIP_OWNER + "findRepleaseUnderway";
	/** 已完成 */
	public static final String URL_FINDREPLEASEOVER = BASEIP_OWNER + "findRepleaseOver";
	/** 抢单 */
	public static final String URL_FINDCOMMENTPAGE = BASEIP_REPLEASE + "findCommentPage";
	
	/** 发布单据 */
	public static final String URL_LAUNCHEMPLOYMENT = BASEIP_REPLEASE + "launchEmployment";
	/** 确认报价 */
	public static final String URL_AFFIRMOFFER = BASEIP_REPLEASE + "affirmOffer";
	/** 确认下单 */
	public static final String URL_FINDREPLEASEPRECISE = BASEIP_OWNER + "findRepleasePrecise";
	
	/** 已完成单据 */
	public static final String URL_SETREPLEASEOVER = BASEIP_REPLEASE + "setRepleaseOver";
	/** 发布车辆 */
	public static final String URL_CONFIRMREPLEASEPUBLISHED = BASEIP_REPLEASE + "confirmRepleasePublished";
	/** 获取车辆信息 */
	public static final String URL_FINDDRIVERPAGE = BASEIP_OWNER + "findDriverPage";
	/** 发布记录 */
	public static final String URL_FINDEMPLOYMENTPAGE = BASEIP_REPLEASE + "findEmploymentPage";
	
	/**
	 * 获取验证码
	 */
	public static final String URL_GETNUMBER = BASEIP_USERINFO+ "getTelephoneCode";
	
	
	/**
	 * From here on the constants are plain form key names, not URLs, and none is prefixed with a
	 * base.
	 */
	public static final String PARAMS_LNAME = "loginName";
	public static final String PARAMS_LPASSWORD = "loginPassword";
	
	/**
	 * The spelling "userId" differs in case from the "userID" preferences key in SharepreUtil, so
	 * the two cannot be used in place of each other.
	 */
	public static final String PARAMS_USERID = "userId";
	public static final String PARAMS_REPLEASEID = "repleaseId";
	
	/*汽车行驶证号*/ 
	public static final String PARAMS_DRIVINGLICENSE = "drivingLicense";
	/*证件号*/ 
	public static final String PARAMS_IDCARD = "idCard";
	
	public static final String PARAMS_TYPE = "type";
	public static final String PARAMS_PROVINCE = "province";
	public static final String PARAMS_CITY = "city";
	public static final String PARAMS_MYFILES = "myfiles";
	public static final String PARAMS_DRIVERID = "driverId";
	public static final String PARAMS_LPNUMBER = "licensePlateNumber";
	public static final String PARAMS_RNAME = "realName";
	/** 营业执照 */
	public static final String PARAMS_BUSLICENSE = "businessLicense";
	public static final String PARAMS_PARA = "para";
	/**
	 * pageNo and pageNum are two distinct key strings, so one cannot stand in for the other.
	 */
	public static final String PARAMS_PAGENO = "pageNo";
	public static final String PARAMS_PAGENUM = "pageNum";
	public static final String PARAMS_NUM = "num";
	public static final String PARAMS_OFFERID = "offerId";
	public static final String PARAMS_OMIT = "omit";
	
	/**
	 * 每页条数
	 */
	public static final String PARAMS_PAGESIZE = "pageSize";
	
	/**
	 * 状态
	 */
	public static final String PARAMS_STATUS = "status";
	/**
	 * 姓名
	 */
	public static final String PARAMS_NAME = "name";
	/**
	 * ID
	 */
	public static final String PARAMS_ID = "id";
	/**
	 * 金额
	 */
	public static final String PARAMS_AMOUNT = "amount";
	
}
