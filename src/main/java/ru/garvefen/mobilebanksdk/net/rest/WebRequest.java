/*
 * Wraps one RestServiceManager per request. The caller sets an ApiPath, adds parameters or a body,
 * then calls loadDataFromNetwork, which sends to the configured protocol and host, or to a given
 * one. The response is decoded into the class passed to the constructor. The parameter and body
 * methods delegate to the manager, so they act on its params map and body.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.web.client.ResourceAccessException;

import ru.garvefen.mobilebanksdk.DI.SecurityProviderFactory;
import ru.garvefen.mobilebanksdk.DI.security.SecurityProvider;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;

public class WebRequest<Response, Request> {
	private RestServiceManager<Request> service;
	private Class<Response> clazz;
	private ApiPath apiPath;
	/**
	 * Taken from SecurityProviderFactory when the object is created and handed to the manager,
	 * which passes it to the signing converters and SignatureHelper.
	 */
	private SecurityProvider securityProvider = SecurityProviderFactory.getProvider();

	public WebRequest(Class<Response> clazz) {
		this.clazz = clazz;
		clazz.getName();

		initRequest();
	}

	public Class<Response> getClazz() {
		return clazz;
	}

	private void initRequest() {
		service = new RestServiceManager<>(securityProvider);
	}

	public Response loadDataFromNetwork() throws Exception {
		String scheme = ApplicationPropertiesHelper.getProtocol();
		String url = ApplicationPropertiesHelper.getHost();

		return loadDataFromNetwork(scheme, url);
	}

	/**
	 * setPath must be called first, since send reads the path and the HTTP method from apiPath.
	 * Connection and I/O failures are logged and rethrown unchanged; other exceptions pass through
	 * without logging.
	 */
	public Response loadDataFromNetwork(String protocol, String url) throws Exception {
		Response response = null;

		try {
			response = service.send(protocol, url, apiPath, clazz);
		} catch (ResourceAccessException ex) {
			Log.e("Request", "Unable to connect URL", ex);
			throw ex;
		} catch (IOException ex) {
			Log.e("Request", "Unable to download content", ex);
			throw ex;
		}

		return response;
	}

	public String getParameter(String key) {
		return service.getParameter(key);
	}

	public List<String> getParameters(String key) {
		return service.getParameters(key);
	}

	public Map<String, List<String>> getAllParameters() {
		return service.getAllParameters();
	}

	public void addParameter(String key, String value) {
		service.addParameter(key, value);
	}

	/**
	 * Skips null so the manager's list never stores a null entry.
	 */
	public void addParameterIfNotNull(String key, String value) {
		if (value != null) {
			service.addParameter(key, value);
		}
	}

	public void addParameter(String key, int value) {
		addParameter(key, String.valueOf(value));
	}

	public void addParameter(String key, List<String> values) {
		service.addParameter(key, values);
	}

	public void setPath(ApiPath path) {
		this.apiPath = path;
	}

	public ApiPath getApiPath() {
		return apiPath;
	}

	/**
	 * The body is sent only for POST requests that have no parameters.
	 */
	public void setBody(Request body) {
		service.setBody(body);
	}
}
