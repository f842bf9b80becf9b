/*
 * Serializable holder for an agent code and its agentimage value, as returned by
 * CallService.reqAgentImage; both strings start empty rather than null.
 */
package com.pridatia.response;

import java.io.Serializable;

public class M_AgentImage implements Serializable {
    private String agentcode = "";
    private String agentimage = "";

    public String getAgentcode() {
        return agentcode;
    }

    public void setAgentcode(String agentcode) {
        this.agentcode = agentcode;
    }

    public String getAgentimage() {
        return agentimage;
    }

    public void setAgentimage(String agentimage) {
        this.agentimage = agentimage;
    }
}
