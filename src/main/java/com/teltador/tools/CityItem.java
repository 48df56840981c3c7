/*
 * Holds a city's display name and pinyin and derives its group key from them.
 */
package com.teltador.tools;

/** 城市：中文名与拼音，查找时两者都可匹配 */
public class CityItem implements ContactItemInterface {
	private String nickName;
	private String fullName;

	public CityItem(String nickName, String fullName) {
		this.nickName = nickName;
		this.fullName = fullName;
	}

	/** 中文名，热门城市以 * 开头 */
	public String getNickName() {
		return nickName;
	}

	/** 拼音 */
	public String getFullName() {
		return fullName;
	}

	@Override
	public String getItemForIndex() {
		// Starred names group under 热门; others use the upper-cased first pinyin letter, so beijing
		// gives B. An empty pinyin would throw here.
		return nickName.startsWith("*") ? "热门" : fullName.substring(0, 1).toUpperCase();
	}

	@Override
	public String getDisplayInfo() {
		return nickName;
	}
}
