/*
 * Binds a list of nearby-agent records into RecyclerView rows. Each row shows a numbered name, the
 * agent code, the trade name, a distance with two decimals, five service icons and the agent's
 * picture. A row either decodes the Base64 picture already on its record or asks CallService for
 * it through a ServiceListener task, and the result is set straight on that row's ImageView. Row
 * taps pass from ItemHolder to the ClickListener given to setOnItemClickListener. The list passed
 * in is held by reference, not copied, so clear empties the caller's list as well.
 */
package com.pridatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridatia.fixitmm.R;
import com.pridatia.response.M_AgentImage;
import com.pridatia.response.M_AgentNear;
import com.pridatia.service.CallService;

import java.text.NumberFormat;
import java.util.ArrayList;

import network.connect.helper.ServiceListener;

public class AdapterAgent extends RecyclerView.Adapter<AdapterAgent.ItemHolder> {

    private Context context;
    private RecyclerView mRecyclerView ;

    private ArrayList<M_AgentNear> dataList;
    private int mSelectedItem = 0;

    public AdapterAgent(Context context, ArrayList<M_AgentNear> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public AdapterAgent.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_agent, parent, false);

        return new AdapterAgent.ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {

        // A new formatter is built on each bind with the default locale and exactly two fraction
        // digits, so a distance of 1.5 shows as "1.50" and 3.14159 as "3.14".
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);

        // Position is zero-based, so the first row reads "1. " followed by the name and surname.
        holder.tvName.setText(String.valueOf(position + 1) + ". " + dataList.get(position).getAgentname() + " " + dataList.get(position).getAgentsurname());
        holder.tvIDNo.setText("Number : " + dataList.get(position).getAgentcode());
        holder.tvShop.setText("Shop : " +  dataList.get(position).getAgenttradename());
        holder.tvDistanct.setText("Distanct : " + formatter.format(dataList.get(position).getAgentdistance()) +" KM.");

        // Each of the five flags shows or hides its own icon independently of the others; see
        // setFixitType.
        setFixitType(holder.ivDish, dataList.get(position).getFixit01());
        setFixitType(holder.ivOCS, dataList.get(position).getFixit02());
        setFixitType(holder.ivAir, dataList.get(position).getFixit03());
        setFixitType(holder.ivElec, dataList.get(position).getFixit04());
        setFixitType(holder.ivWater, dataList.get(position).getFixit05());

        ((Activity)context).runOnUiThread(new Runnable() {
            // The context given to the constructor must be an Activity, because it is cast to one
            // for runOnUiThread. Binding already happens on the main thread, so the Runnable runs
            // right away rather than later.
            @Override
            public void run() {
                // An empty image string means the row has no picture yet, so it is requested by
                // agent code off the main thread. The result is not written back into the list
                // item, so every rebind of such a row requests it again.
                if(dataList.get(position).getAgentimage().equals("")){

                    reqAgentImage(dataList.get(position).getAgentcode(), holder.ivAgent);
                }else{
                    setAgentImage(dataList.get(position).getAgentimage(), holder.ivAgent);
                }
            }
        });

    }


    /**
     * Decodes a Base64 picture into the given view. On any exception the view is cleared, so a
     * recycled row does not keep the previous agent's picture.
     */
    private void setAgentImage(String strEncode, ImageView ivAgent){
        try{

            byte[] bytes = Base64.decode(strEncode, Base64.DEFAULT);
            Bitmap outBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            ivAgent.setImageBitmap(outBitmap);

        }catch (Exception e){
            e.printStackTrace();
            ivAgent.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private ClickListener clickListener;

    public void setOnItemClickListener(AdapterAgent.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void OnItemClick(int position, View v);
    }

    /**
     * Replaces the held list reference rather than appending to it. From here on the adapter
     * shares the argument list, and the old list is no longer read.
     */
    public void addAll(ArrayList<M_AgentNear> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Empties in place the same list object the constructor or addAll received, so the owner of
     * that list sees it cleared too.
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Only "T", in either letter case, shows the icon. Any other value, including an empty string,
     * hides it with GONE, so the icon takes no space in the row.
     */
    private void setFixitType(ImageView ivFixit, String type){

        if(type.toUpperCase().equals("T")){
            ivFixit.setVisibility(View.VISIBLE);
        }else{
            ivFixit.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the agent picture in onTaskProcess and applies it on the UI thread. A null result
     * leaves the view's current image unchanged; picture data that cannot be decoded clears it.
     */
    public void reqAgentImage(final String agentCode, final ImageView imageView){
        // This per-row fetch passes false to setDialog, unlike the detail screen's single fetch,
        // which passes true.
        ServiceListener<M_AgentImage> reqAgentImage = new ServiceListener<>(context);
        reqAgentImage.setDialog(false);
        reqAgentImage.setTaskListener(new ServiceListener.OnTaskExecute<M_AgentImage>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public M_AgentImage onTaskProcess() {

                // A fresh CallService is built for each request with the adapter's context and is
                // given only the agent code.
                return new CallService(context).reqAgentImage(agentCode);
            }

            @Override
            public void onTaskComplete(final M_AgentImage mAgentImage) {

                if(mAgentImage != null){


                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                byte[] bytes = Base64.decode(mAgentImage.getAgentimage(), Base64.DEFAULT);
                                Bitmap outBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                imageView.setImageBitmap(outBitmap);

                            }catch (Exception e){
                                e.printStackTrace();
                                imageView.setImageDrawable(null);
                            }
                        }
                    });
                }
            }
        });
        reqAgentImage.connect(null);
    }

    /**
     * Looks up each child view once per inflated row, so later binds only set values. The whole
     * row view is the click target.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tvName, tvIDNo, tvShop, tvDistanct;
        private ImageView ivDish, ivOCS, ivAir, ivElec, ivWater;
        private ImageView ivAgent;
        private RelativeLayout layoutParent;
        private LinearLayout layoutGrade;

        public ItemHolder(View view){
            super(view);

            layoutParent = view.findViewById(R.id.layoutParent);

            ivAgent = view.findViewById(R.id.ivAgent);
            tvName = view.findViewById(R.id.tvName);
            tvIDNo = view.findViewById(R.id.tvIDNo);
            tvShop = view.findViewById(R.id.tvShop);
            tvDistanct = view.findViewById(R.id.tvDistanct);

            ivDish = view.findViewById(R.id.ivDish);
            ivOCS = view.findViewById(R.id.ivOCS);
            ivAir = view.findViewById(R.id.ivAir);
            ivElec = view.findViewById(R.id.ivElec);
            ivWater = view.findViewById(R.id.ivWater);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so it follows any moves made since the row
            // was bound. While a layout is still pending it can return RecyclerView.NO_POSITION.
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }

}
