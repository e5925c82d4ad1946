/*
 * Configures an EventBasedContentProvider subclass for the "http_retry" table with "oid" as its id
 * column, and builds URIs under this provider's own authority.
 */
package com.pelnenix.bearing.net.httpclient;

import android.net.Uri;

import com.pelnenix.bearing.client.eventguide.model.EventBasedContentProvider;

public final class HttpRetryContentProvider extends EventBasedContentProvider {

	public static Uri.Builder getUri(String basePath) {
		// The third argument "httpRetry" is handed to the superclass builder together with the
		// authority and the caller's base path.
		return EventBasedContentProvider.getUri("com.pelnenix.app07nzb4n0vp.httpretry.provider", basePath, "httpRetry");
	}
	
	@Override
	public String getTableName() {
		return "http_retry";
	}
	
	@Override
	public String getOidColumn() {
		return "oid";
	}

}
