/*
 * Carries a parsed answer: a result code, a message and rows as key-value maps. With no setters,
 * only field-name reflection fills it.
 */
package com.teltador.yzl.model;

import java.util.List;
import java.util.Map;

/** 体验运单的返回数据，由 Gson 按字段名读取 */
public class TiYanModle {
	private String RESULT;
	private String MESSAGE;
	private List<Map<String, Object>> resultMap;

	public String getRESULT() {
		return RESULT;
	}

	public String getMESSAGE() {
		return MESSAGE;
	}

	public List<Map<String, Object>> getResultMap() {
		return resultMap;
	}
}
