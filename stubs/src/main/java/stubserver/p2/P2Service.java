/*
 * Stand-in for P2's backend (its real servers can't be had): answers each path P2 posts to,
 * computed from the request's fields (procType, language, ids, userId, definitionCode) and the
 * data files in stubserver/p2/ (home sections, merchants and offers, users and lookups).
 * P2Server serves it over HTTP.
 */
package stubserver.p2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class P2Service {

	/** A request the server refuses: answered with resultCode "0" and this message. */
	static final class Refused extends RuntimeException {
		Refused(String msg) {
			super(msg, null, false, false);
		}
	}

	/** One request: its fields, its language and the server's own address for page links. */
	private static final class Call {
		final JsonObject f;
		final String base;
		String lang;

		Call(JsonObject f, String base) {
			this.f = f;
			this.base = base;
		}

		String s(String key) {
			return str(f, key);
		}
	}

	private final JsonObject home = load("home.json"), accounts = load("accounts.json");
	/** Paths under MainApplication.URL_ADDRESS: answered in responseData; the procType each expects. */
	private final Map<String, Function<Call, JsonElement>> modules = new HashMap<>();
	private final Map<String, String> procTypes = new HashMap<>();
	/** Paths of the fixed hosts (lookups, users): answered in data. */
	private final Map<String, Function<Call, JsonElement>> fixed = new HashMap<>();

	P2Service() {
		module("/applicationStart/startPictures.do", "startPictures", this::startPictures);
		module("/homeModule/getQuickEntryList.do", "quickEntryList", c -> named(c, "quickEntryList"));
		module("/homeModule/getBannerList.do", "bannerList", c -> named(c, "bannerList"));
		module("/homeModule/getNewUplanList.do", "newUplanList", c -> local(c, home.get("newUplanList")));
		module("/homeModule/getFingerTips.do", "fingerTips", this::fingerTips);
		module("/bottom/getPageNav.do", "pageNav", c -> named(c, "pageNavList"));
		module("/sidebarModule/getSidebarInfo.do", null, c -> named(c, "sidebarList"));
		module("/favoriteModule/favoriteList.do", "favoriteList", this::favorites);
		fixed.put("/dynamic/appforward/getByUserId", this::userAgreement);
		fixed.put("/cardholder/card/getVersion", c -> local(c, lookup(c.s("definitionCode"))));
		fixed.put("/dynamic/appforward/findLookupByCodes", this::lookups);
	}

	private void module(String path, String procType, Function<Call, JsonElement> answer) {
		modules.put(path, answer);
		procTypes.put(path, procType);
	}

	/** Answers one posted body: {resultCode "1", responseData | data} or {resultCode "0", resultMsg}. */
	String answer(String path, String body, String base) {
		Function<Call, JsonElement> module = modules.get(path), other = fixed.get(path);
		if (module == null && other == null) {
			return refusal("未知的接口：" + path);
		}
		Call c;
		try {
			c = new Call(JsonParser.parseString(body).getAsJsonObject(), base);
		} catch (RuntimeException e) {
			return refusal("请求数据格式错误");
		}
		JsonObject out = new JsonObject();
		try {
			if (module != null) {
				check(c, procTypes.get(path));
				out.addProperty("resultCode", "1");
				out.addProperty("resultMsg", "成功");
				out.add("responseData", module.apply(c));
			} else {
				out.addProperty("resultCode", "1");
				out.add("data", other.apply(c));
			}
		} catch (RuntimeException e) {
			return refusal(e instanceof Refused ? e.getMessage() : "请求数据格式错误");
		}
		return out.toString();
	}

	private static String refusal(String msg) {
		JsonObject out = new JsonObject();
		out.addProperty("resultCode", "0");
		out.addProperty("resultMsg", msg);
		return out.toString();
	}

	/** The key, the language (language, or languageType from the side menu) and the procType of the path. */
	private static void check(Call c, String procType) {
		if (c.s("encryptKey").isEmpty()) {
			throw new Refused("缺少encryptKey");
		}
		c.lang = c.f.has("language") ? c.s("language") : c.s("languageType");
		if (!c.lang.equals("cn") && !c.lang.equals("en")) {
			throw new Refused("不支持的语言：" + c.lang);
		}
		if (procType != null && !procType.equals(c.s("procType"))) {
			throw new Refused("procType与接口不符：" + c.s("procType"));
		}
	}

	// ---- home sections ----

	/** The start pictures whose dates include today. */
	private JsonElement startPictures(Call c) {
		String today = LocalDate.now().toString();
		JsonArray files = new JsonArray();
		for (JsonElement e : home.getAsJsonArray("startPictures")) {
			JsonObject p = e.getAsJsonObject();
			if (str(p, "startDate").compareTo(today) <= 0 && str(p, "endDate").compareTo(today) >= 0) {
				files.add(local(c, obj("fileType", p.get("fileType"), "fileUrl", p.get("fileUrl"),
						"linkUrl", p.get("linkUrl"))));
			}
		}
		return obj("fileList", files);
	}

	private JsonObject named(Call c, String key) {
		return obj(key, local(c, home.get(key)));
	}

	/** The column, its three tip columns, and each column's cards under the column's searchId. */
	private JsonElement fingerTips(Call c) {
		JsonObject tips = home.getAsJsonObject("fingerTips");
		JsonObject out = obj("columnMsg", local(c, tips.get("columnMsg")));
		JsonArray columns = new JsonArray();
		for (JsonElement e : tips.getAsJsonArray("columns")) {
			JsonObject column = e.getAsJsonObject();
			JsonElement searchId = column.get("searchId");
			columns.add(obj("searchId", searchId, "content", local(c, column.get("content"))));
			JsonArray cards = local(c, column.get("cards")).getAsJsonArray();
			cards.forEach(card -> card.getAsJsonObject().add("searchId", searchId));
			out.add(searchId.getAsString(), cards);
		}
		out.add("fingerTipsColumnList", columns);
		return out;
	}

	/** The picture of each merchant id sent, then of each offer id sent; unknown ids are left out. */
	private JsonElement favorites(Call c) {
		JsonArray list = new JsonArray();
		pictures(list, c.s("merchantIds"), "merchants", "metchant");
		pictures(list, c.s("offerIds"), "offers", "offer");
		return obj("favoriteList", list);
	}

	private void pictures(JsonArray list, String ids, String kind, String fileType) {
		for (String id : ids.split(",")) {
			for (JsonElement e : home.getAsJsonArray(kind)) {
				if (str(e.getAsJsonObject(), "id").equals(id.trim())) {
					list.add(obj("fileType", new JsonPrimitive(fileType), "searchId",
							new JsonPrimitive(id.trim()), "fileUrl", e.getAsJsonObject().get("fileUrl")));
				}
			}
		}
	}

	// ---- fixed hosts: users and lookups ----

	/** The agreement version the user accepted (null when none); userId as the app keeps it (AES, Base64). */
	private JsonElement userAgreement(Call c) {
		String userId;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
					str(accounts, "aesKey").getBytes(StandardCharsets.UTF_8), "AES"));
			userId = new String(cipher.doFinal(Base64.getDecoder().decode(c.s("userId"))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Refused("无效的userId");
		}
		for (JsonElement e : accounts.getAsJsonArray("users")) {
			if (str(e.getAsJsonObject(), "userId").equals(userId)) {
				return obj("version", e.getAsJsonObject().get("agreementVersion"));
			}
		}
		return obj("version", JsonNull.INSTANCE);
	}

	private JsonElement lookup(String code) {
		JsonElement found = accounts.getAsJsonObject("lookups").get(code);
		if (found == null) {
			throw new Refused("未知的definitionCode：" + code);
		}
		return found;
	}

	/** Each of the comma-separated definition codes sent. */
	private JsonElement lookups(Call c) {
		JsonArray list = new JsonArray();
		for (String code : c.s("definitionCode").split(",")) {
			list.add(local(c, lookup(code.trim())));
		}
		return list;
	}

	// ---- helpers ----

	/**
	 * A copy of data for the request: each {cn, en} text in the request's language, each page
	 * path ("/page/...") as an address on this server.
	 */
	private static JsonElement local(Call c, JsonElement data) {
		if (data.isJsonObject()) {
			JsonObject o = data.getAsJsonObject();
			if (o.size() == 2 && o.has("cn") && o.has("en")) {
				return o.get(c.lang == null ? "cn" : c.lang);
			}
			JsonObject copy = new JsonObject();
			o.entrySet().forEach(e -> copy.add(e.getKey(), local(c, e.getValue())));
			return copy;
		}
		if (data.isJsonArray()) {
			JsonArray copy = new JsonArray();
			data.getAsJsonArray().forEach(e -> copy.add(local(c, e)));
			return copy;
		}
		if (data.isJsonPrimitive() && data.getAsString().startsWith("/page/")) {
			return new JsonPrimitive(c.base + data.getAsString());
		}
		return data;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject obj(Object... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.add((String) keysAndValues[i], (JsonElement) keysAndValues[i + 1]);
		}
		return o;
	}

	private static JsonObject load(String name) {
		try (Reader in = new InputStreamReader(P2Service.class.getResourceAsStream(name),
				StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
