/*
 * Builds request URLs on URLRequest.ENDPOINT and fetches typed responses through the
 * NetworkConnect singleton: a GET for nearby agents and a POST for an agent image.
 */
package com.pridatia.service;

import android.content.Context;

import com.pridatia.response.M_AgentImage;
import com.pridatia.response.P_AgentNear;

import network.connect.service.NetworkConnect;

public class CallService {

    private Context context;

    public CallService(Context context) {
        this.context = context;
    }

    /**
     * Example: agenttype "1", lat 13.75, lng 100.5 gives .../agentsnear/01X13D75_100D5, the same
     * form URLRequest.getReqAgentNear builds.
     */
    public P_AgentNear reqAgentNear(String agenttype, double lat, double lng){
        // Coordinates are sent with the decimal point written as 'D'
        String url = URLRequest.ENDPOINT+"GetAgents.svc/json/agentsnear/0"+agenttype+"X"+String.valueOf(lat).replace(".","D")+"_"+String.valueOf(lng).replace(".","D");
        return NetworkConnect.getInstance().connectGet(url, P_AgentNear.class);
    }

    public M_AgentImage reqAgentImage(String agentcode){
        String url = URLRequest.ENDPOINT+"GetAgents.svc/api/agentimage/"+agentcode;
        return NetworkConnect.getInstance().connectPost(url, M_AgentImage.class);
    }

}
