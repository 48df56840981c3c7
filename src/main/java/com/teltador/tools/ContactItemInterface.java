package com.teltador.tools;

/** 城市列表的一项 */
public interface ContactItemInterface {
	/** 分组用的首字母 */
	public String getItemForIndex();

	/** 列表中显示的名称 */
	public String getDisplayInfo();
}
