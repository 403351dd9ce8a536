/*
 * Payload request whose parameters are a list of key/value pairs copied from maps. External-card
 * calls first write a type marker into the caller's map and then copy it. Applying a card token
 * rebuilds the list through TokenUserHelper and appends the token id as one more pair.
 */
package ru.garvefen.mobilebanksdk.dto.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.garvefen.mobilebanksdk.net.TokenRequestUser;
import ru.garvefen.mobilebanksdk.utils.TokenUserHelper;

public class ExternalCardPayloadRequest extends CommonPayloadRequest implements TokenRequestUser{
    private static final String EXTERNAL_CARD_KEY_PARAM = "type";
    private static final String EXTERNAL_CARD_VALUE_PARAM = "external_cards";
    private List<PayloadPair> parameters;

    public ExternalCardPayloadRequest(String method) {
        super(method);
    }

    public void addExternalCardParams(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            // Writes into the caller's own map, overwriting any existing "type" entry. A null or
            // empty map adds nothing, not even the marker.
            params.put(EXTERNAL_CARD_KEY_PARAM, EXTERNAL_CARD_VALUE_PARAM);
            fillParameters(params);
        }
    }
    /**
     * Appends to any existing list rather than replacing it, so two calls with the same keys leave
     * duplicate pairs.
     */
    public void fillParameters(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            if (this.parameters == null) {
                this.parameters = new ArrayList<>();
            }
            for (String key : params.keySet()) {
                this.parameters.add(new PayloadPair(key, params.get(key)));
            }
        }
    }

    public List<PayloadPair> getParameters() {
        return parameters;
    }

    public void setParameters(List<PayloadPair> parameters) {
        this.parameters = parameters;
    }

    @Override
    public void applyToken(String tokenId) {
        // The list is reassigned from the helper's result before the token pair is appended, so
        // the add works on whatever list the helper returns.
        parameters = TokenUserHelper.clearParameters(parameters);
        parameters.add(new PayloadPair("cardTokenId", tokenId));
    }
}
