package ru.garvefen.mobilebanksdk.net.rest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.garratro.android.pdk.presenter.lifecycleview.CaptureAndTapjackingSecureDialogFragment;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

import ru.garvefen.mobilebanksdk.BaseBankApplication;
import ru.garvefen.mobilebanksdk.DI.security.SecurityProvider;
import ru.garvefen.mobilebanksdk.R;
import ru.garvefen.mobilebanksdk.activity.AlertActivity;
import ru.garvefen.mobilebanksdk.dto.DtoObjectMapper;
import ru.garvefen.mobilebanksdk.helpers.SignatureHelper;
import ru.garvefen.mobilebanksdk.holders.CookieManagerHolder;
import ru.garvefen.mobilebanksdk.holders.HttpClientHolder;
import ru.garvefen.mobilebanksdk.holders.TrustManagerHolder;
import ru.garvefen.mobilebanksdk.net.CertificateACLHandler;
import ru.garvefen.mobilebanksdk.net.FormSigningMessageConverter;
import ru.garvefen.mobilebanksdk.net.SignMappingJackson2HttpMessageConverter;
import ru.garvefen.mobilebanksdk.net.impl.ACLTrustManager;
import ru.garvefen.mobilebanksdk.net.impl.CustomOkHttpClientFactory;
import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;
import ru.garvefen.mobilebanksdk.utils.exception.CertificateUnknownException;

/**
 * Request is the type of the JSON body; one instance holds the parameters and body for a single
 * call, while the template and dialog state are static and shared by all instances.
 */
public class RestServiceManager<Request> {
    private SecurityProvider securityProvider;
    /**
     * Query parameters for GET and form fields for POST; null until the first addParameter call,
     * and kept in insertion order because the map is a LinkedHashMap.
     */
    private Map<String, List<String>> params;
    /**
     * Sent as JSON only for POST, and only when params is null.
     */
    private Request body;
    private static RestTemplate restTemplate;
    /**
     * Set by showGoogleServicesDialog and showUnknownCertDialog; in this class only the
     * UnknownCertificateDialog buttons set it back to false.
     */
    private static AtomicBoolean activeDialog = new AtomicBoolean(false);
    /**
     * handler and encoded hand the pending certificate from showUnknownCertDialog to
     * UnknownCertificateDialog; a later prompt overwrites them.
     */
    private static CertificateACLHandler handler;
    private static String TAG = RestServiceManager.class.getSimpleName();
    private static String encoded;

    public RestServiceManager(SecurityProvider securityProvider) {
        this.securityProvider = securityProvider;
    }

    /**
     * Loops until a call returns or an exception is rethrown. For paths that
     * isDeniedForUnknownCert accepts, the trust manager is reset before each attempt and any
     * handshake failure is rethrown. For other paths, a plain handshake failure sets retried,
     * calls processException and tries once more; a second failure is rethrown. An
     * unknown-certificate failure leaves retried false, so each failure prompts the user again and
     * loops.
     */
    public <T> T send(String scheme, String url, ApiPath apiPath, Class<T> responseClass) throws IOException, ResourceAccessException {
        // retries after a handled SSL handshake failure
        boolean retried = false;
        while (true) {
            // The flag is cleared from dialog button callbacks, which Android runs on the main
            // thread, so send has to run on another thread or this loop never ends.
            while (activeDialog.get()) {/* wait */}

            try {
                if (MainApiPath.isDeniedForUnknownCert(apiPath)) {
                    resetTrustManager();
                }
                return sendInternal(scheme, url, apiPath.getPath(), apiPath.getHttpMethod(), responseClass);
            } catch (ResourceAccessException ex) {
                // Only a ResourceAccessException caused by SSLHandshakeException is handled here;
                // any other cause goes straight back to the caller.
                if (ex.getCause() instanceof SSLHandshakeException) {
                    if (!MainApiPath.isDeniedForUnknownCert(apiPath) && !retried) {
                        // the provider's update is tried once; an unknown certificate asks the user each time
                        retried = !(ex.getCause().getCause() instanceof CertificateUnknownException);
                        processException(ex);
                    } else {
                        throw ex;
                    }
                } else {
                    throw ex;
                }
            }
        }
    }

