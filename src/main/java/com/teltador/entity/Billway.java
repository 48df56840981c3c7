/*
 * Holds one ride's details as plain strings, including the count, time and price, which are kept
 * as text and never parsed here. Because it is Serializable, a whole instance can be passed along,
 * for example as an Intent extra. Every field starts as null, and each accessor stores or returns
 * its value as given, without checks.
 */
package com.teltador.entity;

import java.io.Serializable;

public class Billway implements Serializable{
	private String Startplace;//起点
	private String Endplace;//终点
	private String Cartype;//车型
	private String number;//人数
	private String time;//时间
	private String remark;//备注	
	/**
	 * Like number and time, the price is a String with no format enforced.
	 */
	private String price;
	/**
	 * The three id fields are stored and returned as given; nothing here links them to each other.
	 */
	private String tRepleaseId;
	private String tRepleaseUserId;
	private String color;
	private String tOfferId;
	public String gettRepleaseId() {
		return tRepleaseId;
	}
	public void settRepleaseId(String tRepleaseId) {
		this.tRepleaseId = tRepleaseId;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String gettRepleaseUserId() {
		return tRepleaseUserId;
	}
	public void settRepleaseUserId(String tRepleaseUserId) {
		this.tRepleaseUserId = tRepleaseUserId;
	}
	
	public String getStartplace() {
		return Startplace;
	}
	public void setStartplace(String startplace) {
		Startplace = startplace;
	}
	public String getEndplace() {
		return Endplace;
	}
	public void setEndplace(String endplace) {
		Endplace = endplace;
	}
	public String getCartype() {
		return Cartype;
	}
	public void setCartype(String cartype) {
		Cartype = cartype;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	} 
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}

	public String gettOfferId() {
		return tOfferId;
	}
	public void settOfferId(String tOfferId) {
		this.tOfferId = tOfferId;
	}
	
	/**
	 * Lists all eleven fields in their declared order, and null fields print as the text null,
	 * e.g. "Billway [Startplace=null, Endplace=null, ...]".
	 */
	@Override
	public String toString() {
		return "Billway [Startplace=" + Startplace + ", Endplace=" + Endplace
				+ ", Cartype=" + Cartype + ", number=" + number + ", time="
				+ time + ", remark=" + remark + ", price=" + price
				+ ", tRepleaseId=" + tRepleaseId + ", tRepleaseUserId="
				+ tRepleaseUserId + ", color=" + color + ", tOfferId="
				+ tOfferId + "]";
	}
	
	
}
