/*
 * Keeps the logged-in user's profile as strings in the private "User_datel" preferences file and
 * reads it back. The instance methods use the Context to reopen that file and store the handle in
 * a static field. The static getters read through that shared handle, so some instance call must
 * run first in the process. SaveUser also keeps static copies of the user ID and three counts,
 * which serve as fallbacks when those keys are missing.
 */
package com.teltador.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharepreUtil {
	private Context context;
	private static SharedPreferences sharepreferences;
	private static String userID,count1,count2,count3;
	public SharepreUtil(Context context) {
		this.context = context;
	}
	public void SaveUser(String idcard, String sex, String birthDay, String creater, String type, String tel,
			String pwd,String userID,String realName, String count1,String count2,String count3){
		sharepreferences = context.getSharedPreferences("User_datel", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharepreferences.edit();
		editor.putString("Idcard", idcard);
		editor.putString("Sex", sex);
		editor.putString("creater",creater);
		editor.putString("type", type);
		editor.putString("tel", tel);
		editor.putString("pwd", pwd);
		editor.putString("userID", userID);
		editor.putString("realName", realName);
		editor.putString("birthDay", birthDay);
		editor.putString("count1", count1);
		editor.putString("count2", count2);
		editor.putString("count3", count3);
		// commit writes synchronously, so the values are stored before the static copies below are
		// set.
		editor.commit();
		// Class-qualified because the parameters shadow the static fields of the same names.
		SharepreUtil.userID = userID;
		SharepreUtil.count1 = count1;
		SharepreUtil.count2 = count2;
		SharepreUtil.count3 = count3;
	}
	
	public static String getUserId(){
		// Returns the stored value, or the ID last passed to SaveUser in this process if the key
		// is missing, or null if neither exists.
		return sharepreferences.getString("userID", userID);
	}
	
	public String setUserId(String id){
		return userID;
	}
	public static String getCount1(){
		// Uses the same fallback rule as getUserId, and count2 and count3 below follow it too.
		return sharepreferences.getString("count1", count1);
	}
	
	public String setCount1(String str){
		return str;
	}
	public static String getCount2(){
		return sharepreferences.getString("count2", count2);
	}
	public String setCount2(String str){
		return str;
	}
	public static String getCount3(){
		return sharepreferences.getString("count3", count3);
	}
	public String setCount3(String str){
		return str;
	}
	/**
	 * 获取存储的用户
	 * @return
	 */
	public String[] getUser(){
		// Each missing key reads as the string "0" rather than null.
		sharepreferences = context.getSharedPreferences("User_datel", Context.MODE_PRIVATE);
		String idcard = sharepreferences.getString("Idcard", "0");
		String Sex = sharepreferences.getString("Sex", "0");
		String creater = sharepreferences.getString("creater", "0");
		String type = sharepreferences.getString("type", "0");  
		String tel=sharepreferences.getString("tel", "0"); 
		String pwd=sharepreferences.getString("pwd", "0"); 
		String userID=sharepreferences.getString("userID", "0"); 
		String realName=sharepreferences.getString("realName", "0"); 
		String birthDay=sharepreferences.getString("birthDay", "0"); 
		// The order is fixed as idcard, sex, creater, type, tel, pwd, userID, realName, birthDay,
		// and the counts and alias are left out.
		String[] userDetail = new String[]{idcard,Sex,creater,type,tel,pwd,userID,realName,birthDay};
		return userDetail;
	}
	
	/**
	 * 修改存储的用户类型
	 */
	public void ChangeuserType(String utype){
		sharepreferences = context.getSharedPreferences("User_datel", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharepreferences.edit();
		// Only the type key changes, and the other stored fields keep their values.
		editor.putString("type", utype);
		editor.commit();
	}
	
	/**
	 * 保存用户别名
	 */
	public void UserAlias(String alias){
		sharepreferences = context.getSharedPreferences("User_datel", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharepreferences.edit();
		editor.putString("alias", alias);
		editor.commit();
	}

}
