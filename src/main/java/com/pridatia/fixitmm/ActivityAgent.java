/*
 * Lists the nearby agents handed over in the launching intent under "mAgentNearArrayList", and
 * opens the detail screen for a tapped row with that agent and the "selectTab" value. The adapter
 * and this activity share one list object, so a position reported by the adapter indexes straight
 * into mAgentNearArrayList.
 */
package com.pridatia.fixitmm;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridatia.adapter.AdapterAgent;
import com.pridatia.customview.HeaderView;
import com.pridatia.helper.Constant;
import com.pridatia.response.M_AgentNear;

import java.util.ArrayList;

public class ActivityAgent extends FixITMMActivity {

    private int selectTab = 0;

    private HeaderView header;
    private RecyclerView rvAgent;
    private ArrayList<M_AgentNear> mAgentNearArrayList = new ArrayList<>();
    private AdapterAgent adapterAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The extra replaces the empty list created at field initialisation. If the extra is
        // absent, the field becomes null.
        mAgentNearArrayList = (ArrayList<M_AgentNear>)getIntent().getSerializableExtra("mAgentNearArrayList");
        // Defaults to 0 when the extra is missing and is forwarded unchanged. The detail screen
        // uses it to pick the marker icon.
        selectTab = getIntent().getIntExtra("selectTab", 0);

        header = (HeaderView) findViewById(R.id.header);
        rvAgent = (RecyclerView) findViewById(R.id.rvAgent);
        rvAgent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapterAgent = new AdapterAgent(this, mAgentNearArrayList);
        rvAgent.setAdapter(adapterAgent);
        adapterAgent.setOnItemClickListener(new AdapterAgent.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {

                    Intent i = new Intent(ActivityAgent.this, ActivityAgentDetail.class);
                    // ActivityAgentDetail reads this back with getSerializableExtra under the same
                    // "mAgentNear" key.
                    i.putExtra("mAgentNear", mAgentNearArrayList.get(position));
                    i.putExtra("selectTab", selectTab);
                    startActivityForResult(i, Constant.REQUEST_CODE_DEFAULT);

            }
        });
    }
}
