/*
 * Stand-in for P1's backend (its real server can't be had): answers each requestKey that
 * com.unionpay.base.HttpHelper maps from a URL ending, computed from the request's fields and the
 * data files in stubserver/p1/ (geo, merchants, global offers, service centre, ATMs, rates, home).
 * Like counts, message read marks and accepted emails live in memory. P1Server serves it over HTTP.
 */
package stubserver.p1;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class P1Service {

	/** A request the server refuses: answered with info state "0" and this message. */
	static final class Refused extends RuntimeException {
		Refused(String msg) {
			super(msg, null, false, false);
		}
	}

	/** One request: its fields, the data being answered and the paging figures of "info". */
	private static final class Call {
		final JsonObject f;
		final JsonObject out = new JsonObject();
		final String base;
		int pageNo = 1, pageSize, total;

		Call(JsonObject f, String base) {
			this.f = f;
			this.base = base;
		}

		String s(String key) {
			return str(f, key);
		}
	}

	private final JsonObject home = load("home.json"), geo = load("geo.json"),
			merchantData = load("merchants.json"), global = load("global.json"),
			service = load("service.json"), atmData = load("atms.json"), rates = load("rates.json");
	private final List<JsonObject> countries = list(geo, "countries"), cities = list(geo, "cities"),
			provinces = list(geo, "provinces"), merchants = list(merchantData, "merchants"),
			offers = list(global, "offers"), activities = list(global, "activities"),
			localCards = list(global, "localCards"), articles = list(service, "articles"),
			atms = list(atmData, "atms"), banks = list(atmData, "banks");
	private final Map<String, Consumer<Call>> handlers = new HashMap<>();
	private final Map<String, Integer> likes = new HashMap<>();
	private final Set<String> liked = new HashSet<>(), readMessages = new HashSet<>();
	private int shakes;

	P1Service() {
		merchants.forEach(m -> likes.put("m" + str(m, "id"), m.get("likeNum").getAsInt()));
		offers.forEach(o -> likes.put("o" + str(o, "id"), o.get("likeNum").getAsInt()));
		handlers.put("FirstPages", c -> pictures(c, home.getAsJsonArray("navigation")));
		handlers.put("GetPages", this::adPages);
		handlers.put("getVPImg", this::homePictures);
		handlers.put("getSendMsgList", this::messages);
		handlers.put("getVersionContrastByAndroid", this::version);
		handlers.put("queryMerchantDictionary", this::dictionary);
		handlers.put("queryMerchantCity", this::countriesOrCities);
		handlers.put("queryMerchantList", c -> merchantPage(c, merchantFilter(c)));
		handlers.put("queryMerchantByKeyword", c -> merchantPage(c, keywordFilter(c)));
		handlers.put("getTravelList", c -> merchantPage(c, travelFilter(c)));
		handlers.put("queryMerchantDetail", c -> merchantDetail(c, false));
		handlers.put("getTravelDetail", c -> merchantDetail(c, true));
		handlers.put("distanceSelect", c -> c.out.addProperty("items",
				String.join("@!@", strings(merchantData.getAsJsonArray("distances")))));
		handlers.put("shakeMerchant", this::shake);
		handlers.put("upMerchant", c -> like(c, false, false));
		handlers.put("ifTravelPraise", c -> like(c, false, true));
		handlers.put("upGlobalOffer", c -> like(c, true, false));
		handlers.put("queryAtmCityAndBank", this::atmChoices);
		handlers.put("queryAtmList", c -> atmPage(c, atmFilter(c)));
		handlers.put("queryAtmByKeyword", c -> atmPage(c, atmKeywordFilter(c)));
		handlers.put("sendAtmEmail", this::email);
		handlers.put("queryScHome", this::serviceHome);
		handlers.put("getCardList", this::useCardList);
		handlers.put("getFaqList", c -> columnArticles(c, false));
		handlers.put("getShopTip", c -> columnArticles(c, true));
		handlers.put("getArticleById", this::article);
		handlers.put("queryCountryByContinentId", this::flags);
		handlers.put("queryGlobalmapDetail", this::countryDetail);
		handlers.put("getGlobalOffCountry", c -> offerCountries(c, offers));
		handlers.put("getGlobalOffCountryNoPic", c -> offerCountries(c, activities));
		handlers.put("getGlobalofferList", this::offerPage);
		handlers.put("getGlobalofferDetail", this::offerDetail);
		handlers.put("getBaseTranCurrList", this::currencies);
		handlers.put("queryExchangeRate", this::exchangeRate);
		handlers.put("keywordQuery", this::suggestions);
	}

	/** Answers one posted envelope {clientKey,user,requestKey,version,terminalResolution,fields}. */
	synchronized String dispatch(String body, String base) {
		Call c;
		String key;
		try {
			JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
			key = str(envelope, "requestKey");
			JsonElement fields = envelope.get("fields");
			if (fields != null && fields.isJsonPrimitive()) {
				fields = JsonParser.parseString(fields.getAsString());
			}
			c = new Call(fields != null && fields.isJsonObject() ? fields.getAsJsonObject()
					: new JsonObject(), base);
		} catch (RuntimeException e) {
			return envelope(new Call(new JsonObject(), base), "请求数据格式错误");
		}
		Consumer<Call> handler = handlers.get(key);
		if (handler == null) {
			return envelope(c, "未知的请求：" + key);
		}
		try {
			handler.accept(c);
			return envelope(c, null);
		} catch (Refused e) {
			return envelope(new Call(c.f, base), e.getMessage());
		}
	}

	private static String envelope(Call c, String refusal) {
		JsonObject info = new JsonObject();
		info.addProperty("errorCode", refusal == null ? "0" : "1");
		info.addProperty("msg", refusal == null ? "成功" : refusal);
		info.addProperty("pageNo", c.pageNo + "");
		info.addProperty("pageSize", c.pageSize + "");
		info.addProperty("totalCnt", c.total + "");
		info.addProperty("state", refusal == null ? "1" : "0");
		JsonObject root = new JsonObject();
		JsonArray infos = new JsonArray();
		infos.add(info);
		root.add("info", infos);
		c.out.entrySet().forEach(e -> root.add(e.getKey(), e.getValue()));
		return root.toString();
	}

	// ---- home: navigation, ad pages, pictures, messages, version ----

	private void pictures(Call c, JsonArray names) {
		List<JsonObject> items = new ArrayList<>();
		names.forEach(n -> items.add(obj("url", pic(c, n.getAsString()))));
		items(c, "items", items);
	}

	private void adPages(Call c) {
		String today = LocalDate.now().toString();
		JsonArray names = new JsonArray();
		list(home, "adPages").stream()
				.filter(a -> str(a, "startDate").compareTo(today) <= 0
						&& str(a, "endDate").compareTo(today) >= 0)
				.forEach(a -> names.add(str(a, "pic")));
		pictures(c, names);
	}

	private void homePictures(Call c) {
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject p : list(home, "homePics")) {
			String link = str(p, "link");
			items.add(obj("url", pic(c, str(p, "pic")), "urllink",
					link.startsWith("http") ? link : c.base + "/page/" + link));
		}
		items(c, "items", items);
	}

	/** Messages aimed at everyone, at the sent country, or at the sent city of that country. */
	private void messages(Call c) {
		String[] place = place(c);
		items(c, "items", list(home, "messages").stream()
				.filter(m -> (str(m, "country").isEmpty() || str(m, "country").equals(place[0]))
						&& (str(m, "city").isEmpty() || str(m, "city").equals(place[1])))
				.sorted(Comparator.comparing((JsonObject m) -> str(m, "date")).reversed())
				.map(m -> obj("title", str(m, "title"), "id", str(m, "id"), "date", str(m, "date"),
						"type", str(m, "type"), "status",
						readMessages.contains(str(m, "type") + ":" + str(m, "id")) ? "read" : ""))
				.toList());
	}

	private void version(Call c) {
		JsonObject v = home.getAsJsonObject("version");
		c.out.add("item", obj("url", c.base + "/files/" + str(v, "file"), "verCode",
				str(v, "verCode")));
	}

	// ---- merchants ----

	/** All three dictionaries with a "请选择" head, or just the one named with an "全部" head. */
	private void dictionary(Call c) {
		String type = c.s("dictionaryType");
		List<String> keys = List.of("merchantType", "cardType", "offerType");
		if (type.isEmpty()) {
			keys.forEach(k -> c.out.add(k, headed("", "请选择", list(merchantData, k))));
		} else if (keys.contains(type)) {
			c.out.add(type, headed("", "全部", list(merchantData, type)));
		} else {
			throw new Refused("字典类型错误：" + type);
		}
	}

	/** Countries when countryId is empty, else that country's cities; "请选择" comes first. */
	private void countriesOrCities(Call c) {
		String id = c.s("countryId");
		if (!id.isEmpty() && byId(countries, id) == null) {
			throw new Refused("国家不存在：" + id);
		}
		List<JsonObject> places = id.isEmpty() ? countries
				: cities.stream().filter(x -> str(x, "country").equals(id)).toList();
		JsonArray list = headed("", "请选择", places);
		c.out.add("resultList", list);
		c.total = c.pageSize = list.size();
	}

	private Predicate<JsonObject> merchantFilter(Call c) {
		String country = c.s("countryId"), city = c.s("cityId"), type = c.s("typeId"),
				card = c.s("cardId"), offer = c.s("offerId"), name = c.s("merchantName"),
				flag = c.s("offersFlag");
		if (!flag.matches("[01]?")) {
			throw new Refused("offersFlag参数错误：" + flag);
		}
		return m -> (country.isEmpty() || country.equals(str(city(m), "country")))
				&& (city.isEmpty() || city.equals(str(m, "city")))
				&& (type.isEmpty() || type.equals(str(m, "type")))
				&& (card.isEmpty() || strings(m.getAsJsonArray("cards")).contains(card))
				&& (offer.isEmpty() || offer.equals(str(m, "offer")))
				&& (name.isEmpty() || str(m, "name").contains(name))
				&& (flag.isEmpty() || flag.equals(hasOffer(m) ? "1" : "0"));
	}

	private Predicate<JsonObject> keywordFilter(Call c) {
		String keyword = keyword(c);
		return m -> Stream.of(str(m, "name"), str(m, "address"), str(city(m), "name"), typeName(m))
				.anyMatch(s -> s.contains(keyword));
	}

	private Predicate<JsonObject> travelFilter(Call c) {
		String type = c.s("typeId"), keyword = c.s("keyword");
		return m -> isTravel(m) && (type.isEmpty() || type.equals(str(m, "type")))
				&& (keyword.isEmpty() || str(m, "name").contains(keyword)
						|| str(m, "address").contains(keyword));
	}

	/** Filters, keeps those within "distance" km of the sent location, nearest first, one page. */
	private void merchantPage(Call c, Predicate<JsonObject> filter) {
		double[] loc = location(c);
		Predicate<JsonObject> near = within(c, loc);
		Stream<JsonObject> found = merchants.stream().filter(filter.and(near));
		if (loc != null) {
			found = found.sorted(Comparator.comparingDouble(m -> km(loc, m)));
		}
		paged(c, "items", found.map(m -> merchantItem(c, m, loc)).toList());
	}

	private Predicate<JsonObject> within(Call c, double[] loc) {
		String distance = c.s("distance");
		if (distance.isEmpty()) {
			return m -> true;
		}
		double max;
		try {
			max = Double.parseDouble(distance);
		} catch (NumberFormatException e) {
			throw new Refused("距离参数错误：" + distance);
		}
		if (loc == null) {
			throw new Refused("未获取到您的位置，无法按距离查询");
		}
		return m -> km(loc, m) <= max;
	}

	private JsonObject merchantItem(Call c, JsonObject m, double[] loc) {
		String id = str(m, "id");
		return obj("merchantId", id, "imageUrl", pic(c, "m" + id + "_1"), "merchantName",
				str(m, "name"), "offersFlag", hasOffer(m) ? "1" : "0", "likeNum",
				likes.get("m" + id) + "", "distance", distance(loc, m), "cityName",
				str(city(m), "name"), "merchantTypeName", typeName(m));
	}

	private void merchantDetail(Call c, boolean travel) {
		JsonObject m = byId(merchants, c.s("merchantId"));
		if (m == null || travel && !isTravel(m)) {
			throw new Refused("商户不存在：" + c.s("merchantId"));
		}
		String id = str(m, "id");
		if ("read".equals(c.s("vStatus"))) {
			readMessages.add("2:" + id);
		}
		JsonObject o = merchantItem(c, m, location(c));
		o.addProperty("imageUrl", merchantPictures(c, m).stream().collect(Collectors.joining(",")));
		o.addProperty("hasLiked", liked.contains("m" + id) + "");
		for (String[] k : new String[][] { { "offersContent", "offersContent" },
				{ "startDate", "start" }, { "endDate", "end" }, { "phone", "phone" },
				{ "address", "address" }, { "description", "description" },
				{ "offersRules", "rules" }, { "longitude", "lon" }, { "latitude", "lat" } }) {
			o.addProperty(k[0], str(m, k[1]));
		}
		o.addProperty("applicableCardsName", strings(m.getAsJsonArray("cards")).stream()
				.map(card -> str(byId(list(merchantData, "cardType"), card), "name"))
				.collect(Collectors.joining("、")));
		o.addProperty("countryName", str(byId(countries, str(city(m), "country")), "name"));
		o.addProperty("shareUrl", c.base + "/page/merchant/" + id);
		c.out.add("result", array(List.of(o)));
		c.total = 1;
	}

	/**
	 * A merchant near the sent location (within the widest distance choice), else one in the sent
	 * city or country; successive shakes go round the candidates, nearest first.
	 */
	private void shake(Call c) {
		String[] place = place(c);
		double[] loc = location(c);
		List<String> distances = strings(merchantData.getAsJsonArray("distances"));
		double radius = Double.parseDouble(distances.get(distances.size() - 1));
		List<JsonObject> near = loc != null
				? merchants.stream().filter(m -> km(loc, m) <= radius)
						.sorted(Comparator.comparingDouble(m -> km(loc, m))).toList()
				: merchants.stream().filter(m -> str(city(m), "name").equals(place[1])
						|| str(byId(countries, str(city(m), "country")), "name").equals(place[0]))
						.toList();
		if (near.isEmpty()) {
			throw new Refused("附近暂无商户，换个地方再摇一摇吧");
		}
		JsonObject m = near.get(shakes++ % near.size());
		String id = str(m, "id");
		List<String> pictures = merchantPictures(c, m);
		c.out.addProperty("hasLike", liked.contains("m" + id) + "");
		c.out.addProperty("merchantsId", id);
		c.out.addProperty("sharePic", pictures.get(0));
		c.out.addProperty("addressUrl", c.base + "/page/merchant/" + id);
		c.out.addProperty("likeNum", likes.get("m" + id) + "");
		c.out.addProperty("distance", distance(loc, m));
		c.out.addProperty("offersFlag", hasOffer(m) ? "1" : "0");
		List<JsonObject> rows = new ArrayList<>();
		Map<String, String> named = new LinkedHashMap<>();
		named.put("标题", str(m, "name"));
		named.put("优惠内容", str(m, "offersContent"));
		named.put("活动时间", hasOffer(m) ? str(m, "start") + "~" + str(m, "end") : "");
		named.put("适用卡种", strings(m.getAsJsonArray("cards")).stream()
				.map(card -> str(byId(list(merchantData, "cardType"), card), "name"))
				.collect(Collectors.joining("、")));
		named.put("服务电话", str(m, "phone"));
		named.put("商户地址", str(m, "address"));
		named.put("商户介绍", str(m, "description"));
		named.put("商户类型", typeName(m));
		named.put("活动细则", str(m, "rules"));
		named.forEach((k, v) -> rows.add(k.equals("商户地址")
				? obj("listName", k, "listContent", v, "longitude", str(m, "lon"), "latitude",
						str(m, "lat"))
				: obj("listName", k, "listContent", v)));
		JsonObject items = new JsonObject();
		items.add("picUrls", array(pictures.stream().map(p -> obj("picUrl", p))
				.toList()));
		items.add("otherItems", array(rows));
		c.out.add("items", items);
		c.total = 1;
	}

	/** opCode "1" likes once, "0" takes a like back; the stored count follows. */
	private void like(Call c, boolean offer, boolean travel) {
		String id = c.s("id"), op = c.s("opCode");
		JsonObject target = byId(offer ? offers : merchants, id);
		if (target == null || travel && !isTravel(target)) {
			throw new Refused("点赞的对象不存在：" + id);
		}
		String key = (offer ? "o" : "m") + id;
		if (op.equals("1")) {
			if (!liked.add(key)) {
				throw new Refused("您已经赞过了");
			}
			likes.merge(key, 1, Integer::sum);
		} else if (op.equals("0")) {
			if (!liked.remove(key)) {
				throw new Refused("您还没有赞过");
			}
			likes.merge(key, -1, Integer::sum);
		} else {
			throw new Refused("opCode参数错误：" + op);
		}
		c.total = 1;
	}

	// ---- ATMs ----

	/** The next level's choices (and the banks) among the ATMs under the chosen levels. */
	private void atmChoices(Call c) {
		String country = any(c.s("countryId")), province = any(c.s("provinceId")),
				city = any(c.s("cityId"));
		List<JsonObject> under = atms.stream().filter(a -> (country.isEmpty()
				|| country.equals(str(city(a), "country")))
				&& (province.isEmpty() || province.equals(str(city(a), "province")))
				&& (city.isEmpty() || city.equals(str(a, "city")))).toList();
		c.out.add("country", country.isEmpty()
				? choices(under, a -> byId(countries, str(city(a), "country"))) : str(""));
		c.out.add("province", !country.isEmpty() && province.isEmpty()
				? choices(under, a -> byId(provinces, str(city(a), "province"))) : str(""));
		c.out.add("city", !province.isEmpty() && city.isEmpty()
				? choices(under, this::city) : str(""));
		c.out.add("bank", choices(under, a -> byId(banks, str(a, "bank"))));
		c.total = under.size();
	}

	private JsonElement choices(List<JsonObject> atmsUnder,
			java.util.function.Function<JsonObject, JsonObject> level) {
		Set<JsonObject> found = new LinkedHashSet<>();
		atmsUnder.forEach(a -> found.add(level.apply(a)));
		found.remove(null);
		return found.isEmpty() ? str("") : headed("999", "请选择", new ArrayList<>(found));
	}

	private Predicate<JsonObject> atmFilter(Call c) {
		String country = any(c.s("countryId")), province = any(c.s("provinceId")),
				city = any(c.s("cityId")), bank = any(c.s("bankId")), name = c.s("merchantName"),
				chip = c.s("chipFlag");
		if (!chip.matches("[01]?")) {
			throw new Refused("chipFlag参数错误：" + chip);
		}
		return a -> (country.isEmpty() || country.equals(str(city(a), "country")))
				&& (province.isEmpty() || province.equals(str(city(a), "province")))
				&& (city.isEmpty() || city.equals(str(a, "city")))
				&& (bank.isEmpty() || bank.equals(str(a, "bank")))
				&& (name.isEmpty() || str(a, "address").contains(name))
				&& (chip.isEmpty() || chip.equals(str(a, "chip")));
	}

	private Predicate<JsonObject> atmKeywordFilter(Call c) {
		String keyword = keyword(c);
		return a -> atmWords(a).anyMatch(s -> s.contains(keyword));
	}

	private Stream<String> atmWords(JsonObject a) {
		return Stream.of(str(a, "address"), str(byId(banks, str(a, "bank")), "name"),
				str(city(a), "name"), str(byId(provinces, str(city(a), "province")), "name"),
				str(byId(countries, str(city(a), "country")), "name"));
	}

	private void atmPage(Call c, Predicate<JsonObject> filter) {
		paged(c, "items", atms.stream().filter(filter).map(a -> obj("atmId", str(a, "id"),
				"address", str(a, "address"), "bankName", str(byId(banks, str(a, "bank")), "name"),
				"chipFlag", str(a, "chip"), "cityName", str(city(a), "name"), "provinceName",
				str(byId(provinces, str(city(a), "province")), "name"), "countryName",
				str(byId(countries, str(city(a), "country")), "name"), "latitude", str(a, "lat"),
				"longitude", str(a, "lon"))).toList());
	}

	/** Accepts sending an ATM's details to a well-formed address (no mail leaves this server). */
	private void email(Call c) {
		JsonObject a = byId(atms, c.s("atmId"));
		if (a == null) {
			throw new Refused("ATM不存在：" + c.s("atmId"));
		}
		String to = c.s("email");
		if (!to.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")) {
			throw new Refused("邮箱地址格式不正确：" + to);
		}
		c.total = 1;
	}

	// ---- service centre ----

	private void serviceHome(Call c) {
		c.out.addProperty("title", str(service, "title"));
		JsonObject type = obj("serviceType", str(service, "serviceType"));
		type.add("servieList", array(list(service, "columns").stream()
				.map(col -> obj("serviceName", str(col, "name"), "picUrl",
						pic(c, "column" + str(col, "id")), "serviceId", str(col, "id")))
				.toList()));
		items(c, "items", List.of(type));
	}

	private List<JsonObject> column(Call c) {
		String id = c.s("columnId");
		if (byId(list(service, "columns"), id) == null) {
			throw new Refused("栏目不存在：" + id);
		}
		return articles.stream().filter(a -> str(a, "column").equals(id)).toList();
	}

	private void useCardList(Call c) {
		List<JsonObject> in = column(c);
		c.out.addProperty("picUrl", pic(c, "column" + c.s("columnId")));
		items(c, "items", in.stream().map(a -> obj("id", str(a, "id"), "title", str(a, "title")))
				.toList());
	}

	/** FAQs, or shop guides with a Base64 link to the guide file and a picture. */
	private void columnArticles(Call c, boolean guides) {
		items(c, "items", column(c).stream().map(a -> {
			String id = str(a, "id");
			JsonObject o = obj("downloadUrl", guides ? base64(c.base + "/files/guide-" + id + ".txt")
					: "", "articleId", id, "columnId", str(a, "column"), "title", str(a, "title"),
					"content", str(a, "content"));
			if (guides) {
				o.addProperty("picUrl", pic(c, "guide" + id));
			}
			return o;
		}).toList());
	}

	private void article(Call c) {
		JsonObject a = anyArticle(c.s("articleId"));
		if (a == null) {
			throw new Refused("文章不存在：" + c.s("articleId"));
		}
		items(c, "result", List.of(obj("content", str(a, "content"), "title", str(a, "title"))));
	}

	private JsonObject anyArticle(String id) {
		return Stream.of(articles, activities, localCards).map(l -> byId(l, id))
				.filter(a -> a != null).findFirst().orElse(null);
	}

	// ---- global map ----

	private void flags(Call c) {
		String continent = c.s("continentId");
		if (!strings(geo.getAsJsonArray("continents")).contains(continent)) {
			throw new Refused("大洲不存在：" + continent);
		}
		items(c, "items", countries.stream().filter(x -> str(x, "continent").equals(continent))
				.map(x -> obj("countryId", str(x, "id"), "countryName", str(x, "name"), "picUrl",
						pic(c, "flag" + str(x, "id"))))
				.toList());
	}

	/** A country found by id, by name or by one of its articles, with its four tabs. */
	private void countryDetail(Call c) {
		String articleId = c.s("articleId");
		JsonObject article = articleId.isEmpty() ? null : anyArticle(articleId);
		JsonObject country = byId(countries, c.s("countryId"));
		if (country == null) {
			country = countries.stream().filter(x -> str(x, "name").equals(c.s("countryName")))
					.findFirst().orElse(byId(countries, str(article, "country")));
		}
		if (country == null) {
			throw new Refused("目的地不存在");
		}
		String id = str(country, "id");
		double[] loc = location(c);
		c.out.addProperty("picUrl", pic(c, "country" + id));
		c.out.addProperty("countryName", str(country, "name"));
		c.out.add("tips", obj("tabName", "用卡贴士", "content", str(country, "tips")));
		c.out.add("popularMerchants", tab("热门商户", merchants.stream()
				.filter(m -> str(city(m), "country").equals(id))
				.sorted(Comparator.comparingInt((JsonObject m) -> likes.get("m" + str(m, "id")))
						.reversed())
				.map(m -> obj("picUrl", pic(c, "m" + str(m, "id") + "_1"), "merchantId",
						str(m, "id"), "merchantName", str(m, "name"), "distance", distance(loc, m),
						"upCount", likes.get("m" + str(m, "id")) + ""))
				.toList()));
		// the app keeps the last activity, so the one asked for goes last
		c.out.add("privilegeActivities", tab("优惠活动", activities.stream()
				.filter(a -> str(a, "country").equals(id))
				.sorted(Comparator.comparing((JsonObject a) -> str(a, "id").equals(articleId)))
				.map(a -> articleItem(c, a, "act")).toList()));
		c.out.add("localCardApplication", tab("当地办卡", localCards.stream()
				.filter(a -> str(a, "country").equals(id)).map(a -> articleItem(c, a, "card"))
				.toList()));
		c.total = 1;
	}

	private JsonObject articleItem(Call c, JsonObject a, String picture) {
		return obj("articleId", str(a, "id"), "title", str(a, "title"), "content",
				str(a, "content"), "picUrl", pic(c, picture + str(a, "id")));
	}

	private static JsonObject tab(String name, List<JsonObject> items) {
		JsonObject tab = obj("tabName", name);
		tab.add("items", items.isEmpty() ? str("") : array(items));
		return tab;
	}

	// ---- global offers ----

	/** "全部" then the countries that have offers (with pictures) or activities (without). */
	private void offerCountries(Call c, List<JsonObject> entries) {
		List<JsonObject> list = new ArrayList<>();
		list.add(obj("id", "", "columnName", "全部"));
		countries.stream().filter(x -> entries.stream()
				.anyMatch(e -> str(e, "country").equals(str(x, "id"))))
				.forEach(x -> list.add(obj("id", str(x, "id"), "columnName", str(x, "name"))));
		items(c, "items", list);
	}

	/** picFlag "1": offers with pictures; "0": activities; by country and keyword, paged. */
	private void offerPage(Call c) {
		String flag = c.s("picFlag"), keyword = c.s("keyword");
		String country = c.s("columnId").isEmpty() ? c.s("countryId") : c.s("columnId");
		if (!flag.matches("[01]")) {
			throw new Refused("picFlag参数错误：" + flag);
		}
		boolean pictured = flag.equals("1");
		paged(c, "items", (pictured ? offers : activities).stream()
				.filter(o -> (country.isEmpty() || country.equals(str(o, "country")))
						&& str(o, "title").contains(keyword))
				.map(o -> obj("articleId", str(o, "id"), "columnId", str(o, "country"), "title",
						str(o, "title"), "picUrl", pictured ? pic(c, "o" + str(o, "id") + "_1") : "",
						"likeNum", pictured ? likes.get("o" + str(o, "id")) + "" : "0",
						"hasDiscount", pictured && o.get("coupons").getAsInt() > 0 ? "1" : "0",
						"columnName", str(byId(countries, str(o, "country")), "name")))
				.toList());
	}

	/** An offer with its pictures and its coupons, each coupon file's address in Base64. */
	private void offerDetail(Call c) {
		JsonObject o = byId(offers, c.s("articleId"));
		if (o == null) {
			throw new Refused("优惠不存在：" + c.s("articleId"));
		}
		String id = str(o, "id");
		List<String> pictures = new ArrayList<>();
		for (int i = 1; i <= o.get("pics").getAsInt(); i++) {
			pictures.add(pic(c, "o" + id + "_" + i));
		}
		List<JsonObject> coupons = new ArrayList<>();
		for (int i = 1; i <= o.get("coupons").getAsInt(); i++) {
			coupons.add(obj("discountPicUrl", pic(c, "coupon" + id + "_" + i), "downloadUrl",
					base64(c.base + "/files/coupon" + id + "_" + i + ".png")));
		}
		c.out.add("items", array(List.of(obj("articleId", id, "likeNum",
				likes.get("o" + id) + "", "hasDiscount", coupons.isEmpty() ? "0" : "1", "title",
				str(o, "title"), "picUrl", String.join(",", pictures), "hasLiked",
				liked.contains("o" + id) + "", "summary", str(o, "summary"), "quotation",
				str(o, "quotation"), "subTitle", str(o, "subTitle"), "otherContent",
				str(o, "otherContent"), "downloadUrl", coupons.isEmpty() ? ""
						: c.base + "/files/coupon" + id + "_1.png", "columnName",
				str(byId(countries, str(o, "country")), "name"), "shareUrl",
				c.base + "/page/offer/" + id))));
		c.out.add("discountPic", array(coupons));
		c.total = 1;
	}

	// ---- exchange rates ----

	private void currencies(Call c) {
		for (String[] k : new String[][] { { "baseTypes", "base" }, { "transTypes", "trans" } }) {
			c.out.add(k[0], array(list(rates, k[1]).stream()
					.map(x -> obj("description", str(x, "code"), "comments", str(x, "name")))
					.toList()));
		}
		c.total = list(rates, "trans").size();
	}

	/** 1 transaction currency in base currency, by the latest stored rates on or before the date. */
	private void exchangeRate(Call c) {
		LocalDate date;
		try {
			date = LocalDate.parse(c.s("date"), DateTimeFormatter.ofPattern("uuuu-M-d"));
		} catch (DateTimeParseException e) {
			throw new Refused("日期格式错误：" + c.s("date"));
		}
		if (date.isAfter(LocalDate.now())) {
			throw new Refused("不能查询未来日期的汇率");
		}
		String base = c.s("baseCurrencyId"), trans = c.s("transactionCurrencyId");
		if (byCode("base", base) == null || byCode("trans", trans) == null) {
			throw new Refused("币种不存在");
		}
		JsonObject day = list(rates, "rates").stream()
				.filter(r -> !LocalDate.parse(str(r, "date")).isAfter(date))
				.max(Comparator.comparing((JsonObject r) -> str(r, "date"))).orElse(null);
		if (day == null) {
			throw new Refused("该日期暂无汇率数据");
		}
		JsonObject cny = day.getAsJsonObject("cny");
		c.out.addProperty("result", cny.get(trans).getAsBigDecimal()
				.divide(cny.get(base).getAsBigDecimal(), 6, RoundingMode.HALF_UP).toPlainString());
		c.total = 1;
	}

	private JsonObject byCode(String key, String code) {
		return list(rates, key).stream().filter(x -> str(x, "code").equals(code)).findFirst()
				.orElse(null);
	}

	// ---- search suggestions ----

	/** Names containing the keyword, for 1 destinations, 2 merchants, 3 ATMs, 4 offers. */
	private void suggestions(Call c) {
		String keyword = keyword(c), type = c.s("type");
		Stream<String> names;
		switch (type) {
		case "1":
			names = countries.stream().map(x -> str(x, "name"));
			break;
		case "2":
			names = merchants.stream().map(m -> str(m, "name"));
			break;
		case "3":
			names = atms.stream().flatMap(this::atmWords);
			break;
		case "4":
			names = activities.stream().map(a -> str(a, "title"));
			break;
		default:
			throw new Refused("搜索类型错误：" + type);
		}
		List<String> found = names.filter(s -> s.contains(keyword)).distinct()
				.toList();
		c.out.addProperty("items", String.join("@!@", found));
		c.total = found.size();
	}

	// ---- files and pages served by GET ----

	/** A shop guide's text file, or null. */
	String guide(String id) {
		JsonObject a = byId(articles, id);
		return a == null || !str(a, "column").equals("63") ? null
				: str(a, "title") + "\n\n" + str(a, "content") + "\n";
	}

	String updateFile() {
		return str(home.getAsJsonObject("version"), "file");
	}

	/** The page a link or share address points at: article/ID, merchant/ID or offer/ID. */
	synchronized String page(String path) {
		String[] p = path.split("/");
		JsonObject o = p.length != 2 ? null : p[0].equals("article") ? anyArticle(p[1])
				: p[0].equals("merchant") ? byId(merchants, p[1])
						: p[0].equals("offer") ? byId(offers, p[1]) : null;
		if (o == null) {
			return null;
		}
		String title = o.has("title") ? str(o, "title") : str(o, "name");
		String text = o.has("content") ? str(o, "content")
				: o.has("summary") ? str(o, "summary")
						: str(o, "description") + "<br>" + str(o, "address");
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + text + "</body></html>";
	}

	// ---- helpers ----

	private void paged(Call c, String key, List<JsonObject> all) {
		c.pageNo = positive(c, "pageNo");
		c.pageSize = positive(c, "pageSize");
		c.total = all.size();
		long from = (long) (c.pageNo - 1) * c.pageSize;
		List<JsonObject> page = from >= all.size() ? List.of()
				: all.subList((int) from, (int) Math.min(from + c.pageSize, all.size()));
		c.out.add(key, page.isEmpty() ? str("") : array(page));
	}

	private static int positive(Call c, String key) {
		try {
			int value = Integer.parseInt(c.s(key));
			if (value > 0) {
				return value;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refused("分页参数错误：" + key + "=" + c.s(key));
	}

	private static void items(Call c, String key, List<JsonObject> list) {
		c.out.add(key, array(list));
		c.total = c.pageSize = list.size();
	}

	private static String keyword(Call c) {
		String keyword = c.s("keyword").trim();
		if (keyword.isEmpty()) {
			throw new Refused("请输入关键词");
		}
		return keyword;
	}

	/** The "country@!@city" location; "0" stands for an unknown part. */
	private static String[] place(Call c) {
		String[] place = c.s("location").split("@!@", -1);
		if (place.length != 2) {
			throw new Refused("位置参数错误：" + c.s("location"));
		}
		return place;
	}

	/** The sent latitude and longitude, or null when the app has no fix. */
	private static double[] location(Call c) {
		String lat = c.s("lat"), lon = c.s("lon");
		if (lat.isEmpty() || lon.isEmpty()) {
			return null;
		}
		try {
			double[] loc = { Double.parseDouble(lat), Double.parseDouble(lon) };
			if (Math.abs(loc[0]) <= 90 && Math.abs(loc[1]) <= 180) {
				return loc;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refused("位置参数错误：" + lat + "," + lon);
	}

	/** Great-circle distance in km (haversine). */
	private static double km(double[] loc, JsonObject o) {
		double lat1 = Math.toRadians(loc[0]), lat2 = Math.toRadians(o.get("lat").getAsDouble());
		double dLat = lat2 - lat1, dLon = Math.toRadians(o.get("lon").getAsDouble() - loc[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** "850m" under a kilometre, else "12.3km"; "" without a location. */
	private static String distance(double[] loc, JsonObject o) {
		if (loc == null) {
			return "";
		}
		double km = km(loc, o);
		return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
	}

	private JsonObject city(JsonObject o) {
		return byId(cities, str(o, "city"));
	}

	private String typeName(JsonObject m) {
		return str(byId(list(merchantData, "merchantType"), str(m, "type")), "name");
	}

	private boolean isTravel(JsonObject m) {
		return strings(m.getAsJsonArray("cards")).contains(str(merchantData, "travelCard"));
	}

	private static boolean hasOffer(JsonObject m) {
		return !str(m, "offer").isEmpty();
	}

	private static List<String> merchantPictures(Call c, JsonObject m) {
		List<String> pictures = new ArrayList<>();
		for (int i = 1; i <= m.get("pics").getAsInt(); i++) {
			pictures.add(pic(c, "m" + str(m, "id") + "_" + i));
		}
		return pictures;
	}

	/** "" and the app's placeholder id "999" both mean "any". */
	private static String any(String id) {
		return id.equals("999") ? "" : id;
	}

	private static String pic(Call c, String name) {
		return c.base + "/pic/" + name + ".png";
	}

	private static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private static JsonArray headed(String id, String name, List<JsonObject> entries) {
		List<JsonObject> list = new ArrayList<>();
		list.add(obj("id", id, "name", name));
		entries.forEach(e -> list.add(obj("id", str(e, "id"), "name", str(e, "name"))));
		return array(list);
	}

	private static JsonObject byId(List<JsonObject> list, String id) {
		return id == null || id.isEmpty() ? null
				: list.stream().filter(o -> str(o, "id").equals(id)).findFirst().orElse(null);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static JsonPrimitive str(String s) {
		return new JsonPrimitive(s);
	}

	private static List<String> strings(JsonArray array) {
		List<String> list = new ArrayList<>();
		array.forEach(e -> list.add(e.getAsString()));
		return list;
	}

	private static JsonObject obj(String... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray array = new JsonArray();
		list.forEach(array::add);
		return array;
	}

	private static List<JsonObject> list(JsonObject data, String key) {
		List<JsonObject> list = new ArrayList<>();
		data.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
		return list;
	}

	private static JsonObject load(String name) {
		try (Reader in = new InputStreamReader(P1Service.class.getResourceAsStream(name),
				StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
