/*
 * Base of the HTTP tests. Before each test class it builds the site through Main.site on a fresh
 * in-memory H2 database, starts it on a free port, and stops it after the class. Subclasses talk
 * to it through request, get, post and upload, and text reads every answer as a string, error
 * pages included. Server and base are static, so all tests in one class share a server and a
 * database.
 */
package example;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import quadavia.core.server.Server;

/**
 * Starts the example site as its start command does, on a free port with a fresh database, and
 * speaks HTTP to it.
 */
public abstract class SiteTest
{
	/**
	 * Prefix of the manager's action class names; a test appends the action, such as
	 * "UpdateModel".
	 */
	static final String ACTION = "/manager/?execute_action=quadavia.core.manager.action.";
	static Server server;
	static String base;
	
	@BeforeClass
	public static void startSite() throws Exception
	{
		// A random UUID names the in-memory database so each test class starts empty;
		// DB_CLOSE_DELAY=-1 keeps H2 from dropping it when its last connection closes.
		server = Main.site("jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
		// Port 0 leaves the choice of a free port to the server, and start returns the port it
		// took.
		base = "http://127.0.0.1:" + server.start("127.0.0.1", 0);
	}
	
	@AfterClass
	public static void stopSite() throws Exception
	{
		server.stop();
	}
	
	/**
	 * With a null body this is a GET; writing a body makes HttpURLConnection send a POST.
	 */
	static HttpURLConnection request(String path, String type, byte[] body) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		if (body != null)
		{
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", type);
			connection.getOutputStream().write(body);
		}
		return connection;
	}
	
	static String text(HttpURLConnection connection) throws IOException
	{
		// getInputStream throws for status 400 and above, so the error stream is read instead;
		// that stream can be null, which gives "".
		try (InputStream stream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream())
		{
			return stream == null ? "" : new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
	
	static String get(String path) throws IOException
	{
		return text(request(path, null, null));
	}
	
	/**
	 * Posts name, value, name, value... url-encoded.
	 */
	static String post(String path, String... pairs) throws IOException
	{
		StringBuilder body = new StringBuilder();
		// Pairs must come as name, value; an odd count throws on pairs[i + 1]. ("a", "b c") gives
		// a=b+c.
		for (int i = 0; i < pairs.length; i += 2)
		{
			body.append(i == 0 ? "" : "&").append(URLEncoder.encode(pairs[i], StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
		}
		return text(request(path, "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8)));
	}
	
	/**
	 * Posts a multipart body: the file (none when null) in the field "image", then the pairs.
	 */
	static String upload(String path, String file_name, byte[] file, String... pairs) throws IOException
	{
		// A random boundary, so it is unlikely to occur inside the file's bytes.
		String boundary = "----" + UUID.randomUUID();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (file != null)
		{
			// The file part is skipped when file is null, which lets tests send an upload with no
			// image.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"" + file_name
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(file);
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		for (int i = 0; i < pairs.length; i += 2)
		{
			// Pair values are written as they are, not encoded.
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pairs[i] + "\"\r\n\r\n" + pairs[i + 1] + "\r\n")
					.getBytes(StandardCharsets.UTF_8));
		}
		// The closing boundary ends with "--".
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return text(request(path, "multipart/form-data; boundary=" + boundary, body.toByteArray()));
	}
}
