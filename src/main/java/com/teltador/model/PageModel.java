/*
 * Holds one record parsed from JSON: start and end province, city, address and coordinates, dates,
 * status, offer and remark text, two numbered sets of user ids, login names and real names,
 * vehicle and licence details, a score, a count and a nested user profile. fill copies each
 * non-null key into a new instance and hands the nested "userInfo" object to UserInfoModel.fill,
 * while fillList repeats fill over a JSON array. Three fields are filled from JSON keys whose
 * names differ from the field names, so a search by field name alone will not find where they come
 * from.
 */
package com.teltador.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageModel implements Serializable {

	private String startAddress;
	private String updater;
	/**
	 * Coordinates are kept as the JSON text and never parsed here; a numeric JSON value reaches
	 * these fields only if the library's getString accepts it.
	 */
	private String endLatitude;
	private String startLongitude;
	private String startDate;
	private String startLatitude;
	private String consignmentCartype;
	private String status;
	private String remark;
	private String startProvince;
	private String endCity;
	private String creater;
	private String endLongitude;
	private String updateDate;
	private String id;
	/**
	 * Stays 0 when "num" is absent or JSON null, so zero and missing cannot be told apart.
	 */
	private int num;
	private String startCity;
	private String carPhotos;
	private String userId;
	private String endAddress;
	private String endProvince;
	private String createDate;
	private String offerId;
	/**
	 * The numbered fields loginName1/2, realName1/2 and userId1/2 come from JSON keys of exactly
	 * the same names; nothing in this class relates them to userId or to userInfo.
	 */
	private String loginName2;
	private String loginName1;
	private String realName2;
	private String licensePlateNumber;
	private String realName1;
	private String userId1;
	private String offer;
	private String userId2;
	/**
	 * A double read with getDouble, unlike the int grade kept in UserInfoModel.
	 */
	private double grade;
	private String content;
	private String drivingLicense;
	private String headStackPath;
	/**
	 * Kept as text via getString, so any arithmetic on it needs the caller to parse it first.
	 */
	private String count;
	/**
	 * Null unless the JSON carries a non-null "userInfo" value that reads as an object; built by
	 * UserInfoModel.fill.
	 */
	private UserInfoModel userInfo;
	/**
	 * These three are set only from the carBoss keys read at the end of fill, not from keys named
	 * after the fields.
	 */
	private String sjPhone;
	private String sjName;
	private String sjIdCard;

	public String getSjName() {
		return sjName;
	}

	public void setSjName(String sjName) {
		this.sjName = sjName;
	}

	public String getSjPhone() {
		return sjPhone;
	}

	public void setSjPhone(String sjPhone) {
		this.sjPhone = sjPhone;
	}

	public String getSjIdCard() {
		return sjIdCard;
	}

	public void setSjIdCard(String sjIdCard) {
		this.sjIdCard = sjIdCard;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setUpdater(String updater) {
		this.updater = updater;
	}

	public String getUpdater() {
		return updater;
	}

	public void setEndLatitude(String endLatitude) {
		this.endLatitude = endLatitude;
	}

	public String getEndLatitude() {
		return endLatitude;
	}

	public void setStartLongitude(String startLongitude) {
		this.startLongitude = startLongitude;
	}

	public String getStartLongitude() {
		return startLongitude;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartLatitude(String startLatitude) {
		this.startLatitude = startLatitude;
	}

	public String getStartLatitude() {
		return startLatitude;
	}

	public void setConsignmentCartype(String consignmentCartype) {
		this.consignmentCartype = consignmentCartype;
	}

	public String getConsignmentCartype() {
		return consignmentCartype;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setStartProvince(String startProvince) {
		this.startProvince = startProvince;
	}

	public String getStartProvince() {
		return startProvince;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getCreater() {
		return creater;
	}

	public void setEndLongitude(String endLongitude) {
		this.endLongitude = endLongitude;
	}

	public String getEndLongitude() {
		return endLongitude;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setCarPhotos(String carPhotos) {
		this.carPhotos = carPhotos;
	}

	public String getCarPhotos() {
		return carPhotos;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndProvince(String endProvince) {
		this.endProvince = endProvince;
	}

	public String getEndProvince() {
		return endProvince;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getOfferId() {
		return offerId;
	}

	public String getLoginName2() {
		return loginName2;
	}

	public void setLoginName2(String loginName2) {
		this.loginName2 = loginName2;
	}

	public String getLoginName1() {
		return loginName1;
	}

	public void setLoginName1(String loginName1) {
		this.loginName1 = loginName1;
	}

	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}

	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}

	public String getRealName1() {
		return realName1;
	}

	public void setRealName1(String realName1) {
		this.realName1 = realName1;
	}

	public String getUserId1() {
		return userId1;
	}

	public void setUserId1(String userId1) {
		this.userId1 = userId1;
	}

	public String getRealName2() {
		return realName2;
	}

	/**
	 * The parameter is named realName but the value is stored in realName2; setRealName1 is the
	 * separate setter for the first name field.
	 */
	public void setRealName2(String realName) {
		this.realName2 = realName;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public String getUserId2() {
		return userId2;
	}

	public void setUserId2(String userId2) {
		this.userId2 = userId2;
	}

	public String getDrivingLicense() {
		return drivingLicense;
	}

	public void setDrivingLicense(String drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	public String getHeadStackPath() {
		return headStackPath;
	}

	public void setHeadStackPath(String headStackPath) {
		this.headStackPath = headStackPath;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public UserInfoModel getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoModel userInfo) {
		this.userInfo = userInfo;
	}

	public double getGrade() {
		return grade;
	}

	public void setGrade(double grade) {
		this.grade = grade;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Copies each present, non-null key in the order written, inside a single try. The first read
	 * that throws stops all later keys, and the partly filled object is still returned. For
	 * example, if "num" holds "abc", every key after it, from startCity through carBoss_Card,
	 * stays unset, while startAddress through id keep their values. A null argument fails at the
	 * first isNull call and returns an all-default object.
	 */
	public static PageModel fill(JSONObject jo) {
		PageModel o = new PageModel();
		try {
			if (!jo.isNull("startAddress"))
				o.setStartAddress(jo.getString("startAddress"));
			if (!jo.isNull("updater"))
				o.setUpdater(jo.getString("updater"));
			if (!jo.isNull("endLatitude"))
				o.setEndLatitude(jo.getString("endLatitude"));
			if (!jo.isNull("startLongitude"))
				o.setStartLongitude(jo.getString("startLongitude"));
			if (!jo.isNull("startDate"))
				o.setStartDate(jo.getString("startDate"));
			if (!jo.isNull("startLatitude"))
				o.setStartLatitude(jo.getString("startLatitude"));
			if (!jo.isNull("consignmentCartype"))
				o.setConsignmentCartype(jo.getString("consignmentCartype"));
			if (!jo.isNull("status"))
				o.setStatus(jo.getString("status"));
			if (!jo.isNull("remark"))
				o.setRemark(jo.getString("remark"));
			if (!jo.isNull("startProvince"))
				o.setStartProvince(jo.getString("startProvince"));
			if (!jo.isNull("endCity"))
				o.setEndCity(jo.getString("endCity"));
			if (!jo.isNull("creater"))
				o.setCreater(jo.getString("creater"));
			if (!jo.isNull("endLongitude"))
				o.setEndLongitude(jo.getString("endLongitude"));
			if (!jo.isNull("updateDate"))
				o.setUpdateDate(jo.getString("updateDate"));
			if (!jo.isNull("id"))
				o.setId(jo.getString("id"));
			if (!jo.isNull("num"))
				o.setNum(jo.getInt("num"));
			if (!jo.isNull("startCity"))
				o.setStartCity(jo.getString("startCity"));
			if (!jo.isNull("carPhotos"))
				o.setCarPhotos(jo.getString("carPhotos"));
			if (!jo.isNull("userId"))
				o.setUserId(jo.getString("userId"));
			if (!jo.isNull("endAddress"))
				o.setEndAddress(jo.getString("endAddress"));
			if (!jo.isNull("endProvince"))
				o.setEndProvince(jo.getString("endProvince"));
			if (!jo.isNull("createDate"))
				o.setCreateDate(jo.getString("createDate"));
			if (!jo.isNull("offerId"))
				o.setOfferId(jo.getString("offerId"));
			if (!jo.isNull("loginName2"))
				o.setLoginName2(jo.getString("loginName2"));
			if (!jo.isNull("loginName1"))
				o.setLoginName1(jo.getString("loginName1"));
			if (!jo.isNull("licensePlateNumber"))
				o.setLicensePlateNumber(jo.getString("licensePlateNumber"));
			if (!jo.isNull("realName1"))
				o.setRealName1(jo.getString("realName1"));
			if (!jo.isNull("realName2"))
				o.setRealName2(jo.getString("realName2"));
			if (!jo.isNull("userId1"))
				o.setUserId1(jo.getString("userId1"));
			if (!jo.isNull("offer"))
				o.setOffer(jo.getString("offer"));
			if (!jo.isNull("userId2"))
				o.setUserId2(jo.getString("userId2"));
			if (!jo.isNull("drivingLicense"))
				o.setDrivingLicense(jo.getString("drivingLicense"));
			if (!jo.isNull("headStackPath"))
				o.setHeadStackPath(jo.getString("headStackPath"));
			if (!jo.isNull("count"))
				o.setCount(jo.getString("count"));
			// getJSONObject throws when "userInfo" is present but not an object, such as a plain
			// string, which also skips grade, content and the three carBoss keys.
			// UserInfoModel.fill swallows its own errors, so a bad field inside userInfo only
			// shortens that nested profile and does not stop this method.
			if(!jo.isNull("userInfo"))
				o.setUserInfo(UserInfoModel.fill(jo.getJSONObject("userInfo")));
			if(!jo.isNull("grade"))
				o.setGrade(jo.getDouble("grade"));
			if(!jo.isNull("content"))
				o.setContent(jo.getString("content"));
			// The JSON keys differ from the setters here: "carBossName" feeds sjName,
			// "carBoss_phone" feeds sjPhone and "carBoss_Card" feeds sjIdCard; both sides must
			// change together if the JSON keys change.
			if(!jo.isNull("carBossName"))
				o.setSjName(jo.getString("carBossName"));
			if(!jo.isNull("carBoss_phone"))
				o.setSjPhone(jo.getString("carBoss_phone"));
			if(!jo.isNull("carBoss_Card"))
				o.setSjIdCard(jo.getString("carBoss_Card"));
		} catch (Exception e) {
		}
		return o;
	}

	/**
	 * Returns null for a null or empty array. Each element is parsed separately; one that is not a
	 * JSON object makes getJSONObject throw JSONException, whose stack trace is printed before the
	 * loop moves on, so for [object, 5, object] the list holds two models. fill catches every
	 * exception itself, so this catch only sees failures from getJSONObject.
	 */
	public static List<PageModel> fillList(JSONArray ja) {
		List<PageModel> sqs = null;
		if (ja != null && ja.length() != 0) {
			sqs = new ArrayList<PageModel>();
			for (int i = 0; i < ja.length(); i++) {
				try {
					PageModel o = fill(ja.getJSONObject(i));
					sqs.add(o);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return sqs;
	}
}
