package com.samsung.dpd.syncthru.eam.clientutils;

import java.util.List;
import java.util.Map;

import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;

/**
 * Turns REST requests and responses into text for logging and error reports.
 */
public class ClientUtils {

	private ClientUtils() {
	}

	public static String requestToString(ClientRequest request) {
		StringBuilder sb = new StringBuilder("Request: ");
		sb.append(request.getMethod()).append(' ').append(request.getURI());
		for (Map.Entry<String, List<Object>> header : request.getHeaders().entrySet()) {
			sb.append("\n").append(header.getKey()).append(": ").append(header.getValue());
		}
		if (request.getEntity() != null) {
			sb.append("\n\n").append(request.getEntity());
		}
		return sb.toString();
	}

	/**
	 * The status and headers of the response; the entity stream is not read, it may be consumed already.
	 */
	public static String responseToString(ClientResponse response) {
		StringBuilder sb = new StringBuilder("Response: ");
		sb.append(response.getStatus());
		for (Map.Entry<String, List<String>> header : response.getHeaders().entrySet()) {
			sb.append("\n").append(header.getKey()).append(": ").append(header.getValue());
		}
		return sb.toString();
	}
}
