package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plain stand-in for MuraCity's game server, NOT the game's server itself: just enough to let
 * GardeBexAsyncHttp and the activity run against this machine. JDK only, loopback (127.0.0.1) only,
 * everything kept in memory.
 *
 * POST /command/muracity_request.php      cont, uuid, model, os, hash  (feedback, bad-rating feedback)
 * POST /command/muracity_gamelog.php      cont, hash  (cont = tab-separated key/value pairs)
 * POST /command/muracity_updatemypage.php cont, hash  (the same kind of cont, kept per uuid)
 * POST /command/muracity_version.php      empty body; answers the newest version code as text
 * GET  /mypage/muracity.php?uuid=UUID     the player's my page (MuraCityMain.GetMyPageURL)
 *
 * hash = lowercase hex MD5 of the raw cont + GardeBexAsyncHttp.SEC_HASH (read from the game's class
 * when it is on the class path, else given by --secret); 200 when it holds, 403 when not.
 *
 * Start: java stubs/server/GameServerStub.java --port 8080 --version 1 --secret VALUE
 * then point the game at it: -Dmuracity.baseurl=http://127.0.0.1:8080 (MuraCityMain.BASEURL).
 */
public class GameServerStub
{
	/** feedback texts per uuid */
	public final Map<String, List<String>> requests = new ConcurrentHashMap<>();
	/** raw cont of each game log, in arrival order */
	public final List<String> logs = Collections.synchronizedList(new ArrayList<>());
	/** my-page data per uuid (the fields of the last update) */
	public final Map<String, Map<String, String>> myPages = new ConcurrentHashMap<>();
	private final List<String> received = Collections.synchronizedList(new ArrayList<>());
	private final HttpServer server;
	private final int version;
	private final String secret;

	/** _port 0 = a free port; _secret null = the game's own SEC_HASH */
	public GameServerStub(int _port, int _version, String _secret) throws IOException
	{
		version = _version;
		secret = _secret != null ? _secret : gameSecret();
		if (secret == null)
			throw new IllegalStateException("GardeBexAsyncHttp is not on the class path: give --secret");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), _port), 0);
		server.createContext("/command/", this::command);
		server.createContext("/mypage/muracity.php", this::myPage);
		server.start();
	}

	/** GardeBexAsyncHttp.SEC_HASH as the game has it, or null when the class is absent */
	public static String gameSecret()
	{
		try
		{
			Field f = Class.forName("com.gardebex.android.muracity.GardeBexAsyncHttp").getDeclaredField("SEC_HASH");
			f.setAccessible(true);
			return (String)f.get(null);
		}
		catch (ReflectiveOperationException e)
		{
			return null;
		}
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public String baseUrl()
	{
		return "http://127.0.0.1:" + port();
	}

	/** one line per request, as printed */
	public List<String> received()
	{
		synchronized (received)
		{
			return new ArrayList<>(received);
		}
	}

	public void stop()
	{
		server.stop(0);
	}

	/** tab-separated key/value pairs into a map */
	public static Map<String, String> fields(String _cont)
	{
		Map<String, String> m = new LinkedHashMap<>();
		String[] t = _cont.split("\t", -1);
		for (int i = 0; i + 1 < t.length; i += 2)
			m.put(t[i], t[i + 1]);
		return m;
	}

	private void command(HttpExchange _ex) throws IOException
	{
		String path = _ex.getRequestURI().getPath();
		String body = new String(_ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new LinkedHashMap<>();
		for (String kv : body.split("&"))
		{
			int eq = kv.indexOf('=');
			if (eq > 0)
				p.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String cont = p.get("cont");
		int status = 200;
		String reply = "";
		if (path.equals("/command/muracity_version.php"))
			reply = String.valueOf(version);
		else if (cont == null || !md5(cont + secret).equals(p.get("hash")))
			status = 403;
		else if (path.equals("/command/muracity_request.php"))
			requests.computeIfAbsent(String.valueOf(p.get("uuid")), k -> Collections.synchronizedList(new ArrayList<>())).add(cont);
		else if (path.equals("/command/muracity_gamelog.php"))
			logs.add(cont);
		else if (path.equals("/command/muracity_updatemypage.php"))
			myPages.put(String.valueOf(fields(cont).get("uuid")), fields(cont));
		else
			status = 404;
		log(_ex.getRequestMethod() + " " + path + " " + status + " " + p);
		answer(_ex, status, reply);
	}

	private void myPage(HttpExchange _ex) throws IOException
	{
		String q = _ex.getRequestURI().getQuery();
		String uuid = q != null && q.startsWith("uuid=") ? q.substring(5) : "";
		Map<String, String> page = myPages.get(uuid);
		StringBuilder sb = new StringBuilder("<html><body><h1>MuraCity my page</h1><table>\n");
		if (page != null)
			for (Map.Entry<String, String> e : page.entrySet())
				sb.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue()).append("</td></tr>\n");
		sb.append("</table></body></html>\n");
		int status = page != null ? 200 : 404;
		log(_ex.getRequestMethod() + " /mypage/muracity.php?" + q + " " + status);
		answer(_ex, status, page != null ? sb.toString() : "no my page for " + uuid);
	}

	private void log(String _line)
	{
		_line = _line.replace("\t", "\\t").replace("\n", "\\n");
		received.add(_line);
		System.out.println(_line);
	}

	private static void answer(HttpExchange _ex, int _status, String _reply) throws IOException
	{
		byte[] b = _reply.getBytes(StandardCharsets.UTF_8);
		_ex.sendResponseHeaders(_status, b.length == 0 ? -1 : b.length);
		try (OutputStream o = _ex.getResponseBody())
		{
			o.write(b);
		}
	}

	/** lowercase hex MD5, bytes in the platform charset as GardeBexAsyncHttp.createDigest takes them */
	static String md5(String _s)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(_s.getBytes()))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] _args) throws IOException
	{
		int port = 8080;
		int version = 1;
		String secret = null;
		for (int i = 0; i + 1 < _args.length; i += 2)
		{
			if (_args[i].equals("--port")) port = Integer.parseInt(_args[i + 1]);
			else if (_args[i].equals("--version")) version = Integer.parseInt(_args[i + 1]);
			else if (_args[i].equals("--secret")) secret = _args[i + 1];
		}
		GameServerStub s = new GameServerStub(port, version, secret);
		System.out.println("GameServerStub (stand-in, not the game's server) on " + s.baseUrl() + ", version " + version);
	}
}