    /**
     * An unknown certificate opens the prompt with its handler and encoded form. Any other
     * handshake cause asks Play services to install or update the security provider and resets the
     * held HTTP client, so the next attempt uses the new provider. A repairable Play services
     * error starts the splash flow, while an unavailable one is only logged, and send retries with
     * the provider unchanged.
     */
    private void processException(Exception ex) {
        if (ex.getCause() instanceof SSLHandshakeException) {
            SSLHandshakeException sslHandshakeException = (SSLHandshakeException) ex.getCause();

            if (sslHandshakeException.getCause() instanceof CertificateUnknownException) {
                CertificateUnknownException certificateUnknownException =
                        (CertificateUnknownException) sslHandshakeException.getCause();
                showUnknownCertDialog(certificateUnknownException.getHandler(),
                        certificateUnknownException.getEncoded());
            } else {
                try {
                    ProviderInstaller.installIfNeeded(BaseBankApplication.getContext());
                    HttpClientHolder.reset();
                } catch (GooglePlayServicesRepairableException e) {
                    showGoogleServicesDialog();
                } catch (GooglePlayServicesNotAvailableException e) {
                    Log.e(TAG, "", e);
                }
            }
        }
    }

    /**
     * Any method other than POST is sent as a GET. For POST, params win over body: a non-null
     * params map goes as a form, otherwise a non-null body goes as JSON, otherwise an empty form
     * is posted.
     */
    private <T> T sendInternal(String scheme, String url, String path, HttpMethod httpMethod, Class<T> responseClass) throws IOException {
        // Builds the shared template on first use; later calls leave it as it is.
        configureRestTemplate(securityProvider);

        ResponseEntity<T> responseEntity;
        URI uri;
        String urlWithGetParams = prepareUrl(scheme, url, path);

        if (httpMethod == HttpMethod.POST) {
            if (params != null) {
                responseEntity = restTemplate.postForEntity(urlWithGetParams, new LinkedMultiValueMap<>(params), responseClass);
            } else if (body != null) {
                HttpHeaders headers = new HttpHeaders();
                headers.setContentType(MediaType.APPLICATION_JSON);
                HttpEntity<Request> entity = new HttpEntity<>(body, headers);
                responseEntity = restTemplate.postForEntity(urlWithGetParams, entity, responseClass);
            } else {
                responseEntity = restTemplate.postForEntity(urlWithGetParams, new LinkedMultiValueMap<>(), responseClass);
            }
        } else {
            try {
                // The signed, encoded query is first used as a literal URI, so RestTemplate does
                // not expand templates in it.
                String encodedUrl = addGetParams(params, urlWithGetParams, securityProvider, true);
                uri = new URI(encodedUrl);
                responseEntity = restTemplate.getForEntity(uri, responseClass);
            } catch (URISyntaxException e) {
                // If that string is not a valid URI, the unencoded query is sent as a URI template
                // string instead, with the flattened parameter values passed as its variables in
                // order.
                urlWithGetParams = addGetParams(params, urlWithGetParams, securityProvider);
                String[] urlParams = prepareParamValues(params);
                responseEntity = restTemplate.getForEntity(urlWithGetParams, responseClass, urlParams);
            }
        }

        // The decoded body can be null when the response has no content.
        return responseEntity.getBody();
    }

    /**
     * Synchronized, so concurrent first calls build a single template; the security provider of
     * whichever caller builds it is the one held by both converters from then on.
     */
    private static synchronized void configureRestTemplate(SecurityProvider securityProvider) {
        if (restTemplate == null) {
            restTemplate = createRestTemplate();
            List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
            // The default converters are removed, leaving only the signing form converter followed
            // by the signing Jackson converter that uses DtoObjectMapper.
            messageConverters.clear();

            FormSigningMessageConverter formConverter = new FormSigningMessageConverter(securityProvider);
            messageConverters.add(formConverter);

            SignMappingJackson2HttpMessageConverter jacksonConverter = new SignMappingJackson2HttpMessageConverter(securityProvider);
            jacksonConverter.setObjectMapper(DtoObjectMapper.create());
            messageConverters.add(jacksonConverter);
        }
    }

    public static String prepareUrl(String scheme, String url, String path) {
        return MessageFormat.format("{0}://{1}/{2}", scheme, url, path);
    }

    /**
     * Flattens every value list in the map's iteration order, e.g. {a:[1,2], b:[3]} gives
     * ["1","2","3"]. A null map gives an empty array, and each value list must be non-null.
     */
    public static String[] prepareParamValues(Map<String, List<String>> params) {
        List<String> urlParams = new ArrayList<>();

        if (params != null) {
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry pairs = (Map.Entry) iterator.next();
                List<String> values = (List<String>) pairs.getValue();

                for (String value : values) {
                    urlParams.add(value);
                }

            }
        }

