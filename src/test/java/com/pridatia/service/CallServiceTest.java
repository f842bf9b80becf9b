package com.pridatia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pridatia.fixitmm.Screens;
import com.pridatia.response.M_AgentImage;
import com.pridatia.response.M_AgentNear;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {

    private final CallService callService = new CallService(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void serveAgents() throws Exception {
        Screens.serveAgents();
    }

    @Test
    public void agentsNearAreThoseOfferingTheServiceNearestFirst() {
        List<M_AgentNear> agents = callService.reqAgentNear("3", 16.84, 96.17).getGetAgentsNearResult();

        List<String> codes = new ArrayList<>();
        for (M_AgentNear agent : agents) {
            codes.add(agent.getAgentcode());
            assertEquals("T", agent.getFixit03());
        }
        assertEquals("[A001, A002, A005]", codes.toString());
        assertEquals(1.112, agents.get(0).getAgentdistance(), 0.001);
        assertTrue(agents.get(1).getAgentdistance() < agents.get(2).getAgentdistance());
    }

    @Test
    public void agentImageIsThatAgentsPhoto() {
        M_AgentImage image = callService.reqAgentImage("A002");

        assertEquals("A002", image.getAgentcode());
        assertTrue(image.getAgentimage().startsWith("iVBOR"));
        assertNull(callService.reqAgentImage("A999"));
    }
}
