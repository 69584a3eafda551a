/*
 * Map screen for choosing one point, the origin or the destination, based on the "select_type"
 * extra, which defaults to origin when null. It opens at the point already stored in
 * ComoActivity.TRAVEL, otherwise at the device's last known location, otherwise at a fixed
 * fallback, and places a marker there. A long-press moves the marker and leaves at once. Leaving
 * through back writes myLatLng into TRAVEL and returns RESULT_OK with the original intent. A tap
 * on the title finishes with no write and no result.
 */
package com.qualetec.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pellerel.exit.R;

public class SelectMapActivity extends ActionBarActivity
{

    private TextView selectHelpText;

    /**
     * These values are compared with equals and also used as extra values by ComoActivity.
     */
    public static String SELECT_ORIGIN = "origin";
    public static String SELECT_DEST = "dest";
    private String select_type;
    private SupportMapFragment mySupportMapFragment;
    private GoogleMap locationMap;
    private LocationManager locationManager;
    private Criteria criteria;
    private String provider;
    private Location myLocation;
    /**
     * This field holds the currently chosen point, and onBackPressed commits it to TRAVEL.
     */
    public static LatLng myLatLng;
    private ActionBar actionBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectmap);

        //ACTIONBAR
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.back_bar);

        //obtener el tipo de acion origen o destino
        Intent intent = getIntent();
        // The extras bundle is dereferenced directly, so any caller must pass a select_type extra.
        select_type = (String) intent.getExtras().get("select_type");
        if(select_type == null) select_type = SELECT_ORIGIN;
        //TITULO
        String titulo = getResources().getString(R.string.selectorigin);
        String help = getResources().getString(R.string.howtoselect);
        if(select_type.equals(SELECT_DEST)){
            titulo = getResources().getString(R.string.selectdest);
            help = getResources().getString(R.string.howtoselectdest);
        }

        selectHelpText = (TextView) findViewById(R.id.selectHelpText);
        selectHelpText.setText(help);

        View customViewBar = actionBar.getCustomView();
        TextView title = (TextView) customViewBar.findViewById(R.id.backBarTittle);
        title.setText(titulo);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Atras
                finish();
            }
        });
        //Cambiar fuentes
        Typeface tf = Typeface.createFromAsset(getAssets(),"HelveticaNeueLight.ttf");
        title.setTypeface(tf);
        selectHelpText.setTypeface(tf);

        ImageButton backBtt = (ImageButton) customViewBar.findViewById(R.id.backBtt);
        backBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Atras
                onBackPressed();
            }
        });


        //MAP
        mySupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapReport);
        locationMap = mySupportMapFragment.getMap();
        UiSettings myUiSettings = locationMap.getUiSettings();
        myUiSettings.setRotateGesturesEnabled(false);
        myUiSettings.setZoomControlsEnabled(true);
        // The built-in my-location layer stays off. The starting position comes from
        // LocationManager instead.
        locationMap.setMyLocationEnabled(false);
        locationMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);


        // Reusing the stored point makes the map reopen on the user's previous choice.
        myLatLng = (select_type.equals(SELECT_ORIGIN))?ComoActivity.TRAVEL.getLatLngOrigin():ComoActivity.TRAVEL.getLatLngDest();
        if(myLatLng == null){
            // If there is no enabled provider or no last fix, getLastKnownLocation or the
            // dereference of its result throws, and the catch assigns a fallback. Of the two catch
            // assignments, the second one takes effect. The camera then centres on the result at
            // zoom 14.
            try{
                //TRAER LA POSICION DEL MAPA
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                criteria = new Criteria();//Configura los criterios para el provider
                provider = locationManager.getBestProvider(criteria,true);

                myLocation = locationManager.getLastKnownLocation(provider);
                myLatLng =  new LatLng(myLocation.getLatitude(),myLocation.getLongitude());

            }catch (Exception e){
                //BUENOS AIRES
                myLatLng = new LatLng(-34.603857,-58.381863);
                //BOGOTA
                myLatLng = new LatLng( 4.696623802185059,-74.08528900146484);
            }
        }
        //CENTRAR MAPA EN EL LUGAR GUARDADO
        locationMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 14.0F));

        //MANEJAR CLICK SOBRE EL MAPA
        locationMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                //LATLON recibido
                changePosition(latLng);
                // Going through onBackPressed commits the long-pressed point and returns RESULT_OK
                // immediately.
                onBackPressed();
            }
        });
        // The initial marker matters: pressing back without a long-press still commits this
        // starting point, even when it came from the device location or the fallback.
        changePosition(myLatLng);
    }

    /**
     * clear() removes all earlier markers, so only one marker is ever shown. The icon depends on
     * the selection type.
     */
    private void changePosition(LatLng latlng) {
        myLatLng = latlng;
        //Nuevo Marcador
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        int icon = R.drawable.poi_ubicacion;
        // Any type other than SELECT_ORIGIN gets the destination icon.
        if(!select_type.equals(SELECT_ORIGIN)){//Select Destino
            icon = R.drawable.poi_destino;
        }
        BitmapDescriptor mybitmap = BitmapDescriptorFactory.fromResource(icon);
        markerOptions.icon(mybitmap);
        locationMap.clear();
        locationMap.addMarker(markerOptions);
    }

    /**
     * TRAVEL is written before finishing, because ComoActivity reads the coordinates from TRAVEL,
     * not from the intent. super.onBackPressed is not called, so finish alone closes the screen.
     */
    @Override
    public void onBackPressed(){
        if(select_type.equals(SELECT_ORIGIN)){
            ComoActivity.TRAVEL.setLatLngOrigin(myLatLng);
        }else{
            ComoActivity.TRAVEL.setLatLngDest(myLatLng);
        }
        // The incoming intent is returned as the result data so the caller receives its
        // select_type extra back.
        setResult(RESULT_OK,getIntent());
        finish();
    }



}