        return  urlParams.toArray(new String[urlParams.size()]);
    }

    public static String addGetParams(Map<String, List<String>> params, String url, SecurityProvider securityProvider) {
        return addGetParams(params, url, securityProvider, false);
    }

    /**
     * A null map becomes an empty LinkedMultiValueMap, so SignatureHelper always receives a map.
     */
    public static String addGetParams(Map<String, List<String>> params, String url, SecurityProvider securityProvider, boolean encode) {
        MultiValueMap<String, String> multiMap;
        if (params != null) {
            multiMap = new LinkedMultiValueMap<>(params);
        } else {
            multiMap = new LinkedMultiValueMap<>();
        }

        return addGetParams(multiMap, url, securityProvider, encode);
    }

    /**
     * Passes a null SecurityProvider to SignatureHelper.
     */
    public static String addGetParams(Map<String, List<String>> params, String url, boolean encode) {
        return addGetParams(params, url, null, encode);
    }

    /**
     * The "?" is appended even when SignatureHelper returns an empty string.
     */
    public static String addGetParams(MultiValueMap<String, String> params, String url, SecurityProvider securityProvider, boolean encode) {
        String signedParams = SignatureHelper.generateSignedGetParams(params, securityProvider, encode);
        return url + "?" + signedParams;
    }

    /**
     * Debug builds wrap the OkHttp factory in BufferingClientHttpRequestFactory, so the
     * interceptor can read the response body for logging and the message converters can still read
     * it afterwards. Any exception while building is rethrown as a RuntimeException.
     */
    private static RestTemplate createRestTemplate() {
        RestTemplate restTemplate;

        try {
            System.nanoTime();
            ClientHttpRequestFactory factory = BaseBankApplication.getApp().isDebug()
                    ? new BufferingClientHttpRequestFactory(new CustomOkHttpClientFactory())
                    : new CustomOkHttpClientFactory();
            restTemplate = new RestTemplate(factory);
            // This single interceptor adds the Spec-Revision, Platform and Accept-Language headers
            // to every request before it runs.
            restTemplate.setInterceptors(Collections.<ClientHttpRequestInterceptor>singletonList(new ClientHttpRequestInterceptor() {
                @Override
                public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution
                        execution) throws IOException {
                    HttpHeaders headers = request.getHeaders();
                    String rev = ApplicationPropertiesHelper.getSpecRevision();
                    headers.add("Spec-Revision", rev);
                    headers.add("Platform", "android");
                    headers.setAcceptLanguage(BaseBankApplication.getLocale().toLanguageTag());

                    if (BaseBankApplication.getApp().isDebug()) {
                        Log.v(TAG, "Spec-Revision: " + rev);
                        Log.v(TAG, "Request METHOD " + request.getMethod().toString());
                        Log.v(TAG, "Request URL " + request.getURI().toASCIIString());
                        Log.v(TAG, "Request HEADERS " + request.getHeaders().toString());
                        List<HttpCookie> cookies = CookieManagerHolder.get().getCookieManager().getCookieStore().getCookies();
                        for (HttpCookie c : cookies) {
                            Log.v(TAG, "Request COOKIE " + c.toString());
                        }
                        // A JSON body is pretty-printed with an indent of 2; a body that is not a
                        // JSON object only prints the JSONException, and the request is still
                        // sent.
                        if ("application/json".equals(request.getHeaders().getFirst("Content-Type")))
                            try {
                                logv(TAG, "Request BODY " + new JSONObject(new String(body)).toString(2));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        else {
                            logv(TAG, "Request BODY " + new String(body));
                        }
                    }
                    ClientHttpResponse clientHttpResponse = execution.execute(request, body);
                    if (BaseBankApplication.getApp().isDebug()) {
                        // This reads the whole response into memory; it is done only in debug
                        // builds, where the buffering factory allows the body to be read again.
                        String bodyOriginal = IOUtils.toString(clientHttpResponse.getBody(), "UTF-8");
                        logv(TAG, "Response BODY original " + bodyOriginal);
                        try {
                            bodyOriginal = new JSONObject(bodyOriginal).toString(2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.v(TAG, "Response URL " + request.getURI().toASCIIString());
                        Log.v(TAG, "Response STATUS " + clientHttpResponse.getStatusCode().value() + " " + clientHttpResponse.getStatusCode().getReasonPhrase());
                        Log.v(TAG, "Response HEADERS " + clientHttpResponse.getHeaders().toString());
                        logv(TAG, "Response BODY " + bodyOriginal);
                    }
                    return clientHttpResponse;
                }
            }));
        } catch (Exception e) {
            throw new RuntimeException("Failed to initialize SSL handling.", e);
        }
        return restTemplate;
    }

    /**
     * Raises the wait flag and starts the splash flow; nothing in this class clears the flag on
     * this path.
     */
    private void showGoogleServicesDialog() {
        activeDialog.set(true);
        BaseBankApplication.getApp().getFlowFactory().execute(BaseBankApplication.getContext(),
                "module.main", "activity.splash");
    }

    /**
     * Stores the handler and the encoded certificate in the static fields before starting
     * AlertActivity, so that the dialog's buttons act on this certificate.
     */
    public void showUnknownCertDialog(CertificateACLHandler aclHandler, String encoded) {
        activeDialog.set(true);
        RestServiceManager.handler = aclHandler;
        RestServiceManager.encoded = encoded;
        AlertActivity.startForUnknownCertificate(BaseBankApplication.getContext());
    }

    /**
     * Returns the first value for key, or null when there are no params, the key is absent, or its
     * list is empty.
     */
    public String getParameter(String key) {
        if (params == null) return null;

        List<String> values = params.get(key);

        if (values == null || values.isEmpty()) {
            return null;
        }

        return values.get(0);
    }

    public List<String> getParameters(String key) {
        if (params == null) return null;
        return params.get(key);
    }

    public Map<String, List<String>> getAllParameters() {
        return this.params;
    }

    /**
     * Appends to any list already held for key, e.g. adding "a" then "b" gives [a, b]; returns
     * this so calls can be chained.
     */
    public RestServiceManager addParameter(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }

        List<String> values = params.get(key);
        if (values == null) {
            values = new ArrayList<>();
        }

        values.add(value);
        params.put(key, values);
        return this;
    }

    /**
     * Replaces any list already held for key instead of appending to it.
     */
    public RestServiceManager addParameter(String key, List<String> values) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, values);

        return this;
    }

    /**
     * For keys already present, putAll replaces their lists.
     */
    public RestServiceManager addParameters(Map<String, List<String>> urlParams) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.putAll(urlParams);
        return this;
    }

    /**
     * Used only by POST requests that have no parameters.
     */
    public void setBody(Request body) {
        this.body = body;
    }


    /**
     * The buttons read the static handler and encoded fields set by showUnknownCertDialog. OK
     * calls addToWhiteList and Cancel calls addToBlackList on the encoded certificate. Both then
     * clear activeDialog, so the waiting send loop retries, and both notify the optional listener.
     */
    public static class UnknownCertificateDialog extends CaptureAndTapjackingSecureDialogFragment {
        private DialogInterface.OnDismissListener listener;

        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Not cancelable, because dismissing it by back press or an outside tap would skip the
            // buttons and leave activeDialog set, so send would keep spinning.
            builder.setCancelable(false);
            builder.setTitle(R.string.unknown_server_certificate);
            builder.setMessage(R.string.unknown_server_certificate_description);

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.addToWhiteList(encoded);
                    activeDialog.set(false);
                    if (listener != null) {
                        listener.onDismiss(dialog);
                    }
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.addToBlackList(encoded);
                    activeDialog.set(false);
                    if (listener != null) {
                        listener.onDismiss(dialog);
                    }
                }
            });

            return builder.create();
        }
    }

    /**
     * Casts the held trust manager to ACLTrustManager, calls removeToWhiteList on it, then resets
     * the HTTP client so new connections use it.
     */
    private void resetTrustManager() {
        ((ACLTrustManager) TrustManagerHolder.get().getTrustManager()).removeToWhiteList();
        HttpClientHolder.reset();
    }

    /**
     * Splits long messages into 1000-character chunks. For example, a length of 2500 logs
     * [0,1000), [1000,2000) and [2000,2500); an exact multiple such as 2000 ends with one empty
     * chunk.
     */
    private static void logv(String tag, String msg) {
        if (msg.length() < 1000) {
            Log.v(tag, msg);
        } else {
            for (int i = 0; i <= msg.length() / 1000; i++) {
                Log.v(tag, msg.substring(i * 1000, msg.length() > ((i + 1) * 1000) ? ((i + 1) * 1000) : msg.length()));
            }
        }
    }
}
