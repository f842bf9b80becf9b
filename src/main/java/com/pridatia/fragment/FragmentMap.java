/*
 * Map screen that centers on the device location and shows markers for nearby agents of the
 * selected service tab. When arguments are present, onCreate gets the host activity's
 * RequestPermission and asks for location permission. On grant, location services connect, and the
 * map is set up if it is already ready. Each fix is stored in latLngCurr and passed to
 * moveToCurrentLocation, which centers the camera and requests agents once per tab, guarded by
 * isFirst. Switching tabs clears the map and resets that guard, and reqAgentNear places one tagged
 * marker per returned agent; tapping a marker's info window opens its detail screen.
 */
package com.pridatia.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pridatia.fixitmm.ActivityAgent;
import com.pridatia.fixitmm.ActivityAgentDetail;
import com.pridatia.fixitmm.FixITMMActivity;
import com.pridatia.fixitmm.R;
import com.pridatia.helper.Constant;
import com.pridatia.helper.LocationServicesApi;
import com.pridatia.helper.RequestPermission;
import com.pridatia.response.M_AgentNear;
import com.pridatia.response.P_AgentNear;
import com.pridatia.service.CallService;

import java.util.ArrayList;

import network.connect.helper.ServiceListener;

public class FragmentMap extends Fragment implements View.OnClickListener, LocationServicesApi.LocationCallback, RequestPermission.PermissionLocationListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    private String TAG = FragmentMap.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private GoogleMap mMap;
    private MapView mapView;
    private ImageButton ibAgent, ibCurrentLocation;
    private LatLng latLngCurr;

    private RequestPermission requestPermission;
    private LocationServicesApi locationServicesApi;
    /**
     * False until the camera is first centered and agents are requested for the current tab; a tab
     * change sets it back to false.
     */
    private boolean isFirst = false;
    /**
     * One {gray, active} pair per tab, indexed by the same 0 to 4 order as selectTab, tabTextColor
     * and the onClickTab switch.
     */
    private final int[][] imageIcon = {
            {R.drawable.button_dish_gray, R.drawable.button_dish_active}, {R.drawable.button_ocs_gray, R.drawable.button_ocs_active}, {R.drawable.button_air_gray, R.drawable.button_air_active}, {R.drawable.button_elec_gray, R.drawable.button_elec_active}, {R.drawable.button_water_gray, R.drawable.button_water_active}};
    /**
     * Small marker icons, indexed by selectTab when markers are added.
     */
    private final int[] imageIconActive = {R.drawable.button_dish_active_small, R.drawable.button_ocs_active_small, R.drawable.button_air_active_small, R.drawable.button_elec_active_small, R.drawable.button_water_active_small};
    private LinearLayout layoutDish, layoutOCS, layoutAir, layoutElec, layoutWater;
    /**
     * The named fields are still null when this array is built, so it starts with nulls;
     * onCreateView fills the slots by index, and the tab code reads only the array.
     */
    private LinearLayout[] tabLayout = {layoutDish, layoutOCS, layoutAir, layoutElec, layoutWater};
    private ImageView ivDish, ivOCS, ivAir, ivElec, ivWater;
    private ImageView[] tabImage = {ivDish, ivOCS, ivAir, ivElec, ivWater};
    /**
     * Parsed with Color.parseColor for the selected tab in switchTab; same index order as the
     * icons.
     */
    private String[] tabTextColor = {"#0AAEEF", "#BE1B2D", "#8DC63F", "#FBB040", "#92278F"};
    private TextView txtDish, txtOCS, txtAir, txtElec, txtWater;
    private TextView[] tabText = {txtDish, txtOCS, txtAir, txtElec, txtWater};
    /**
     * Tab index from 0 to 4; requests send it plus one as a string, so index 2 is sent as "3".
     */
    private int selectTab = 0;
    private LocationServicesApi locationServices;
    /**
     * Replaced by each non-empty agent response and reset to a new empty list on a tab change;
     * ibAgent sends it to ActivityAgent.
     */
    private ArrayList<M_AgentNear> mAgentNearArrayList = new ArrayList<>();

    /**
     * The arguments bundle matters beyond the two strings: onCreate sets up permission and
     * location only when getArguments() is non-null.
     */
    public static FragmentMap newInstance(String param1, String param2) {
        FragmentMap fragment = new FragmentMap();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentMap() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            locationServicesApi = new LocationServicesApi(getActivity(), this);
            // The activity's RequestPermission receives the permission result, so this fragment
            // waits on that one.
            requestPermission = ((FixITMMActivity) getActivity()).getRequestPermission();
            // The permission and location callbacks below use this instance.
            locationServices = new LocationServicesApi(getActivity(), this);
            // The result arrives in onPermissionLocationSuccess or onPermissionLocationError,
            // possibly before the map is ready, which is why the success path checks mMap.
            requestPermission.checkPermissionLocation(this);

            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        // Initializes the Maps library so BitmapDescriptorFactory can be used for the marker
        // icons.
        MapsInitializer.initialize(getActivity());

        mapView = (MapView) view.findViewById(R.id.map);

        ibAgent = (ImageButton) view.findViewById(R.id.ibAgent);
        ibCurrentLocation = (ImageButton) view.findViewById(R.id.ibCurrentLocation);

        // Slot order here must match the indices used by imageIcon, tabTextColor and the
        // onClickTab switch.
        tabImage[0] = (ImageView) view.findViewById(R.id.iv_tab_dish);
        tabImage[1] = (ImageView) view.findViewById(R.id.iv_tab_ocs);
        tabImage[2] = (ImageView) view.findViewById(R.id.iv_tab_air);
        tabImage[3] = (ImageView) view.findViewById(R.id.iv_tab_elec);
        tabImage[4] = (ImageView) view.findViewById(R.id.iv_tab_water);

        tabLayout[0] = (LinearLayout) view.findViewById(R.id.layout_tab_dish);
        tabLayout[1] = (LinearLayout) view.findViewById(R.id.layout_tab_ocs);
        tabLayout[2] = (LinearLayout) view.findViewById(R.id.layout_tab_air);
        tabLayout[3] = (LinearLayout) view.findViewById(R.id.layout_tab_elec);
        tabLayout[4] = (LinearLayout) view.findViewById(R.id.layout_tab_tv);

        tabText[0] = (TextView) view.findViewById(R.id.txt_tab_dish);
        tabText[1] = (TextView) view.findViewById(R.id.txt_tab_ocs);
        tabText[2] = (TextView) view.findViewById(R.id.txt_tab_air);
        tabText[3] = (TextView) view.findViewById(R.id.txt_tab_elec);
        tabText[4] = (TextView) view.findViewById(R.id.txt_tab_tv);

        for (int i = 0; i < tabLayout.length; i++) {
            tabLayout[i].setOnClickListener(onClickTab);
        }

        ibAgent.setOnClickListener(this);
        ibCurrentLocation.setOnClickListener(this);

        // MapView needs the fragment's saved state forwarded to onCreate; onResume starts it at
        // once, and onMapReady later receives the map.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);

        return view;
    }


    private View.OnClickListener onClickTab = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An id not in the switch leaves clickTab at 0.
            int clickTab = 0;
            switch (view.getId()) {
                case R.id.layout_tab_dish:
                    clickTab = 0;
                    break;
                case R.id.layout_tab_ocs:
                    clickTab = 1;
                    break;
                case R.id.layout_tab_air:
                    clickTab = 2;
                    break;
                case R.id.layout_tab_elec:
                    clickTab = 3;
                    break;
                case R.id.layout_tab_tv:
                    clickTab = 4;
                    break;

            }

            // Tapping the tab that is already selected does nothing. For example, from tab 0 a tap
            // on layout_tab_elec gives clickTab 3 and a request with agent type "4".
            if (clickTab != selectTab) {
                selectTab = clickTab;
                // isFirst must be cleared before moveToCurrentLocation so its guard lets a new
                // request through; with no fix yet the call is skipped and the next
                // onLocationConnect makes the request.
                isFirst = false;
                mMap.clear();
                mAgentNearArrayList = new ArrayList<>();
                moveToCurrentLocation(String.valueOf(selectTab + 1), latLngCurr);
                switchTab();
            }
        }
    };

    /**
     * The selected tab gets its active icon and colour; every other tab gets the gray icon and the
     * system darker_gray text colour.
     */
    private void switchTab() {
        for (int i = 0; i < tabLayout.length; i++) {
            if (i == selectTab) {
                tabImage[i].setImageResource(imageIcon[i][1]);
                tabText[i].setTextColor(Color.parseColor(tabTextColor[i]));

            } else {
                tabImage[i].setImageResource(imageIcon[i][0]);
                tabText[i].setTextColor(getActivity().getResources().getColor(android.R.color.darker_gray));
            }
        }
    }

    private void setUpMap() {
        // Setup goes ahead when either fine or coarse location is granted, because
        // setMyLocationEnabled needs location permission. This is called from onMapReady and from
        // onPermissionLocationSuccess, so whichever of the two happens last completes the setup.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setRotateGesturesEnabled(false);
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.setOnCameraMoveListener(this);
            mMap.setOnCameraIdleListener(this);
            mMap.setOnCameraMoveStartedListener(this);
        }
    }

    /**
     * Moves the camera to the fix at zoom 13 and requests agents once per tab; skipped when there
     * is no fix, no map yet or isFirst is already true.
     */
    public void moveToCurrentLocation(String agentType, LatLng latLngCurr) {
        if (latLngCurr != null && !isFirst && mMap != null) {
            CameraPosition cameraPos = new CameraPosition.Builder().target(latLngCurr).zoom(13).bearing(0).tilt(0).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
            // Reads the field rather than the parameter; both callers pass the field, so the two
            // are the same point.
            reqAgentNear(agentType, this.latLngCurr.latitude, this.latLngCurr.longitude);
            // Set once the request is issued, not when it returns, so later fixes do not request
            // again even if the response is empty or fails.
            isFirst = true;
        }
    }


    @Override
    public void onClick(View view) {
        if (view.equals(ibAgent)) {
            Intent intent = new Intent(getActivity(), ActivityAgent.class);
            // Sends the selected tab's loaded list, which is empty until its first non-empty
            // response.
            intent.putExtra("mAgentNearArrayList", mAgentNearArrayList);
            intent.putExtra("selectTab", selectTab);
            startActivityForResult(intent, Constant.REQUEST_CODE_DEFAULT);
        } else if (view.equals(ibCurrentLocation)) {
            if (latLngCurr != null) {
                CameraPosition cameraPos = new CameraPosition.Builder().target(latLngCurr).zoom(13).bearing(0).tilt(0).build();
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));
            }


        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onPermissionLocationSuccess() {
        // Same create-then-connect order as the activity uses.
        locationServices.create();
        locationServices.connect();
        // A map that became ready before the grant gets its my-location layer and listeners now.
        if (mMap != null) {
            setUpMap();
        }
    }

    @Override
    public void onPermissionLocationError() {
        locationServices.showSettingsAlert();
    }

    @Override
    public void onLocationConnect(double lat, double lon) {
        // Every fix updates latLngCurr, which the recenter button and tab switches use; only the
        // first fix for each tab moves the camera, because of isFirst.
        latLngCurr = new LatLng(lat, lon);
        moveToCurrentLocation(String.valueOf(selectTab + 1), latLngCurr);
    }

    @Override
    public void onLocationConnectionFailed() {

    }

    @Override
    public void onSettingAllowLocationClick() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView lifecycle calls are forwarded from the fragment, as the MapView API
        // requires; onCreateView has already resumed it once.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // setUpMap dereferences mMap, so it runs only after a non-null map has been stored.
        if (googleMap != null) {
            mMap = googleMap;
            setUpMap();
        }
    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    /**
     * The request is made inside onTaskProcess with the captured tab type and coordinates;
     * onTaskComplete receives the P_AgentNear it produced.
     */
    public void reqAgentNear(final String agentType, final double lat, final double lon) {
        ServiceListener<P_AgentNear> reqAgentNear = new ServiceListener<>(getActivity());
        reqAgentNear.setDialog(true);
        reqAgentNear.setTaskListener(new ServiceListener.OnTaskExecute<P_AgentNear>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public P_AgentNear onTaskProcess() {
                return new CallService(getActivity()).reqAgentNear(agentType, lat, lon);
            }

            @Override
            public void onTaskComplete(P_AgentNear pAgentNear) {
                // A null response, a null list or an empty list leaves both the markers and
                // mAgentNearArrayList untouched, so after a tab change the list stays empty.
                if (pAgentNear != null && pAgentNear.getGetAgentsNearResult() != null && pAgentNear.getGetAgentsNearResult().size() > 0) {
                    mAgentNearArrayList = pAgentNear.getGetAgentsNearResult();
                    int agentSize = pAgentNear.getGetAgentsNearResult().size();
                    for (int i = 0; i < agentSize; i++) {
                        LatLng latLng = new LatLng(pAgentNear.getGetAgentsNearResult().get(i).getAgentlatitude(), pAgentNear.getGetAgentsNearResult().get(i).getAgentlongtitude());
                        // The icon uses selectTab at completion time, so a tab switched while the
                        // request was in flight decides the icon.
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(imageIconActive[selectTab]);
                        Marker marker = mMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .title(pAgentNear.getGetAgentsNearResult().get(i).getAgentname() + " " + pAgentNear.getGetAgentsNearResult().get(i).getAgentsurname())
                                        .snippet("Shop : " + pAgentNear.getGetAgentsNearResult().get(i).getAgenttradename())
                                        .icon(bitmap)
                        );

                        // The tag carries the agent object so the info window click can pass it on
                        // without a lookup.
                        marker.setTag(pAgentNear.getGetAgentsNearResult().get(i));
                    }


                    // Set again on every non-empty response, replacing the previous listener; it
                    // reads selectTab at click time.
                    mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            Intent intent = new Intent(getActivity(), ActivityAgentDetail.class);
                            intent.putExtra("mAgentNear", (M_AgentNear) marker.getTag());
                            intent.putExtra("selectTab", selectTab);
                            startActivityForResult(intent, Constant.REQUEST_CODE_DEFAULT);

                        }
                    });

                }
            }
        });
        // Starts the configured task with a null argument.
        reqAgentNear.connect(null);

    }
}
