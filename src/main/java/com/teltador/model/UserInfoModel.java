/*
 * Holds one user profile parsed from JSON: identity and contact fields, login name, password and
 * salt strings, account status and type, a bossId, creator and update metadata, and an integer
 * score. fill copies each non-null key into a new instance and fillList maps a JSON array to a
 * list. PageModel.fill also calls fill for its nested "userInfo" object, so a change to the keys
 * read here changes both results.
 */
package com.teltador.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoModel {

	private String updater;
	private String sex;
	private String idCard;
	private String cityDetail;
	private String status;
	private String bossId;
	private String birthDay;
	private String creater;
	private String type;
	private String bindingTelphone;
	/**
	 * Copied from JSON as given; nothing in this class hashes, checks or clears this value or the
	 * salt below, so whatever the source sent stays in the object.
	 */
	private String loginPassword;
	private String updateDate;
	private String city;
	private String id;
	private String iconPath;
	private String nikcName;
	private String emall;
	private String loginPasswordSalt;
	/**
	 * Unlike the double grade in ObjModel and PageModel, this one is an int read with getInt; it
	 * stays 0 when the key is missing or JSON null.
	 */
	private int grade;
	private String realName;
	private String createDate;
	private String loginName;
	

	public void setUpdater(String updater) {
		this.updater = updater;
	}

	public String getUpdater() {
		return updater;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setCityDetail(String cityDetail) {
		this.cityDetail = cityDetail;
	}

	public String getCityDetail() {
		return cityDetail;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setBossId(String bossId) {
		this.bossId = bossId;
	}

	public String getBossId() {
		return bossId;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreater() {
		return creater;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setBindingTelphone(String bindingTelphone) {
		this.bindingTelphone = bindingTelphone;
	}

	public String getBindingTelphone() {
		return bindingTelphone;
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setNikcName(String nikcName) {
		this.nikcName = nikcName;
	}

	public String getNikcName() {
		return nikcName;
	}

	public void setEmall(String emall) {
		this.emall = emall;
	}

	public String getEmall() {
		return emall;
	}

	public void setLoginPasswordSalt(String loginPasswordSalt) {
		this.loginPasswordSalt = loginPasswordSalt;
	}

	public String getLoginPasswordSalt() {
		return loginPasswordSalt;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getGrade() {
		return grade;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealName() {
		return realName;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginName() {
		return loginName;
	}

	/**
	 * Sets a field only for keys that are present and not JSON null, and one try wraps every step.
	 * The first read that throws ends the copy and the partial object is returned. For
	 * {"sex":"1","status":"x","grade":"high","realName":"A"}, getInt fails on "high", so grade
	 * stays 0 and realName, createDate and loginName stay null, while sex and status are kept. A
	 * null argument yields an all-default object.
	 */
	public static UserInfoModel fill(JSONObject jo) {
		UserInfoModel o = new UserInfoModel();
		try {
			if (!jo.isNull("updater"))
				o.setUpdater(jo.getString("updater"));
			if (!jo.isNull("sex"))
				o.setSex(jo.getString("sex"));
			if (!jo.isNull("idCard"))
				o.setIdCard(jo.getString("idCard"));
			if (!jo.isNull("cityDetail"))
				o.setCityDetail(jo.getString("cityDetail"));
			if (!jo.isNull("status"))
				o.setStatus(jo.getString("status"));
			if (!jo.isNull("bossId"))
				o.setBossId(jo.getString("bossId"));
			if (!jo.isNull("birthDay"))
				o.setBirthDay(jo.getString("birthDay"));
			if (!jo.isNull("creater"))
				o.setCreater(jo.getString("creater"));
			if (!jo.isNull("type"))
				o.setType(jo.getString("type"));
			if (!jo.isNull("bindingTelphone"))
				o.setBindingTelphone(jo.getString("bindingTelphone"));
			if (!jo.isNull("loginPassword"))
				o.setLoginPassword(jo.getString("loginPassword"));
			if (!jo.isNull("updateDate"))
				o.setUpdateDate(jo.getString("updateDate"));
			if (!jo.isNull("city"))
				o.setCity(jo.getString("city"));
			if (!jo.isNull("id"))
				o.setId(jo.getString("id"));
			if (!jo.isNull("iconPath"))
				o.setIconPath(jo.getString("iconPath"));
			if (!jo.isNull("nikcName"))
				o.setNikcName(jo.getString("nikcName"));
			if (!jo.isNull("emall"))
				o.setEmall(jo.getString("emall"));
			if (!jo.isNull("loginPasswordSalt"))
				o.setLoginPasswordSalt(jo.getString("loginPasswordSalt"));
			if (!jo.isNull("grade"))
				o.setGrade(jo.getInt("grade"));
			if (!jo.isNull("realName"))
				o.setRealName(jo.getString("realName"));
			if (!jo.isNull("createDate"))
				o.setCreateDate(jo.getString("createDate"));
			if (!jo.isNull("loginName"))
				o.setLoginName(jo.getString("loginName"));
		} catch (Exception e) {
		}
		return o;
	}

	/**
	 * Returns null for a null or empty array. Unlike fillList in the other two models, one try
	 * wraps the whole loop, so the first element that is not a JSON object ends the parse and
	 * drops every element after it: for [object, "x", object] the list holds only the first model.
	 */
	public static List<UserInfoModel> fillList(JSONArray ja) {
		List<UserInfoModel> sqs = null;
		if (ja != null && ja.length() != 0) {
			sqs = new ArrayList<UserInfoModel>();
			try {
				for (int i = 0; i < ja.length(); i++) {

					UserInfoModel o = fill(ja.getJSONObject(i));
					sqs.add(o);
				}
			} catch (Exception e) {
			}
		}
		return sqs;
	}
}
