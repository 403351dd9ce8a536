/*
 * Builds the full privacy-policy URL, with the current language as the lang query parameter, using
 * RestServiceManager's static URL helpers without sending any request.
 */
package ru.garvefen.mobilebanksdk.net.rest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.web.util.UriTemplate;

import ru.garvefen.mobilebanksdk.settings.ApplicationPropertiesHelper;

public class StaticWebService {

    public static String getPrivacyPolicyUrl() {
        String lang = WebApiService.getLanguage();
        Map<String, List<String>> urlParams = Collections.singletonMap("lang", Collections.singletonList(lang));

        return getUrl(MainApiPath.POLICY, urlParams);
    }

    private static String getUrl(MainApiPath apiPath, Map<String, List<String>> urlParams) {
        String scheme = ApplicationPropertiesHelper.getProtocol();
        String url = ApplicationPropertiesHelper.getHost();

        String[] urlParamsArray = RestServiceManager.prepareParamValues(urlParams);
        String urlPathWithParams = RestServiceManager.prepareUrl(scheme, url, apiPath.getPath());
        urlPathWithParams = RestServiceManager.addGetParams(urlParams, urlPathWithParams, false);
        urlPathWithParams = new UriTemplate(urlPathWithParams).expand(urlParamsArray).toString();

        return urlPathWithParams;
    }
}
