/*
 * The stand-in server's endpoints (see FreightServer): each answers from what was posted to it,
 * under the names its callers in the app read.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Endpoints {
	/** One request's fields and uploaded files. */
	static class Form {
		final Map<String, String> fields = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		String get(String key) {
			String value = fields.get(key);
			return value == null ? "" : value;
		}

		int number(String key, int otherwise) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}
	}

	interface Handler {
		Object answer(Form form);
	}

	final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** The fields that the app encodes itself before posting them, by endpoint. */
	static final Map<String, List<String>> ENCODED = Map.of(
			"repleaseMobile/saveReplease", List.of("startCity", "addressOne", "endCity", "addressTwo", "num",
					"consignmentCartype", "remark"),
			"repleaseMobile/saveComment", List.of("content"),
			"messageMobile/saveUserMessage", List.of("title", "content"),
			"ownerMobile/findRepleasePrecise", List.of("city"));
	/** Uploaded pictures by name, served under /upload/. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> releases = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> offers = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> employments = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private int lastId = 1000;

	Endpoints() {
		routes.put("userInfoMobile/getTelephoneCode", this::sendCode);
		routes.put("userInfoMobile/findPassword", this::findPassword);
		routes.put("userInfoMobile/findPassword2", this::resetPassword);
		routes.put("userInfoMobile/saveUserInfo", this::register);
		routes.put("userInfoMobile/login", this::login);
		routes.put("repleaseMobile/saveReplease", this::saveRelease);
		routes.put("repleaseMobile/getRepleaseBytype", this::sampleRelease);
		routes.put("ownerMobile/findCommentCount", this::commentCount);
		routes.put("adInfoMobeileController/getInformationAdInfo", form -> ads());
		routes.put("repleaseMobile/findRepleasePublished", form -> ownerPage(form, "01", "02"));
		routes.put("repleaseMobile/findRepleaseUnderway", form -> ownerPage(form, "03"));
		routes.put("repleaseMobile/findRepleaseOver", form -> ownerPage(form, "04", "05"));
		routes.put("ownerMobile/submitOffer", this::submitOffer);
		routes.put("repleaseMobile/findOfferPage", this::offerPage);
		routes.put("repleaseMobile/affirmOffer", this::affirmOffer);
		routes.put("repleaseMobile/setRepleaseOver", this::closeRelease);
		routes.put("repleaseMobile/saveComment", this::saveComment);
		routes.put("repleaseMobile/findCommentPage", this::commentPage);
		routes.put("repleaseMobile/confirmRepleasePublished", this::takeRelease);
		routes.put("repleaseMobile/saveSchedule", this::saveSchedule);
		routes.put("repleaseMobile/launchEmployment", this::launchEmployment);
		routes.put("repleaseMobile/findEmploymentPage", this::employmentPage);
		routes.put("repleaseMobile/employment", this::answerEmployment);
		routes.put("ownerMobile/findDriverPage", this::driverPage);
		routes.put("ownerMobile/getIndex", form -> openLoads(form, ""));
		routes.put("ownerMobile/findRepleasePrecise", form -> openLoads(form, form.get("city")));
		routes.put("ownerMobile/findRepleasePublished", form -> carOwnerPage(form, "02"));
		routes.put("ownerMobile/findRepleaseUnderway", form -> carOwnerPage(form, "03"));
		routes.put("ownerMobile/findRepleaseOver", form -> carOwnerPage(form, "04", "05"));
		routes.put("userInfoMobile/get", this::profile);
		routes.put("userInfoMobile/editPassword", this::changePassword);
		routes.put("messageMobile/saveUserMessage", this::feedback);
		routes.put("userInfoMobile/getUserInfo", this::account);
		routes.put("userInfoMobile/updateUserInfo", this::updateAccount);
		routes.put("repleaseMobile/findSchedule", this::findSchedule);
	}

	// ---- helpers

	static Map<String, Object> result(boolean success, String message) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("RESULT", success ? "SUCCESS" : "FAIL");
		answer.put("MESSAGE", message);
		return answer;
	}

	String newId() {
		return String.valueOf(++lastId);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Keeps an uploaded file and gives the path it is served under, below S.IMAGE_HOST. */
	String keep(Form form, String key) {
		byte[] data = form.files.get(key);
		if (data == null) {
			return "";
		}
		String name = newId() + ".jpg";
		files.put(name, data);
		return name;
	}

	/** The answer for one page (pageNo from 1, pageSize rows) of a list. */
	static Map<String, Object> page(Form form, List<?> all) {
		int size = form.number("pageSize", 10);
		int from = Math.max(form.number("pageNo", 1) - 1, 0) * size;
		Map<String, Object> answer = result(true, "查询成功");
		answer.put("page", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
		answer.put("pageNum", String.valueOf((all.size() + size - 1) / size));
		return answer;
	}

	static Map<String, Object> find(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> row : list) {
			if (row.get("id").equals(id)) {
				return row;
			}
		}
		return null;
	}

	static String text(Map<String, Object> row, String key) {
		Object value = row == null ? null : row.get(key);
		return value == null ? "" : value.toString();
	}

	Map<String, Object> user(String id) {
		for (Map<String, Object> user : users) {
			if (user.get("id").equals(id)) {
				return user;
			}
		}
		return null;
	}

	Map<String, Object> userByLogin(String loginName) {
		for (Map<String, Object> user : users) {
			if (user.get("loginName").equals(loginName)) {
				return user;
			}
		}
		return null;
	}

	// ---- account

	private Object sendCode(Form form) {
		if (form.get("loginName").isEmpty()) {
			return result(false, "手机号码不能为空");
		}
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(form.get("loginName"), code);
		Map<String, Object> answer = result(true, "验证码已发送");
		answer.put("vCode", code);
		return answer;
	}

	private Object findPassword(Form form) {
		Map<String, Object> user = userByLogin(form.get("loginName"));
		if (user == null) {
			return result(false, "该用户不存在");
		}
		if (!form.get("realName").isEmpty() && !form.get("realName").equals(user.get("realName"))) {
			return result(false, "姓名与手机号码不符");
		}
		return sendCode(form);
	}

	private Object resetPassword(Form form) {
		Map<String, Object> user = userByLogin(form.get("loginName"));
		if (user == null || form.get("newPassword").isEmpty()) {
			return result(false, "密码修改失败");
		}
		user.put("loginPassword", form.get("newPassword"));
		return result(true, "密码修改成功");
	}

	private Object register(Form form) {
		String loginName = form.get("loginName");
		if (loginName.isEmpty() || form.get("loginPassword").isEmpty()) {
			return result(false, "手机号码和密码不能为空");
		}
		if (userByLogin(loginName) != null) {
			return result(false, "该手机号码已注册");
		}
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("id", newId());
		user.put("loginName", loginName);
		user.put("bindingTelphone", loginName);
		user.put("loginPassword", form.get("loginPassword"));
		user.put("type", form.get("type").isEmpty() ? "01" : form.get("type"));
		user.put("realName", form.get("realName"));
		user.put("idCard", form.get("idCard"));
		user.put("sex", "");
		user.put("birthDay", "");
		user.put("creater", loginName);
		user.put("createDate", now());
		user.put("status", "01");
		user.put("licensePlateNumber", form.get("licensePlateNumber"));
		user.put("drivingLicense", form.get("drivingLicense"));
		user.put("num", form.get("num"));
		user.put("name", form.get("name"));
		user.put("province", form.get("province"));
		user.put("headStackPath", keep(form, "myfiles"));
		user.put("businessLicense", keep(form, "businessLicense"));
		users.add(user);
		return result(true, "注册成功");
	}

	private Object login(Form form) {
		Map<String, Object> user = userByLogin(form.get("loginName"));
		if (user == null || !user.get("loginPassword").equals(form.get("loginPassword"))) {
			return result(false, "用户名或密码错误");
		}
		Map<String, Object> answer = result(true, "登录成功");
		answer.put("userInfo", user);
		String id = (String) user.get("id");
		String tabs = "01".equals(user.get("type")) ? "repleaseMobile/" : "ownerMobile/";
		answer.put("count1", countRows(tabs + "findRepleasePublished", id));
		answer.put("count2", countRows(tabs + "findRepleaseUnderway", id));
		answer.put("count3", countRows(tabs + "findRepleaseOver", id));
		return answer;
	}

	// ---- loads

	/** The number of rows that an order tab's endpoint lists for the user. */
	private String countRows(String route, String userId) {
		Form form = new Form();
		form.fields.put("userId", userId);
		form.fields.put("pageSize", String.valueOf(releases.size() + 1));
		return String.valueOf(((List<?>) ((Map<?, ?>) routes.get(route).answer(form)).get("page")).size());
	}

	private Object saveRelease(Form form) {
		if (user(form.get("userId")) == null) {
			return result(false, "请先登录");
		}
		Map<String, Object> release = new LinkedHashMap<String, Object>();
		release.put("id", newId());
		release.put("userId", form.get("userId"));
		release.put("startCity", form.get("startCity"));
		release.put("startAddress", form.get("addressOne"));
		release.put("endCity", form.get("endCity"));
		release.put("endAddress", form.get("addressTwo"));
		release.put("num", form.number("num", 1));
		release.put("consignmentCartype", form.get("consignmentCartype"));
		release.put("startDate", form.get("date"));
		release.put("remark", form.get("remark"));
		release.put("carPhotos", keep(form, "myfiles"));
		release.put("status", "01");
		release.put("offerId", "");
		release.put("createDate", now());
		releases.add(release);
		return result(true, "发布成功");
	}

	/** The trial load: the newest load posted. */
	private Object sampleRelease(Form form) {
		if (releases.isEmpty()) {
			return result(false, "暂无体验运单");
		}
		Map<String, Object> answer = result(true, "");
		List<Object> list = new ArrayList<Object>();
		list.add(releases.get(releases.size() - 1));
		answer.put("resultMap", list);
		return answer;
	}

	// ---- comments

	private Object commentCount(Form form) {
		int count = 0;
		for (Map<String, Object> comment : comments) {
			if (form.get("userId").equals(comment.get("userId")) && comment.get("grade") != null) {
				count++;
			}
		}
		Map<String, Object> answer = result(true, "");
		answer.put("count", String.valueOf(count));
		return answer;
	}

	private Object ads() {
		try {
			return new com.google.gson.Gson().fromJson(new String(java.nio.file.Files.readAllBytes(
					java.nio.file.Paths.get("stubs", "ads.json")), java.nio.charset.StandardCharsets.UTF_8), List.class);
		} catch (java.io.IOException e) {
			return new ArrayList<Object>();
		}
	}

	// ---- the shipper's orders

	/** The offer the shipper confirmed for a load, or null. */
	private Map<String, Object> affirmed(Map<String, Object> release) {
		return find(offers, text(release, "offerId"));
	}

	/** A load as the shipper's lists read it (PageModel): the offer count and the car owner. */
	private Map<String, Object> ownerView(Map<String, Object> release) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(release);
		int count = 0;
		for (Map<String, Object> offer : offers) {
			if (offer.get("repleaseId").equals(release.get("id"))) {
				count++;
			}
		}
		row.put("count", String.valueOf(count));
		Map<String, Object> boss = user(text(affirmed(release), "userId"));
		row.put("carBossName", text(boss, "realName"));
		row.put("carBoss_phone", text(boss, "loginName"));
		row.put("carBoss_Card", text(boss, "idCard"));
		return row;
	}

	private Object ownerPage(Form form, String... statuses) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> release : releases) {
			if (release.get("userId").equals(form.get("userId"))
					&& java.util.Arrays.asList(statuses).contains(release.get("status"))) {
				rows.add(ownerView(release));
			}
		}
		return page(form, rows);
	}

	private Object submitOffer(Form form) {
		Map<String, Object> release = find(releases, form.get("repleaseId"));
		if (release == null || !"01".equals(release.get("status"))) {
			return result(false, "该运单已不能报价");
		}
		if (form.get("driverId").isEmpty() || form.get("amount").isEmpty()) {
			return result(false, "请选择司机并填写报价");
		}
		Map<String, Object> offer = new LinkedHashMap<String, Object>();
		offer.put("id", newId());
		offer.put("repleaseId", release.get("id"));
		offer.put("userId", form.get("userId"));
		offer.put("driverId", form.get("driverId"));
		offer.put("amount", form.get("amount"));
		offer.put("createDate", now());
		offers.add(offer);
		return result(true, "报价成功");
	}

	/** The offers on one load as the bid list reads them (PageModel: *1 is the bidder). */
	private Object offerPage(Form form) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> offer : offers) {
			if (!offer.get("repleaseId").equals(form.get("repleaseId"))) {
				continue;
			}
			Map<String, Object> bidder = user(text(offer, "userId"));
			Map<String, Object> driver = user(text(offer, "driverId"));
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("offerId", offer.get("id"));
			row.put("offer", offer.get("amount"));
			row.put("userId1", offer.get("userId"));
			row.put("realName1", text(driver, "realName"));
			row.put("loginName1", text(driver, "loginName"));
			row.put("licensePlateNumber", text(bidder, "licensePlateNumber"));
			row.put("num", Integer.valueOf(text(bidder, "num").isEmpty() ? "0" : text(bidder, "num")));
			row.put("drivingLicense", text(bidder, "drivingLicense"));
			row.put("headStackPath", text(bidder, "headStackPath"));
			row.put("createDate", offer.get("createDate"));
			rows.add(row);
		}
		return page(form, rows);
	}

	private Object affirmOffer(Form form) {
		Map<String, Object> release = find(releases, form.get("repleaseId"));
		Map<String, Object> offer = find(offers, form.get("offerId"));
		if (release == null || offer == null || !"01".equals(release.get("status"))
				|| !offer.get("repleaseId").equals(release.get("id"))) {
			return result(false, "确认失败");
		}
		release.put("status", "02");
		release.put("offerId", offer.get("id"));
		return result(true, "确认成功，等待车主确认");
	}

	/** The car owner takes a load whose offer the shipper confirmed: it starts running. */
	private Object takeRelease(Form form) {
		Map<String, Object> release = find(releases, form.get("repleaseId"));
		if (release == null || !"02".equals(release.get("status"))) {
			return result(false, "该运单不能接单");
		}
		release.put("status", "03");
		return result(true, "接单成功");
	}

	/** Finishes (type 04) or cancels (05) a running load and opens a rating for its closer. */
	private Object closeRelease(Form form) {
		Map<String, Object> release = find(releases, form.get("id"));
		String type = form.get("type");
		if (release == null || !"03".equals(release.get("status")) || !(type.equals("04") || type.equals("05"))) {
			return result(false, "运单不在进行中");
		}
		release.put("status", type);
		String owner = text(release, "userId");
		String bidder = text(affirmed(release), "userId");
		String rated = form.get("userId").equals(owner) ? bidder : owner;
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		comment.put("id", newId());
		comment.put("repleaseId", release.get("id"));
		comment.put("fromUserId", form.get("userId"));
		comment.put("userId", rated);
		comment.put("status", "00");
		comments.add(comment);
		Map<String, Object> answer = result(true, type.equals("04") ? "运单已完成" : "运单已取消");
		answer.put("commentId", comment.get("id"));
		answer.put("commentUser", text(user(rated), "realName"));
		answer.put("grade", grade(rated));
		return answer;
	}

	/** The mean of the ratings a user received, 0 with none. */
	double grade(String userId) {
		double sum = 0;
		int n = 0;
		for (Map<String, Object> comment : comments) {
			if (userId.equals(comment.get("userId")) && comment.get("grade") != null) {
				sum += (Double) comment.get("grade");
				n++;
			}
		}
		return n == 0 ? 0 : sum / n;
	}

	private Object saveComment(Form form) {
		Map<String, Object> comment = find(comments, form.get("commentId"));
		if (comment == null || comment.get("grade") != null) {
			return result(false, "评价失败");
		}
		double grade;
		try {
			grade = Double.parseDouble(form.get("grade"));
		} catch (NumberFormatException e) {
			return result(false, "请评分");
		}
		comment.put("grade", grade);
		comment.put("content", form.get("content"));
		comment.put("status", form.get("status"));
		comment.put("createDate", now());
		return result(true, "评价成功");
	}

	/** The ratings a user received, each with the user who gave it. */
	private Object commentPage(Form form) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> comment : comments) {
			if (form.get("userId").equals(comment.get("userId")) && comment.get("grade") != null) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(comment);
				row.put("userInfo", user(text(comment, "fromUserId")));
				rows.add(row);
			}
		}
		return page(form, rows);
	}

	private Object saveSchedule(Form form) {
		Map<String, Object> release = find(releases, form.get("repleaseId"));
		if (release == null) {
			return result(false, "运单不存在");
		}
		release.put("scheduleCity", form.get("city"));
		release.put("schedulePosition", form.get("position"));
		return result(true, "位置已提交");
	}

	private Object findSchedule(Form form) {
		Map<String, Object> release = find(releases, form.get("repleaseId"));
		if (release == null) {
			return result(false, "运单不存在");
		}
		Map<String, Object> answer = result(true, "司机位置：" + text(release, "schedulePosition"));
		answer.put("city", text(release, "scheduleCity"));
		answer.put("position", text(release, "schedulePosition"));
		return answer;
	}

	// ---- employment: a car owner asks a registered user to drive for them

	private Object launchEmployment(Form form) {
		Map<String, Object> boss = user(form.get("userId"));
		Map<String, Object> driver = userByLogin(form.get("loginName"));
		if (boss == null || driver == null) {
			return result(false, "该用户不存在");
		}
		Map<String, Object> employment = new LinkedHashMap<String, Object>();
		employment.put("id", newId());
		employment.put("userId", boss.get("id"));
		employment.put("driverId", driver.get("id"));
		employment.put("creater", boss.get("loginName"));
		employment.put("createDate", now());
		employment.put("status", "01");
		employments.add(employment);
		return result(true, "已发出雇佣请求");
	}

	/** The requests made to a user, by status: 01 waiting, 02 accepted, 03 refused. */
	private Object employmentPage(Form form) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> employment : employments) {
			if (employment.get("driverId").equals(form.get("userId"))
					&& employment.get("status").equals(form.get("status"))) {
				rows.add(employment);
			}
		}
		return page(form, rows);
	}

	private Object answerEmployment(Form form) {
		Map<String, Object> employment = find(employments, form.get("id"));
		String type = form.get("type");
		if (employment == null || !employment.get("driverId").equals(form.get("userId"))
				|| !"01".equals(employment.get("status")) || !(type.equals("02") || type.equals("03"))) {
			return result(false, "操作失败");
		}
		employment.put("status", type);
		if (type.equals("02")) {
			Map<String, Object> driver = user(form.get("userId"));
			driver.put("type", "02");
			driver.put("bossId", employment.get("userId"));
		}
		return result(true, type.equals("02") ? "已接受雇佣" : "已拒绝雇佣");
	}

	/** The drivers who accepted a car owner's requests. */
	private Object driverPage(Form form) {
		List<Object> rows = new ArrayList<Object>();
		Map<String, Object> boss = user(form.get("userId"));
		for (Map<String, Object> employment : employments) {
			if (employment.get("userId").equals(form.get("userId")) && "02".equals(employment.get("status"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(user(text(employment, "driverId")));
				row.put("chepaihao", text(boss, "licensePlateNumber"));
				rows.add(row);
			}
		}
		return page(form, rows);
	}

	// ---- the driver zone

	/** The offer a user made on a load, as bidder or as the chosen driver, or null. */
	private Map<String, Object> offerOf(Map<String, Object> release, String userId) {
		for (Map<String, Object> offer : offers) {
			if (offer.get("repleaseId").equals(release.get("id"))
					&& (userId.equals(offer.get("userId")) || userId.equals(offer.get("driverId")))) {
				return offer;
			}
		}
		return null;
	}

	/** Loads open for offers, optionally from or to a city; a load this user offered on is red. */
	private Object openLoads(Form form, String city) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> release : releases) {
			if (!"01".equals(release.get("status")) || !(text(release, "startCity").contains(city)
					|| text(release, "endCity").contains(city))) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>(release);
			Map<String, Object> mine = offerOf(release, form.get("userId"));
			row.put("tOfferId", text(mine, "id"));
			row.put("offer", text(mine, "amount"));
			row.put("color", mine == null ? "" : "red");
			row.put("driverName", text(user(text(mine, "driverId")), "realName"));
			rows.add(row);
		}
		return page(form, rows);
	}

	/** The loads whose confirmed offer is this user's, by status, as the waybill tabs read them. */
	private Object carOwnerPage(Form form, String... statuses) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, Object> release : releases) {
			Map<String, Object> offer = affirmed(release);
			if (offer == null || offerOf(release, form.get("userId")) != offer
					|| !java.util.Arrays.asList(statuses).contains(release.get("status"))) {
				continue;
			}
			Map<String, Object> shipper = user(text(release, "userId"));
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("tRepleaseId", release.get("id"));
			row.put("tRepleaseUserId", release.get("userId"));
			row.put("startCity", release.get("startCity"));
			row.put("addressOne", release.get("startAddress"));
			row.put("endCity", release.get("endCity"));
			row.put("addressTwo", release.get("endAddress"));
			row.put("date", release.get("startDate"));
			row.put("consignmentCartype", release.get("consignmentCartype"));
			row.put("num", release.get("num"));
			row.put("remark", release.get("remark"));
			row.put("status", release.get("status"));
			row.put("phone", text(shipper, "loginName"));
			row.put("realName", text(shipper, "realName"));
			row.put("id_card", text(shipper, "idCard"));
			rows.add(row);
		}
		return page(form, rows);
	}

	/** A user's details (para is the user id) with the mean of the ratings they received. */
	private Object profile(Form form) {
		Map<String, Object> user = user(form.get("para"));
		if (user == null) {
			return result(false, "该用户不存在");
		}
		Map<String, Object> obj = new LinkedHashMap<String, Object>(user);
		obj.remove("loginPassword");
		obj.put("grade", String.valueOf(grade((String) user.get("id"))));
		Map<String, Object> answer = result(true, "");
		answer.put("obj", obj);
		return answer;
	}

	// ---- account screens

	private Object changePassword(Form form) {
		Map<String, Object> user = user(form.get("id"));
		if (user == null || !user.get("loginPassword").equals(form.get("loginPassword"))) {
			return result(false, "当前密码错误");
		}
		user.put("loginPassword", form.get("newPassword"));
		return result(true, "密码已修改");
	}

	private Object feedback(Form form) {
		if (user(form.get("userId")) == null || form.get("content").isEmpty()) {
			return result(false, "提交失败");
		}
		Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("userId", form.get("userId"));
		message.put("title", form.get("title"));
		message.put("content", form.get("content"));
		message.put("createDate", now());
		messages.add(message);
		return result(true, "感谢您的反馈");
	}

	/** A user's stored details as the authentication screen reads them (ObjModel). */
	private Object account(Form form) {
		Map<String, Object> user = user(form.get("id"));
		if (user == null) {
			return result(false, "该用户不存在");
		}
		Map<String, Object> obj = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "id", "idCard", "province", "licensePlateNumber", "realName",
				"bindingTelphone", "loginName", "drivingLicense", "headStackPath", "businessLicense" }) {
			obj.put(key, text(user, key));
		}
		obj.put("num", text(user, "num").matches("\\d+") ? Integer.valueOf(text(user, "num")) : 0);
		obj.put("NAME", text(user, "name"));
		obj.put("TYPE", text(user, "type"));
		obj.put("grade", grade(text(user, "id")));
		Map<String, Object> answer = result(true, "");
		answer.put("obj", obj);
		return answer;
	}

	/** Stores the car and company details and their pictures. */
	private Object updateAccount(Form form) {
		Map<String, Object> user = user(form.get("id"));
		if (user == null) {
			return result(false, "该用户不存在");
		}
		for (String key : new String[] { "num", "licensePlateNumber", "drivingLicense", "name", "province" }) {
			user.put(key, form.get(key));
		}
		if (form.files.containsKey("myfiles")) {
			user.put("headStackPath", keep(form, "myfiles"));
		}
		if (form.files.containsKey("businessLicense")) {
			user.put("businessLicense", keep(form, "businessLicense"));
		}
		return result(true, "认证信息已提交");
	}
}
