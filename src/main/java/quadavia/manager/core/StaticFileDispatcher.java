/*
 * Serves files packed beside TemplatePlaceHolder under "static/manager/" for request paths below
 * "/manager/static/". The constructor enables serving only when the given url equals that prefix,
 * and reads the real request path. shouldServe then recomputes the flag from the request path.
 * injectContents writes the resource to the response with Last-Modified and Content-Type headers.
 * It returns the stream already closed, or null if the resource is missing.
 */
package quadavia.manager.core;

import java.io.DataInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import quadavia.core.server.Environ;
import quadavia.manager.templates.TemplatePlaceHolder;

/**
 * Static files dispatcher
 * Required to serve static files for module
 * 
 * 
 */

public class StaticFileDispatcher {

	Boolean jar_serve = false;
	String current_url;
	String jar_url = "/manager/static/";
	Environ env;
	/**
	 * This value is static, so it is set on the first served file and shared by all instances.
	 * Last-Modified therefore stays the same until the class is reloaded.
	 */
	private static Date mod_time;

	public StaticFileDispatcher(String url, Environ env) {
		if (!url.equals(jar_url)) {
			return;
		}
		jar_serve = true;
		current_url = env.getRequest().getUserData().getRealPath();
		this.env = env;
	}

	public Boolean shouldServe() {
		// The bare prefix is not a file, so "/manager/static/" gives false while
		// "/manager/static/app.js" gives true.
		jar_serve = current_url.startsWith(jar_url) && !current_url.equals(jar_url);
		return jar_serve;
	}

	public InputStream injectContents() {

		// The prefix contains no regex metacharacters, so the split works as a literal one.
		// "/manager/static/js/app.js" yields "js/app.js", which is looked up as
		// "static/manager/js/app.js".
		String needed_path_in_jar = current_url.split(jar_url)[1];

		final InputStream inStream = TemplatePlaceHolder.class
				.getResourceAsStream("static/manager/" + needed_path_in_jar);

		if (inStream == null) {
			return null;
		}

		String file = needed_path_in_jar;

		String mime_type = "";

		// The .js, .css, .htm and .html checks are case-sensitive, while the image checks are not.
		// Any other extension sends an empty Content-Type.
		if (file.endsWith(".js")) {
			mime_type = "application/javascript";
		} else if (file.endsWith(".css")) {
			mime_type = "text/css";
		} else if (file.endsWith(".htm")) {
			mime_type = "text/html";
		} else if (file.endsWith(".html")) {
			mime_type = "text/html";
		} else if (file.toLowerCase().endsWith(".png")) {
			mime_type = "image/png";
		} else if (file.toLowerCase().endsWith(".jpg")) {
			mime_type = "image/jpeg";
		} else if (file.toLowerCase().endsWith(".jpeg")) {
			mime_type = "image/jpeg";
		} else if (file.toLowerCase().endsWith(".gif")) {
			mime_type = "image/gif";
		}
		
		if (mod_time == null) {
			mod_time = new Date();
		}

		SimpleDateFormat dateFormatGmt = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
		dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));

		env.getResponse().addHeader("Last-Modified", dateFormatGmt.format(mod_time));
		env.getResponse().addHeader("Content-Type", mime_type);

		try {
			DataInputStream dis = new DataInputStream(inStream);
			int length;
			byte b[] = new byte[1024];
			// The copy uses a 1024-byte buffer until read returns -1. The finally block closes the
			// stream on every path.
			while ((length = dis.read(b)) != -1) {
				env.getResponse().write(b, 0, length);
			}

			return inStream;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return inStream;
	}

	public Boolean shouldServerFromJar() {
		return jar_serve;
	}

	public String getContent() {
		return null;
	}

}
