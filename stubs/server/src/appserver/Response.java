// Stand-in for the app's own server: an HTTP/1.1 answer dated by the network's clock, served whole or as a byte range.
package appserver;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;


final class Response {
	final int status;
	final String type;
	final byte[] body;

	Response(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	void write(OutputStream out, Request req, long now) throws IOException {
		int code = status, from = 0, to = body.length;
		String range = req.headers.get("range");
		StringBuilder h = new StringBuilder();
		if (code == 200 && range != null && range.startsWith("bytes=")) {
			String[] p = range.substring(6).split("-", -1);
			from = AppServer.toInt(p[0]);
			if (from >= body.length || from < 0) {
				code = 416;
				from = to = 0;
				h.append("Content-Range: bytes */").append(body.length).append("\r\n");
			} else {
				if (p.length > 1 && AppServer.toInt(p[1]) >= from)
					to = Math.min(body.length, AppServer.toInt(p[1]) + 1);
				code = 206;
				h.append("Content-Range: bytes ").append(from).append('-').append(to - 1).append('/').append(body.length).append("\r\n");
			}
		}
		SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		date.setTimeZone(TimeZone.getTimeZone("GMT"));
		String reason = code == 200 ? "OK" : code == 206 ? "Partial Content" : code == 404 ? "Not Found" : code == 416
				? "Range Not Satisfiable" : "Error";
		String head = "HTTP/1.1 " + code + " " + reason + (now > 0 ? "\r\nDate: " + date.format(new Date(now)) : "") + "\r\nServer: AppServer\r\n"
				+ "Content-Type: " + type + "\r\nContent-Length: " + (to - from) + "\r\nAccept-Ranges: bytes\r\n" + h
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		if (!req.method.equals("HEAD"))
			out.write(body, from, to - from);
	}
}
