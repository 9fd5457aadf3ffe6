/*
 * Stand-in for xUtils 2 (not served by any registry): sends a request through a DefaultHttpClient on a
 * background thread and hands the answer to the callback on the main thread. When the system property
 * "app.server" holds a base address (http://host:port), every URL goes there, keeping its path and query.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.net.URI;

public class HttpUtils {

	private final DefaultHttpClient httpClient = new DefaultHttpClient();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connTimeout);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), connTimeout);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		if (cookieStore != null) {
			httpClient.setCookieStore(cookieStore);
		}
		return this;
	}

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	/**
	 * Returns nothing and takes only String callbacks, whereas xUtils returns an HttpHandler that
	 * can cancel the request; each request here runs on a new thread rather than on xUtils's
	 * shared pool.
	 */
	public void send(HttpMethod method, String url, RequestParams params,
			final RequestCallBack<String> callBack) {
		String query = params.getQueryString();
		String target = serverUrl(url) + (query.isEmpty() ? "" : (url.contains("?") ? "&" : "?") + query);
		final HttpRequestBase request = method == HttpMethod.GET ? new HttpGet(target) : new HttpPost(target);
		for (String[] header : params.getHeaders()) {
			request.addHeader(header[0], header[1]);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpResponse response = httpClient.execute(request);
					int status = response.getStatusLine().getStatusCode();
					final String body = response.getEntity() == null ? ""
							: EntityUtils.toString(response.getEntity(), "UTF-8");
					if (status < 300) {
						post(callBack, null, body);
					} else {
						post(callBack, new HttpException(status, body), body);
					}
				} catch (Exception e) {
					post(callBack, new HttpException(e), e.getMessage());
				}
			}
		}.start();
	}

	private void post(final RequestCallBack<String> callBack, final HttpException error, final String text) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					callBack.onSuccess(new ResponseInfo<String>(text));
				} else {
					callBack.onFailure(error, text);
				}
			}
		});
	}

	/** The URL as the "app.server" setting sends it: its path and query on that base address. */
	public static String serverUrl(String url) {
		String base = System.getProperty("app.server");
		if (base == null || base.isEmpty()) {
			return url;
		}
		URI uri = URI.create(url);
		return base.replaceAll("/+$", "") + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}
}
