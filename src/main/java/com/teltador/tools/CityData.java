/*
 * Supplies the city picker's data as a fixed table of Chinese name and pinyin pairs, turned into
 * CityItem objects in table order. Hot cities come first with a leading star and appear again
 * unstarred in the alphabetic part, so CityAdapter's grouping by consecutive keys yields a 热门
 * group followed by letter groups.
 */
package com.teltador.tools;

import java.util.ArrayList;
import java.util.List;

/** 城市列表：先是以 * 标出的热门城市，再按拼音排列 */
public class CityData {
	/**
	 * Rows must stay sorted by the pinyin's first letter, since headings appear only where the key
	 * changes; 鞍山 then 保定 start groups A and B.
	 */
	private static final String[][] CITIES = { { "*北京", "beijing" }, { "*上海", "shanghai" },
			{ "*广州", "guangzhou" }, { "*深圳", "shenzhen" }, { "*天津", "tianjin" },
			{ "鞍山", "anshan" }, { "保定", "baoding" }, { "北京", "beijing" }, { "长春", "changchun" },
			{ "长沙", "changsha" }, { "成都", "chengdu" }, { "重庆", "chongqing" }, { "大连", "dalian" },
			{ "福州", "fuzhou" }, { "广州", "guangzhou" }, { "贵阳", "guiyang" }, { "哈尔滨", "haerbin" },
			{ "海口", "haikou" }, { "杭州", "hangzhou" }, { "合肥", "hefei" }, { "呼和浩特", "huhehaote" },
			{ "济南", "jinan" }, { "昆明", "kunming" }, { "兰州", "lanzhou" }, { "拉萨", "lasa" },
			{ "南昌", "nanchang" }, { "南京", "nanjing" }, { "南宁", "nanning" }, { "宁波", "ningbo" },
			{ "青岛", "qingdao" }, { "上海", "shanghai" }, { "深圳", "shenzhen" }, { "沈阳", "shenyang" },
			{ "石家庄", "shijiazhuang" }, { "苏州", "suzhou" }, { "太原", "taiyuan" }, { "唐山", "tangshan" },
			{ "天津", "tianjin" }, { "乌鲁木齐", "wulumuqi" }, { "武汉", "wuhan" }, { "无锡", "wuxi" },
			{ "西安", "xian" }, { "西宁", "xining" }, { "厦门", "xiamen" }, { "徐州", "xuzhou" },
			{ "银川", "yinchuan" }, { "郑州", "zhengzhou" } };

	public static List<ContactItemInterface> getSampleContactList() {
		List<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
		for (String[] city : CITIES) {
			list.add(new CityItem(city[0], city[1]));
		}
		return list;
	}
}
