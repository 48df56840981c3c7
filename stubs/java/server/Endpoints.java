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
	/** Uploaded pictures by name, served under /upload/. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> releases = new ArrayList<Map<String, Object>>();
	final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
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
		answer.put("count1", String.valueOf(countReleases(id, "01")));
		answer.put("count2", String.valueOf(countReleases(id, "02")));
		answer.put("count3", String.valueOf(countReleases(id, "03")));
		return answer;
	}

	// ---- loads

	private int countReleases(String userId, String status) {
		int count = 0;
		for (Map<String, Object> release : releases) {
			if (release.get("userId").equals(userId) && release.get("status").equals(status)) {
				count++;
			}
		}
		return count;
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
			if (form.get("userId").equals(comment.get("userId")) && "01".equals(comment.get("status"))) {
				count++;
			}
		}
		Map<String, Object> answer = result(true, "");
		answer.put("count", String.valueOf(count));
		return answer;
	}
}
