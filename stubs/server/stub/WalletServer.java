// Stand-in for the servers the app calls, which cannot be had here: the wallet server (/g_xml/*.asp),
// the bitcoin address service (php-client/sample/*.php) and the BTC price ticker (/ko/ticker).
// One in-memory HTTP server on loopback; start() points the JVM's http proxy setting at it and sends
// https URLs to it as http, so every fixed address the code names arrives here. Like the real servers it
// answers https only: a request that left the app as plain http is refused. It keeps wallets,
// balances, history, bank accounts and bitcoin addresses in memory and does the work they ask for.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletServer {
	/** Currencies a wallet holds, by the app's mode letters, in the order gcoin_sum_170516 answers them. */
	static final List<String> MODES = Arrays.asList("BB", "S", "Y", "C", "P", "H", "SGD", "MYR");
	/** Exchange table: code, price of one unit in BB (JPY and VND per 100), as gcoin_exchange_161118 orders it. */
	final String[][] rates = {{"USD", "1100"}, {"JPY", "1000"}, {"CNY", "160"}, {"HKD", "140"}, {"PHP", "22"},
			{"EUR", "1250"}, {"GBP", "1450"}, {"CAD", "800"}, {"CHF", "1200"}, {"AUD", "750"}, {"MYR", "250"},
			{"TWD", "35"}, {"THB", "31"}, {"VND", "5"}, {"IDR", "0.07"}};
	/** Price of one BTC, by the ticker's currency. */
	static final Map<String, BigDecimal> BTC = new LinkedHashMap<>();
	static {
		BTC.put("USD", new BigDecimal("40000"));
		BTC.put("JPY", new BigDecimal("6000000"));
		BTC.put("CNY", new BigDecimal("290000"));
		BTC.put("KRW", new BigDecimal("52000000"));
		BTC.put("HKD", new BigDecimal("312000"));
	}
	static final Map<String, String> BANKS = new HashMap<>();
	static {
		BANKS.put("ko", "Kookmin Bank,Shinhan Bank,Woori Bank");
		BANKS.put("en", "Bank of America,Chase,Citibank");
		BANKS.put("ja", "MUFG Bank,Mizuho Bank,SMBC");
		BANKS.put("zh", "Bank of China,ICBC,China Construction Bank");
		BANKS.put("ph", "BDO,Metrobank,BPI");
		BANKS.put("hk", "HSBC,Hang Seng Bank,Bank of East Asia");
	}

	public static class Wallet {
		public final String no;
		public final Map<String, BigDecimal> balance = new HashMap<>();
		public BigDecimal points = new BigDecimal("5000");
		public BigDecimal shopping = new BigDecimal("1000");
		/** category, other wallet, amount, mode, result, date; newest first */
		final List<String[]> history = new ArrayList<>();
		final List<String[]> accounts = new ArrayList<>();
		String address = "";

		Wallet(String no) {
			this.no = no;
			for (String m : MODES) balance.put(m, BigDecimal.ZERO);
		}
	}

	static class Address {
		final String wallet, key;
		long satoshi;
		/** total, fees, confirmed, from, to; newest first */
		final List<String[]> txs = new ArrayList<>();

		Address(String wallet, String key) {
			this.wallet = wallet;
			this.key = key;
		}
	}

	private static boolean httpsHandled;
	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	final Map<String, String> phones = new HashMap<>();
	final Map<String, Wallet> wallets = new HashMap<>();
	final Map<String, Address> addresses = new HashMap<>();

	private WalletServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts an empty server and points this JVM's http (and https) calls at it. */
	public static synchronized WalletServer start() throws IOException {
		WalletServer s = new WalletServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
		if (!httpsHandled) {
			httpsHandled = true;
			try {
				URL.setURLStreamHandlerFactory(p -> "https".equals(p) ? new URLStreamHandler() {
					@Override
					protected URLConnection openConnection(URL u) throws IOException {
						URLConnection c = new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
						c.setRequestProperty("X-Forwarded-Proto", "https");
						return c;
					}
				} : null);
			} catch (Error alreadySet) {
				// set by an earlier class loader of this JVM: it sends https the same way
			}
		}
		return s;
	}

	public void stop() {
		server.stop(0);
		System.setProperty("http.proxyPort", "9");
	}

	/** Makes a wallet for a phone: plain wallets have 8 digits, shop wallets 4 digits starting with 9. */
	public synchronized Wallet makeWallet(String phone, boolean shop) {
		String no;
		do {
			no = shop ? "9" + (100 + random.nextInt(900)) : String.valueOf(10000000 + random.nextInt(90000000));
		} while (wallets.containsKey(no));
		Wallet w = new Wallet(no);
		wallets.put(no, w);
		if (phone != null) phones.put(phone, no);
		return w;
	}

	public synchronized Wallet wallet(String no) {
		return wallets.get(no);
	}

	/** Moves the price of one unit of a currency in BB, as the server's rates move over a day. */
	public synchronized void rate(String code, String bb) {
		for (String[] r : rates) if (r[0].equals(code)) r[1] = bb;
	}

	public synchronized long satoshi(String address) {
		return addresses.get(address).satoshi;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		if (!"https".equals(ex.getRequestHeaders().getFirst("X-Forwarded-Proto"))) {
			ex.sendResponseHeaders(403, -1);
			ex.close();
			return;
		}
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = form(ex.getRequestBody());
		String page = path.substring(path.lastIndexOf('/') + 1);
		String body;
		try {
			body = answer(page, p);
		} catch (Refused r) {
			body = xml(row("result", "N", "msg", r.getMessage()));
		}
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(body.startsWith("<") || body.startsWith("{") ? 200 : 404, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static class Refused extends RuntimeException {
		Refused(String why) {
			super(why);
		}
	}

	private String answer(String page, Map<String, String> p) {
		Wallet w = wallets.get(p.getOrDefault("wallet_no", ""));
		switch (page) {
		case "wallet_check.asp": {
			String no = phones.get(p.getOrDefault("handphone", ""));
			return no == null ? xml("") : xml(row("wallet_no", no));
		}
		case "wallet_make.asp": {
			String phone = p.getOrDefault("handphone", "");
			if (phone.isEmpty()) throw new Refused("No phone number");
			String no = phones.get(phone);
			return ok(no != null ? no : makeWallet(phone, false).no);
		}
		case "gcoin_sum_170516.asp":
			return xml(sums(w, p, MODES.size()));
		case "gcoin_sum_161110.asp":
			return xml(sums(w, p, 6));
		case "gcoin_mypage_161031.asp": {
			StringBuilder sb = new StringBuilder();
			String cate = p.getOrDefault("category", "all");
			if (w != null) for (String[] h : w.history) {
				if (cate.equals("all") || cate.equals(h[0]))
					sb.append(row("category", h[0], "wallet_no", h[1], "gcoin", h[2], "mode", h[3], "result", h[4], "regist_date", h[5]));
			}
			return xml(sb.toString());
		}
		case "gcoin_exchange.asp":
		case "gcoin_exchange_161118.asp": {
			StringBuilder sb = new StringBuilder();
			int n = page.equals("gcoin_exchange.asp") ? 5 : rates.length;
			for (int i = 0; i < n; i++) {
				// the short table is the first five rows of the long one: USD JPY CNY HKD PHP
				BigDecimal rate = new BigDecimal(rates[i][1]);
				sb.append(row("rate", plain(rate), "buy", plain(rate.multiply(new BigDecimal("1.015"))),
						"sell", plain(rate.multiply(new BigDecimal("0.985")))));
			}
			return xml(sb.toString());
		}
		case "bank_list.asp": {
			StringBuilder sb = new StringBuilder();
			String mode = p.getOrDefault("mode", "");
			for (String b : BANKS.getOrDefault(mode.isEmpty() ? "en" : mode, "").split(","))
				if (!b.isEmpty()) sb.append(row("bank_name", b));
			return xml(sb.toString());
		}
		case "gcoin_charge.asp": {
			Wallet to = need(w);
			BigDecimal amount = amount(p.get("price"));
			String mode = mode(p.get("mode"));
			to.balance.merge(mode, amount, BigDecimal::add);
			record(to, "charge", to.no, amount, mode, "1");
			return ok("charged");
		}
		case "gcoin_send.asp": {
			Wallet from = need(w);
			Wallet to = receiver(p.get("re"), from);
			BigDecimal amount = amount(p.get("coin"));
			String mode = mode(p.get("mode"));
			take(from.balance, mode, amount);
			to.balance.merge(mode, amount, BigDecimal::add);
			record(from, "send", to.no, amount, mode, "1");
			record(to, "receive", from.no, amount, mode, "1");
			return ok("sent");
		}
		case "gcoin_shop_send.asp": {
			Wallet from = need(w);
			Wallet to = receiver(p.get("re"), from);
			BigDecimal amount = amount(p.get("coin"));
			if (amount.compareTo(from.shopping) > 0) throw new Refused("Not enough shopping points");
			from.shopping = from.shopping.subtract(amount);
			to.shopping = to.shopping.add(amount);
			String mode = p.getOrDefault("mode", "BB");
			record(from, "transfer", to.no, amount, mode, "1");
			record(to, "transfer", from.no, amount, mode, "1");
			return ok("sent");
		}
		case "gcoin_settle.asp": {
			Wallet from = need(w);
			BigDecimal amount = amount(p.get("gpoint"));
			String mode = mode(p.get("mode"));
			String bank = p.getOrDefault("bank", ""), acc = p.getOrDefault("acc", ""), name = p.getOrDefault("name", "");
			if (bank.isEmpty() || acc.isEmpty() || name.isEmpty()) throw new Refused("Bank account missing");
			take(from.balance, mode, amount);
			record(from, "settlement", from.no, amount, mode, "0");
			String[] account = {bank, acc, name};
			if (from.accounts.stream().noneMatch(a -> Arrays.equals(a, account))) from.accounts.add(account);
			return ok("requested");
		}
		case "settle_list.asp": {
			StringBuilder sb = new StringBuilder();
			if (w != null) for (String[] a : w.accounts) sb.append(row("bank", a[0], "acc", a[1], "name", a[2]));
			return xml(sb.toString());
		}
		case "gcoin_change.asp": {
			Wallet at = need(w);
			BigDecimal amount = amount(p.get("bb"));
			String from = mode(p.get("s_mode")), to = mode(p.get("mode"));
			BigDecimal got;
			if (from.equals("BB") && !to.equals("BB")) {
				got = amount.divide(bbPerUnit(to), 2, RoundingMode.HALF_UP);
			} else if (!from.equals("BB") && to.equals("BB")) {
				got = amount.multiply(bbPerUnit(from)).setScale(2, RoundingMode.HALF_UP);
			} else {
				throw new Refused("Exchange goes to or from BB only");
			}
			take(at.balance, from, amount);
			at.balance.merge(to, got, BigDecimal::add);
			return ok(plain(got));
		}
		case "point_change.asp": {
			Wallet at = need(w);
			BigDecimal amount = amount(p.get("point"));
			if (amount.compareTo(at.points) > 0) throw new Refused("Not enough points");
			at.points = at.points.subtract(amount);
			at.balance.merge("BB", amount, BigDecimal::add);
			return ok("changed");
		}
		case "CreateAddress.php": {
			Wallet at = need(w);
			String key = hex(32), address = "1" + hex(16);
			addresses.put(address, new Address(at.no, key));
			at.address = address;
			return "{\"private\":\"" + key + "\",\"public\":\"04" + hex(32) + "\",\"address\":\"" + address
					+ "\",\"wif\":\"5" + hex(25) + "\"}";
		}
		case "GetBitCoin.php": {
			Address a = w == null ? null : addresses.get(w.address);
			return "{\"bitcoin_wallet\":\"" + (a == null ? "" : w.address) + "\",\"private_key\":\"" + (a == null ? "" : a.key) + "\"}";
		}
		case "AddressBalanceEndpoint.php": {
			Address a = addresses.get(p.getOrDefault("address", ""));
			return "{\"balance\":\"" + (a == null ? 0 : a.satoshi) + "\"}";
		}
		case "GetFullAddress.php": {
			Address a = addresses.get(p.getOrDefault("address", ""));
			StringBuilder sb = new StringBuilder();
			if (a != null) for (String[] t : a.txs) {
				sb.append(sb.length() == 0 ? "" : ",").append("{\"total\":").append(t[0]).append(",\"fees\":").append(t[1])
						.append(",\"confirmed\":\"").append(t[2]).append("\",\"addresses\":[\"").append(t[3]).append("\",\"")
						.append(t[4]).append("\"]}");
			}
			return "{\"txs\":[" + sb + "]}";
		}
		case "ticker": {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, BigDecimal> e : BTC.entrySet())
				sb.append(sb.length() == 0 ? "" : ",").append('"').append(e.getKey()).append("\":{\"last\":").append(plain(e.getValue())).append('}');
			return "{" + sb + "}";
		}
		case "bitcoin_send.asp": {
			Address from = addresses.get(p.getOrDefault("from", ""));
			Address to = addresses.get(p.getOrDefault("to", ""));
			if (from == null || to == null || from == to) throw new Refused("Unknown bitcoin address");
			long satoshi = amount(p.get("satoshi")).longValue();
			if (satoshi <= 0 || satoshi > from.satoshi) throw new Refused("Not enough bitcoin");
			from.satoshi -= satoshi;
			to.satoshi += satoshi;
			String[] tx = {String.valueOf(satoshi), "0", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date()), p.get("from"), p.get("to")};
			from.txs.add(0, tx);
			to.txs.add(0, tx);
			return ok("sent");
		}
		case "bitcoin_change.asp": {
			Wallet at = need(w);
			Address a = addresses.get(p.getOrDefault("address", ""));
			if (a == null || !a.wallet.equals(at.no)) throw new Refused("Unknown bitcoin address");
			BigDecimal amount = amount(p.get("amount"));
			String from = p.getOrDefault("s_mode", ""), to = p.getOrDefault("mode", "");
			if (to.equals("BTC") && !from.equals("BTC") && !from.equals("BB")) {
				take(at.balance, mode(from), amount);
				a.satoshi += amount.multiply(new BigDecimal(100000000)).divide(btcPrice(from), 0, RoundingMode.DOWN).longValue();
			} else if (from.equals("BTC") && !to.equals("BTC")) {
				long satoshi = amount.multiply(new BigDecimal(100000000)).longValue();
				if (satoshi > a.satoshi) throw new Refused("Not enough bitcoin");
				a.satoshi -= satoshi;
				at.balance.merge(mode(to), amount.multiply(btcPrice(to)).setScale(2, RoundingMode.HALF_UP), BigDecimal::add);
			} else {
				throw new Refused("Exchange goes between BTC and a currency");
			}
			return ok("changed");
		}
		default:
			return "not found: " + page;
		}
	}

	private String sums(Wallet w, Map<String, String> p, int modes) {
		String no = w != null ? w.no : p.getOrDefault("wallet_no", "");
		StringBuilder sb = new StringBuilder(tag("wallet_no", no.isEmpty() ? "0" : no));
		for (String m : MODES.subList(0, modes)) sb.append(tag("m_" + m, w == null ? "0" : plain(w.balance.get(m))));
		sb.append(tag("point", w == null ? "0" : plain(w.points)));
		sb.append(tag("shopping_point", w == null ? "0" : plain(w.shopping)));
		return "<item>" + sb + "</item>";
	}

	private Wallet need(Wallet w) {
		if (w == null) throw new Refused("Unknown wallet");
		return w;
	}

	private Wallet receiver(String re, Wallet from) {
		Wallet to = wallets.get(re == null ? "" : re.trim());
		if (to == null) throw new Refused("Unknown wallet: " + re);
		if (to == from) throw new Refused("Cannot send to the same wallet");
		return to;
	}

	private static BigDecimal amount(String s) {
		try {
			BigDecimal a = new BigDecimal(s.replace(",", "").trim());
			if (a.signum() > 0) return a;
		} catch (RuntimeException e) {
			// falls through to the refusal
		}
		throw new Refused("Wrong amount");
	}

	/** The app writes BB as "B" on the exchange screen and as "BB" elsewhere. */
	private static String mode(String m) {
		String mode = "B".equals(m) ? "BB" : m;
		if (!MODES.contains(mode)) throw new Refused("Unknown currency");
		return mode;
	}

	private static void take(Map<String, BigDecimal> balance, String mode, BigDecimal amount) {
		if (balance.get(mode).compareTo(amount) < 0) throw new Refused("Not enough balance");
		balance.merge(mode, amount.negate(), BigDecimal::add);
	}

	/** BB for one unit of a currency; the table gives JPY per 100 yen. */
	private BigDecimal bbPerUnit(String mode) {
		String code = Arrays.asList("USD", "JPY", "CNY", "PHP", "HKD").get(Arrays.asList("S", "Y", "C", "P", "H").indexOf(mode));
		for (String[] r : rates)
			if (r[0].equals(code)) return code.equals("JPY") ? new BigDecimal(r[1]).movePointLeft(2) : new BigDecimal(r[1]);
		throw new Refused("Unknown currency");
	}

	/** BTC price in a wallet currency; BB goes at the KRW price. */
	private static BigDecimal btcPrice(String mode) {
		int i = Arrays.asList("S", "Y", "C", "BB", "H").indexOf(mode);
		if (i < 0) throw new Refused("Unknown currency");
		return BTC.get(Arrays.asList("USD", "JPY", "CNY", "KRW", "HKD").get(i));
	}

	private void record(Wallet w, String category, String other, BigDecimal amount, String mode, String result) {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		w.history.add(0, new String[]{category, other, plain(amount), mode, result, date});
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	static String plain(BigDecimal d) {
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}

	private static String ok(String msg) {
		return xml(row("result", "Y", "msg", msg));
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	private static String row(String... kv) {
		StringBuilder sb = new StringBuilder("<item>");
		for (int i = 0; i < kv.length; i += 2) sb.append(tag(kv[i], kv[i + 1]));
		return sb.append("</item>").toString();
	}

	private static String xml(String items) {
		return "<xml><body>" + items + "</body></xml>";
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		Map<String, String> p = new HashMap<>();
		for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}
}
