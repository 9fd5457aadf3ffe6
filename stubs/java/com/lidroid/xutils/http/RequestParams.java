/*
 * Stand-in for xUtils 2 (not served by any registry): query-string parameters and headers of a request.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only query-string parameters and headers; xUtils's RequestParams also carries body
 * parameters and files.
 */
public class RequestParams {

	private final StringBuilder query = new StringBuilder();
	private final List<String[]> headers = new ArrayList<String[]>();

	public void addQueryStringParameter(String name, String value) {
		try {
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
					.append('=').append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public String getQueryString() {
		return query.toString();
	}

	public List<String[]> getHeaders() {
		return headers;
	}
}
