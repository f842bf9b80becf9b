/*
 * Shows one agent: name, code, trade name, a picture fetched by agent code, a map centred on the
 * agent's stored coordinates, and a phone button. The map is usable only after onMapReady stores
 * mMap. Camera and marker are placed on the first LocationServicesApi fix that arrives after that,
 * centred on the agent, not the device. Calling checks CALL_PHONE, requests it when missing, and
 * then finishes in onRequestPermissionsResult. MapView receives the Activity lifecycle events by
 * hand-forwarding in onResume, onPause, onDestroy and onLowMemory.
 */
package com.pridatia.fixitmm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.pridatia.customview.HeaderView;
import com.pridatia.helper.LocationServicesApi;
import com.pridatia.response.M_AgentImage;
import com.pridatia.response.M_AgentNear;
import com.pridatia.service.CallService;

import network.connect.helper.ServiceListener;

public class ActivityAgentDetail extends FixITMMActivity implements LocationServicesApi.LocationCallback,
        OnMapReadyCallback, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnMarkerClickListener {

    private int selectTab = 0;
    /**
     * Indexed by selectTab, so selectTab must lie in 0 to 4. The order dish, OCS, air, elec, water
     * matches the adapter's fixit01 to fixit05 icons.
     */
    private final int[] imageIconActive = new int[]{R.drawable.button_dish_active_small, R.drawable.button_ocs_active_small, R.drawable.button_air_active_small
            , R.drawable.button_elec_active_small, R.drawable.button_water_active_small};

    private HeaderView header;

    private MapView mapView;
    private GoogleMap mMap;
    /**
     * Holds the latest device fix, but the camera placement does not read it.
     */
    private LatLng latLngCurr;

    private LocationServicesApi gps;

    private M_AgentNear mAgentNear;

    private ImageView ivAgent;
    private TextView tvName, tvIDNo, tvShop;
    private ImageButton btnPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_detail);

        MapsInitializer.initialize(this);

        // Location results come back to this activity through its LocationCallback methods; create
        // is called before connect.
        gps = new LocationServicesApi(this, this);
        gps.create();
        gps.connect();

        // Same key and type that ActivityAgent writes when it starts this screen.
        mAgentNear = (M_AgentNear) getIntent().getSerializableExtra("mAgentNear");
        selectTab = getIntent().getIntExtra("selectTab", 0);

        header = (HeaderView) findViewById(R.id.header);

        mapView = (MapView) findViewById(R.id.map);
        ivAgent = (ImageView) findViewById(R.id.ivAgent);
        tvName = (TextView) findViewById(R.id.tvName);
        tvIDNo = (TextView) findViewById(R.id.tvIDNo);
        tvShop = (TextView) findViewById(R.id.tvShop);
        btnPhone = (ImageButton) findViewById(R.id.btnPhone);
        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ActivityAgentDetail.this, "adsf", Toast.LENGTH_SHORT).show();
                // A confirmation dialog opens first; dialling happens only after "Call" is
                // pressed.
                doPhoneCall(mAgentNear.getAgenttelephone());
            }
        });

        // MapView needs its lifecycle forwarded: onCreate must come before getMapAsync, and
        // onResume here starts rendering straight away.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);

        tvName.setText(mAgentNear.getAgentname() + " " + mAgentNear.getAgentsurname());
        tvIDNo.setText("Number : " + mAgentNear.getAgentcode());
        tvShop.setText("Shop : " + mAgentNear.getAgenttradename());

        // The picture is always fetched by code here, even when the record already carries an
        // image string.
        reqAgentImage(mAgentNear.getAgentcode());
    }

    private void setUpMap() {

        // Either fine or coarse location permission is enough. With neither, mMap is still stored,
        // but none of these settings or camera listeners are applied, because setMyLocationEnabled
        // needs one of them.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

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
     * Only the first fix once onMapReady has set mMap does any work; fixes before it and later
     * ones are ignored.
     */
    boolean isFirst = false;
    public void moveToCurrentLocation(LatLng currentLocation) {

        if(!isFirst && mMap != null) {

            // Centred on the agent's stored coordinates. The device location passed in only
            // triggers the move.
            LatLng currLocation = new LatLng(mAgentNear.getAgentlatitude(), mAgentNear.getAgentlongtitude());

            // Zoom 13 with zero bearing and tilt gives a flat, north-up view.
            CameraPosition cameraPos = new CameraPosition.Builder().target(currLocation)
                    .zoom(13).bearing(0).tilt(0)
                    .build();

            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));

            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(imageIconActive[selectTab]);

            mMap.addMarker(new MarkerOptions().position(currLocation).title(mAgentNear.getAgentname() + " " + mAgentNear.getAgentsurname())
                    .snippet("Shop : " + mAgentNear.getAgenttradename())
                    .icon(bitmap));

            // The flag is set last, so the camera move and the marker happen at most once for this
            // activity.
            isFirst = true;
        }
    }

    @Override
    public void onLocationConnect(double lat, double lng) {
        latLngCurr = new LatLng(lat,lng);
        moveToCurrentLocation(latLngCurr);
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
        //set map when resumed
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

    private void doPhoneCall(final String phone) {

        // The same phone string is shown in the message and reused in the tel: URI.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Call " + phone);
        alertDialog.setNegativeButton("Cancel", null);
        alertDialog.setPositiveButton("Call", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                int permissionCheck = ContextCompat.checkSelfPermission(ActivityAgentDetail.this,
                        Manifest.permission.CALL_PHONE);

                // When permission is missing, the call resumes in onRequestPermissionsResult under
                // MY_PERMISSIONS_REQUEST_MAKE_CALL.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActivityAgentDetail.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_MAKE_CALL);
                }
                else{
                    // ACTION_CALL dials without a dialer confirmation screen, which is why
                    // CALL_PHONE is checked first.
                    startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + phone)));
                }
            }
        });
        alertDialog.show();
    }

    public void reqAgentImage(final String agentCode){
        ServiceListener<M_AgentImage> reqAgentImage = new ServiceListener<>(this);
        // Unlike the list rows, this single fetch passes true to setDialog.
        reqAgentImage.setDialog(true);
        reqAgentImage.setTaskListener(new ServiceListener.OnTaskExecute<M_AgentImage>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public M_AgentImage onTaskProcess() {

                return new CallService(ActivityAgentDetail.this).reqAgentImage(agentCode);
            }

            @Override
            public void onTaskComplete(final M_AgentImage mAgentImage) {

                if(mAgentImage != null){


                    // A decode failure is only logged and leaves ivAgent as it was, whereas the
                    // adapter clears its view in that case.
                    try {
                        byte[] bytes = Base64.decode(mAgentImage.getAgentimage(), Base64.DEFAULT);
                        Bitmap outBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        ivAgent.setImageBitmap(outBitmap);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        reqAgentImage.connect(null);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // A null map is ignored, which leaves mMap null, so moveToCurrentLocation keeps doing
        // nothing.
        if(googleMap != null){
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

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }


    /**
     * Request code that links requestPermissions in doPhoneCall to the matching branch in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_MAKE_CALL = 123;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the call request code is handled; any other code does nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_MAKE_CALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The number is read again from mAgentNear, because the phone argument of
                    // doPhoneCall is not available in this callback.
                    String phone = mAgentNear.getAgenttelephone();

                    startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + phone)));

                } else {

                    // A refusal is only logged; the user sees no message.
                    Log.d("TAG", "Call Permission Not Granted");
                }
                break;
            }
        }
    }
}
