/*
 * Holds the service base address and the URL prefixes derived from it, plus a helper that builds
 * the nearby-agent URL with a fixed type.
 */
package com.pridatia.service;

public class URLRequest {

    private static final String TAG = "URLRequest";
    /**
     * The service address; the system property fixitmm.endpoint points it elsewhere.
     */
    public static final String ENDPOINT = System.getProperty("fixitmm.endpoint", "http://203.0.113.10/FixITApiService/");
    /**
     * Computed once at class load, so the endpoint property must be set before URLRequest is first
     * used.
     */
    public static final String REQUEST_AGENT_NEAR = ENDPOINT+"GetAgents.svc/json/agentsnear/";
    public static final String REQUEST_AGENT_IMAGE = ENDPOINT+"GetAgents.svc/api/agentimage/";

    public URLRequest(){

    }

    public static String getReqAgentNear(double lat, double lng){
        return REQUEST_AGENT_NEAR + "01X" + String.valueOf(lat).replace(".","D")+"_"+String.valueOf(lng).replace(".","D");
    }



}
