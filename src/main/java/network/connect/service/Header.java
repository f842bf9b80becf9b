package network.connect.service;

import java.util.HashMap;

/**
 * Holds the request headers, keyed by header name; a repeated name replaces the earlier value.
 */
public class Header {

    private HashMap<String, String> header;

    public Header()
    {
        header = new HashMap<>();
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public void addHeader(String name, String value)
    {
        this.header.put(name, value);
    }
}
