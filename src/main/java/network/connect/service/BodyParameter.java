package network.connect.service;

import java.util.HashMap;

/**
 * Holds the request parameters, keyed by parameter name; a repeated name replaces the earlier value.
 */
public class BodyParameter {

    private HashMap<String, String> bodyParameter;

    public BodyParameter()
    {
        bodyParameter = new HashMap<>();
    }

    public HashMap<String, String> getBodyParameter() {
        return bodyParameter;
    }

    public void addBodyParameter(String name, String value)
    {
        this.bodyParameter.put(name, value);
    }
}
