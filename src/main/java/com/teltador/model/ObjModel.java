/*
 * Holds one record read from JSON: identity, login, phone, licence and vehicle fields plus a count
 * and a score, each with a plain getter and setter. The static fill method copies each non-null
 * key into a fresh instance, and fillList runs fill over every element of a JSON array, so callers
 * parse JSON first and then read the getters.
 */
package com.teltador.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjModel {

	private String bindingTelphone;
	private String loginName;
	/**
	 * Stays 0 when the key is absent or JSON null, so a stored zero and a missing value look the
	 * same to callers.
	 */
	private int num;
	/**
	 * Upper-case to match the JSON key "NAME" that fill reads; key lookup is case-sensitive, so a
	 * lower-case "name" key leaves this null, and the same holds for TYPE.
	 */
	private String NAME;
	private String realName;
	private String id;
	private String idCard;
	private String province;
	/**
	 * A double read with getDouble; it stays 0.0 when the key is missing.
	 */
	private double grade;
	private String TYPE;
	private String licensePlateNumber;
	private String drivingLicense;
	private String headStackPath;
	private String businessLicense;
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
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setNAME(String NAME) {
		this.NAME = NAME;
	}
	public String getNAME() {
		return NAME;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getProvince() {
		return province;
	}
	public void setLicensePlateNumber(String licensePlateNumber) {
		this.licensePlateNumber = licensePlateNumber;
	}
	public String getLicensePlateNumber() {
		return licensePlateNumber;
	}
	public void setGrade(double grade) {
		this.grade = grade;
	}
	public double getGrade() {
		return grade;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getRealName() {
		return realName;
	}
	public void setBindingTelphone(String bindingTelphone) {
		this.bindingTelphone = bindingTelphone;
	}
	public String getBindingTelphone() {
		return bindingTelphone;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setDrivingLicense(String drivingLicense) {
		this.drivingLicense = drivingLicense;
	}
	public String getDrivingLicense() {
		return drivingLicense;
	}
	public String getHeadStackPath() {
		return headStackPath;
	}
	public void setHeadStackPath(String headStackPath) {
		this.headStackPath = headStackPath;
	}
	public String getBusinessLicense() {
		return businessLicense;
	}
	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}
	/**
	 * Copies a key only when it is present and not JSON null, leaving the field at its default
	 * otherwise. One try covers every step, so the first failing read ends the copy: for
	 * {"id":"7","num":"x","idCard":"A1"} the id becomes "7", getInt fails on "x", num stays 0 and
	 * idCard stays null. A null argument fails at the first isNull call and yields an all-default
	 * object.
	 */
	public static ObjModel fill(JSONObject jo) {
		ObjModel o = new ObjModel();
		try {
			if (!jo.isNull("id"))
				o.setId(jo.getString("id"));
			if (!jo.isNull("num"))
				o.setNum(jo.getInt("num"));
			if (!jo.isNull("idCard"))
				o.setIdCard(jo.getString("idCard"));
			if (!jo.isNull("NAME"))
				o.setNAME(jo.getString("NAME"));
			if (!jo.isNull("province"))
				o.setProvince(jo.getString("province"));
			if (!jo.isNull("licensePlateNumber"))
				o.setLicensePlateNumber(jo.getString("licensePlateNumber"));
			if (!jo.isNull("grade"))
				o.setGrade(jo.getDouble("grade"));
			if (!jo.isNull("realName"))
				o.setRealName(jo.getString("realName"));
			if (!jo.isNull("bindingTelphone"))
				o.setBindingTelphone(jo.getString("bindingTelphone"));
			if (!jo.isNull("TYPE"))
				o.setTYPE(jo.getString("TYPE"));
			if (!jo.isNull("loginName"))
				o.setLoginName(jo.getString("loginName"));
			if (!jo.isNull("drivingLicense"))
				o.setDrivingLicense(jo.getString("drivingLicense"));
			if (!jo.isNull("headStackPath"))
				o.setHeadStackPath(jo.getString("headStackPath"));
			if (!jo.isNull("businessLicense"))
				o.setBusinessLicense(jo.getString("businessLicense"));
		} catch (Exception e) {
		}
		return o;
	}
	
	/**
	 * Returns null, not an empty list, when the array is null or has no elements. Each element has
	 * its own try, so one that is not a JSON object is skipped and the rest still load: for three
	 * elements where the second is a string, the list holds two models.
	 */
	public static List<ObjModel> fillList(JSONArray ja) {
		List<ObjModel> sqs = null;
		if (ja != null && ja.length() != 0) {
			sqs = new ArrayList<ObjModel>();
			for (int i = 0; i < ja.length(); i++) {
				try {
					ObjModel o = fill(ja.getJSONObject(i));
					sqs.add(o);
				} catch (Exception e) {
				}
			}
		}
		return sqs;
	}
}
