/*
 * Holds the nearby-agent list that CallService.reqAgentNear returns.
 */
package com.pridatia.response;

import java.io.Serializable;
import java.util.ArrayList;

public class P_AgentNear extends M_Result implements Serializable {

    /**
     * Starts empty; the getter hands back this same list, and the setter swaps the reference
     * without copying.
     */
    private ArrayList<M_AgentNear> GetAgentsNearResult = new ArrayList<>();

    public ArrayList<M_AgentNear> getGetAgentsNearResult() {
        return GetAgentsNearResult;
    }

    public void setGetAgentsNearResult(ArrayList<M_AgentNear> getAgentsNearResult) {
        GetAgentsNearResult = getAgentsNearResult;
    }
}
