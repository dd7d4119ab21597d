// Stand-in for the app's own server: one HTTP/1.1 request as a proxy receives it (absolute URI or origin form),
// with its parameters from the query and the body (x-www-form-urlencoded or multipart/form-data).
package appserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Request {
	String method, host = "", path = "/", query, remote = "127.0.0.1";
	final Map<String, String> headers = new HashMap<String, String>();
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	String param(String name) {
		return params.get(name);
	}

	/** Reads one request; null when the connection closed before a request line. */
	static Request read(InputStream in) throws IOException {
		String line = line(in);
		if (line == null || line.isEmpty())
			return null;
		Request r = new Request();
		String[] parts = line.split(" ");
		r.method = parts[0].toUpperCase(Locale.US);
		String target = parts.length > 1 ? parts[1] : "/";
		for (String h; (h = line(in)) != null && !h.isEmpty();) {
			int i = h.indexOf(':');
			if (i > 0)
				r.headers.put(h.substring(0, i).trim().toLowerCase(Locale.US), h.substring(i + 1).trim());
		}
		if (r.headers.containsKey("host"))
			r.host = r.headers.get("host");
		int scheme = target.indexOf("://");
		if (scheme > 0) { // absolute URI, as sent to a proxy; "http://www.baidu.com" has an empty path
			String rest = target.substring(scheme + 3);
			int slash = indexOfAny(rest, "/?");
			r.host = slash < 0 ? rest : rest.substring(0, slash);
			target = slash < 0 ? "/" : rest.substring(slash);
		} else if (r.method.equals("CONNECT")) {
			r.host = target;
			target = "/";
		}
		if (r.host.contains(":"))
			r.host = r.host.substring(0, r.host.indexOf(':'));
		int q = target.indexOf('?');
		r.path = q < 0 ? target : target.substring(0, q);
		if (r.path.isEmpty())
			r.path = "/";
		if (q >= 0) {
			r.query = target.substring(q + 1);
			form(r.query, r.params);
		}
		byte[] body = body(in, r.headers);
		String type = String.valueOf(r.headers.get("content-type"));
		if (type.startsWith("multipart/form-data"))
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim(), r);
		else if (body.length > 0)
			form(new String(body, StandardCharsets.UTF_8), r.params);
		return r;
	}

	private static int indexOfAny(String s, String chars) {
		for (int i = 0; i < s.length(); i++)
			if (chars.indexOf(s.charAt(i)) >= 0)
				return i;
		return -1;
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0)
				return b.size() == 0 ? null : b.toString("ISO-8859-1");
			if (c != '\r')
				b.write(c);
		}
		return b.toString("ISO-8859-1");
	}

	private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in))
				copy(in, b, n);
			while (line(in).length() > 0) {
				// trailers
			}
		} else if (headers.containsKey("content-length")) {
			copy(in, b, Integer.parseInt(headers.get("content-length").trim()));
		}
		return b.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
		byte[] buf = new byte[8192];
		while (n > 0) {
			int k = in.read(buf, 0, Math.min(n, buf.length));
			if (k < 0)
				throw new IOException("body cut short");
			out.write(buf, 0, k);
			n -= k;
		}
	}

	private static void form(String text, Map<String, String> into) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Text parts go to params, file parts (with a filename) to files. */
	private static void multipart(byte[] body, String boundary, Request r) {
		String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so indexes match
		String sep = "--" + boundary;
		int pos = text.indexOf(sep);
		while (pos >= 0) {
			int start = pos + sep.length();
			if (text.startsWith("--", start))
				break;
			int headEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + sep, headEnd < 0 ? start : headEnd);
			if (headEnd < 0 || next < 0)
				break;
			String head = text.substring(start, headEnd);
			String name = attr(head, "name"), file = attr(head, "filename");
			byte[] value = new byte[next - headEnd - 4];
			System.arraycopy(body, headEnd + 4, value, 0, value.length);
			if (name != null) {
				if (file != null)
					r.files.put(name, value);
				else
					r.params.put(name, new String(value, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	private static String attr(String head, String name) {
		int i = head.indexOf("; " + name + "=\"");
		if (i < 0)
			return null;
		i += name.length() + 4;
		return head.substring(i, head.indexOf('"', i));
	}
}
