// Stand-in for the Bolo API server, which can't be had here: it answers POST /api/2.0/user/login
// and /api/2.0/pay/creator on 127.0.0.1. The app's requests reach it through the JVM's
// http.proxyHost and http.proxyPort (useAsProxy), so the code's URLs stay as they are. It can't
// read the encrypted requests, so it is given the device id, and the codes and pay mode that
// it answers with, when it starts.
package com.dorteno.mobile.bolo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

public class BoloApiServer {

	private final HttpServer server;
	private final String deviceId;
	private final int loginCode;
	private final int payMode;
	private final int payCode;

	/**
	 * loginCode 0 answers user/login with a new user; payCode 0 answers pay/creator with an order
	 * for payMode (2 Alipay, else Ipaynow). Other codes are the server's error codes.
	 */
	public BoloApiServer(String deviceId, int loginCode, int payMode, int payCode) throws IOException {
		this.deviceId = deviceId;
		this.loginCode = loginCode;
		this.payMode = payMode;
		this.payCode = payCode;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/2.0/user/login", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				reply(ex, login());
			}
		});
		server.createContext("/api/2.0/pay/creator", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				reply(ex, createOrder());
			}
		});
		server.start();
	}

	/** Points the JVM's plain HTTP requests at this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private String login() {
		if (loginCode != 0) {
			return String.format("{\"code\":%d}", loginCode);
		}
		long uv = System.currentTimeMillis();
		// The token is the storage token that the SDK checks: the MD5 of the device id and uv.
		return String.format("{\"code\":0,\"openid\":\"%s\",\"uv\":%d,\"deadtime\":%d,\"token\":\"%s\"}",
				UUID.randomUUID().toString().replace("-", ""), uv, uv / 1000 + 30 * 24 * 3600,
				md5(deviceId + uv));
	}

	private String createOrder() {
		if (payCode != 0) {
			return String.format("{\"code\":%d,\"msg\":\"order refused\"}", payCode);
		}
		String orderId = "BO" + System.currentTimeMillis();
		String data = Base64.getEncoder().encodeToString(("order_no=" + orderId).getBytes());
		return String.format("{\"code\":0,\"orderid\":\"%s\",\"mode\":\"%d\",\"data\":\"%s\"}",
				orderId, payMode, data);
	}

	private void reply(HttpExchange ex, String body) throws IOException {
		ex.getRequestBody().readAllBytes();
		byte[] bytes = body.getBytes("UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
