/*
 * Trip-entry screen where the user picks origin, destination, time and date, all kept in the
 * static TRAVEL object that SelectMapActivity also writes directly. An end point can be set by
 * typing a name and pressing search (forward geocoding with ObtainLocationName), by picking on the
 * map (SelectMapActivity stores the coordinates, then ObtainLocation reverse-geocodes them into
 * text), or by swapping the two ends. Search opens TravelsActivity only when both coordinates
 * exist. When that screen returns, the text fields are reloaded from TRAVEL. Time and date default
 * to the current moment.
 */
package com.qualetec.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.model.LatLng;
import com.pellerel.exit.ExitApp;
import com.pellerel.exit.R;
import com.qualetec.interfaces.AddressCallback;
import com.qualetec.model.Travel;
import com.qualetec.services.ObtainLocation;
import com.qualetec.services.ObtainLocationName;
import com.qualetec.utils.Utils;

import java.util.Calendar;

public class ComoActivity extends ActionBarActivity {

    /**
     * The request codes let onActivityResult tell which child activity has returned.
     */
    private static final int SELECTMAP_INTENT = 1;
    private static final int TRAVELS_INTENT = 2;
    /**
     * TRAVEL is static, so it outlives this activity instance and is shared with
     * SelectMapActivity, which sets its coordinates before returning. It is also reread here after
     * TravelsActivity returns.
     */
    public static Travel TRAVEL = new Travel();

    private ActionBar actionBar;
    private TextView selectHora, selectFecha;
    private EditText editTextOrigin, editTextDest;
    private ImageButton selectOriginBtt, selectDestBtt, intercambiarBtt;
    private Button searchBtt;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_como);

        //ACTIONBAR
        actionBar = getSupportActionBar();
        // DISPLAY_SHOW_CUSTOM replaces the default bar with the back_bar layout. Both its title
        // and its back button finish this screen.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.back_bar);

        View customViewBar = actionBar.getCustomView();
        TextView title = (TextView) customViewBar.findViewById(R.id.backBarTittle);
        title.setText(R.string.comoviajo);

        // The font is loaded once here and reused for the title, the search button, both text
        // fields and the time and date labels.
        Typeface tf = Typeface.createFromAsset(getAssets(), "HelveticaNeueLight.ttf");
        title.setTypeface(tf);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Atras
                finish();
            }
        });
        ImageButton backBtt = (ImageButton) customViewBar.findViewById(R.id.backBtt);
        backBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Atras
                finish();
            }
        });

        searchBtt = (Button) findViewById(R.id.searchBtt);
        searchBtt.setTypeface(tf);
        searchBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               openTravels();
            }
        });

        selectDestBtt = (ImageButton) findViewById(R.id.selectDestBtt);
        selectDestBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectMap(SelectMapActivity.SELECT_DEST);
            }
        });

        selectOriginBtt = (ImageButton) findViewById(R.id.selectOriginBtt);
        selectOriginBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSelectMap(SelectMapActivity.SELECT_ORIGIN);
            }
        });

        editTextOrigin = (EditText) findViewById(R.id.editTextOrigin);
        editTextDest = (EditText) findViewById(R.id.editTextDest);
        editTextDest.setTypeface(tf);
        editTextOrigin.setTypeface(tf);
        intercambiarBtt = (ImageButton) findViewById(R.id.intercambiarBtt);
        intercambiarBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intercambiarOriginDest();
            }
        });
        // Only the keyboard's search action starts a lookup. For other actions handled stays
        // false, so the system applies its default behaviour.
        editTextOrigin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //Search
                    getAddrFromName(editTextOrigin.getText().toString(),SelectMapActivity.SELECT_ORIGIN);
                    handled = true;
                }
                return handled;
            }
        });

        editTextDest.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //Search
                    getAddrFromName(editTextDest.getText().toString(),SelectMapActivity.SELECT_DEST);
                    handled = true;
                }
                return handled;
            }
        });

        //HORA
        selectHora = (TextView) findViewById(R.id.selectHora);
        selectHora.setTypeface(tf);
        selectHora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectHora();

            }
        });

        //FECHA
        selectFecha = (TextView) findViewById(R.id.selectDate);
        selectFecha.setTypeface(tf);
        selectFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFecha();
            }
        });

        //Current Values
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        // Hours and minutes are zero-padded to two digits: 9 and 5 give "09:05", while 14 and 30
        // give "14:30".
        String horaActual = (hour < 10)?"0"+String.valueOf(hour):String.valueOf(hour);
        horaActual += ":";
        horaActual +=  (minute < 10)? "0"+String.valueOf(minute):String.valueOf(minute);
        TRAVEL.setHora(horaActual);
        selectHora.setText(horaActual);

        // The date is not padded: day 5 with Calendar.MONTH 2 gives "5/3/" followed by the year.
        int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based
        int month = mcurrentTime.get(Calendar.MONTH) + 1;
        int year = mcurrentTime.get(Calendar.YEAR);
        String fechaActual = String.valueOf(day);
        fechaActual += "/" + String.valueOf(month);
        fechaActual += "/" + String.valueOf(year);
        TRAVEL.setFecha(fechaActual);
        selectFecha.setText(fechaActual);

    }


    /**
     * The picker always opens at the current time, not at the hour already stored in TRAVEL. The
     * chosen value is formatted the same way as in onCreate and written to both TRAVEL and the
     * label.
     */
    private void selectHora() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String horaActual = (selectedHour < 10)?"0"+String.valueOf(selectedHour):String.valueOf(selectedHour);
                horaActual += ":";
                horaActual +=  (selectedMinute < 10)? "0"+String.valueOf(selectedMinute):String.valueOf(selectedMinute);
                //Guardar Start Time
                TRAVEL.setHora(horaActual);
                selectHora.setText(horaActual);
            }
        }, hour, minute, true);//Yes 24 hour time

        mTimePicker.setTitle(R.string.selecthora);
        mTimePicker.show();

    }

    /**
     * As with the time, the picker starts at today, not at the stored date.
     */
    private void selectFecha() {
        Calendar mcurrentTime = Calendar.getInstance();
        int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        // DatePickerDialog expects a zero-based month
        int month = mcurrentTime.get(Calendar.MONTH);
        int year = mcurrentTime.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = new DatePickerDialog(ComoActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String fechaActual = String.valueOf(dayOfMonth);
                // The picker reports a zero-based month, so adding 1 keeps the same
                // "day/month/year" form that onCreate produces.
                fechaActual += "/" + String.valueOf(monthOfYear + 1);
                fechaActual += "/" + String.valueOf(year);
                //Guardar Fecha
                TRAVEL.setFecha(fechaActual);
                // Display selected date
                selectFecha.setText(fechaActual);
            }
        }, year, month, day);
        datePickerDialog.setTitle(R.string.selectdate);
        datePickerDialog.show();

    }

    /**
     * Forward-geocodes a typed name. The query adds locality, admin area and country from
     * ExitApp.getAddr(), giving for example "Plaza,City,State,Country", so ExitApp.setAddr must
     * have run before this is called. The lookup runs through execute(). Its callback stores the
     * coordinates and the first address line on the chosen side of TRAVEL, treating any
     * select_type other than SELECT_ORIGIN as the destination.
     */
    private void getAddrFromName(String nombre, final String select_type) {
        Address userAddr = ExitApp.getAddr();
        String queryLocation = nombre + "," + userAddr.getLocality();
        queryLocation += "," + userAddr.getAdminArea();
        queryLocation += "," + userAddr.getCountryName();
        new ObtainLocationName(this, queryLocation, new AddressCallback() {
            @Override
            public void onSuccess(Address addr) {
                // A null address means no match was found, and the user sees the same alert as for
                // a failed lookup.
                if(addr == null){
                    Utils.Alert(ComoActivity.this,getResources().getString(R.string.errorgettingaddr));
                }else{
                    if(select_type.equals(SelectMapActivity.SELECT_ORIGIN)){
                        //Origin
                        TRAVEL.setLatLngOrigin(new LatLng(addr.getLatitude(),addr.getLongitude()));
                        //Text
                        TRAVEL.setOrigin(addr.getAddressLine(0).toString());
                        editTextOrigin.setText(addr.getAddressLine(0).toString());
                    }else{
                        //Destination
                        TRAVEL.setLatLngDest(new LatLng(addr.getLatitude(),addr.getLongitude()));
                        //Text
                        TRAVEL.setDest(addr.getAddressLine(0).toString());
                        editTextDest.setText(addr.getAddressLine(0).toString());
                    }
                }
            }

            @Override
            public void onError() {
                Utils.Alert(ComoActivity.this,getResources().getString(R.string.errorgettingaddr));
            }
        }).execute();
    }

    /**
     * Coordinates are swapped inside TRAVEL, but the texts are swapped from the edit fields. Any
     * unsearched text the user typed therefore moves to the other side and becomes TRAVEL's origin
     * or destination text.
     */
    private void intercambiarOriginDest() {
        LatLng aux = TRAVEL.getLatLngOrigin();
        TRAVEL.setLatLngOrigin(TRAVEL.getLatLngDest());
        TRAVEL.setLatLngDest(aux);
        String auxOrigin = editTextOrigin.getText().toString();
        String auxDest = editTextDest.getText().toString();
        TRAVEL.setDest(auxOrigin);
        TRAVEL.setOrigin(auxDest);
        editTextOrigin.setText(auxDest);
        editTextDest.setText(auxOrigin);
    }

    private void openTravels() {
        // Both coordinates are required. Text alone is not enough, so a typed name that was never
        // searched still counts as empty.
        if(TRAVEL.getLatLngOrigin() != null && TRAVEL.getLatLngDest() != null){
            Intent intent = new Intent(this, TravelsActivity.class);
            startActivityForResult(intent,TRAVELS_INTENT);
        }else{
            Utils.Alert(this,getResources().getString(R.string.errororiginempty));
        }
    }

    /**
     * SelectMapActivity returns this same intent, so the select_type extra comes back in
     * onActivityResult and says which field to update.
     */
    private void openSelectMap(String select_type) {
        Intent intent = new Intent(this, SelectMapActivity.class);
        intent.putExtra("select_type",select_type);
        startActivityForResult(intent,SELECTMAP_INTENT);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        // For a map result the new coordinates are read from TRAVEL, where SelectMapActivity
        // stored them, not from the returned intent.
        switch (requestCode){
            case SELECTMAP_INTENT:
                if (resultCode == RESULT_OK) {
                    // A missing type falls back to origin, matching the default in
                    // SelectMapActivity.
                    String select_type = (String) data.getExtras().get("select_type");
                    if(select_type == null) select_type = SelectMapActivity.SELECT_ORIGIN;
                    if(select_type.equals(SelectMapActivity.SELECT_ORIGIN)){
                        // Raw coordinates are shown first, cut to at most 8 characters
                        // (-34.603857 becomes "-34.6038", 4.7 stays "4.7"). getAddrFromLatLng then
                        // replaces them with an address line if the reverse lookup succeeds.
                        editTextOrigin.setText(String.format(getResources().getString(R.string.latlng),
                                String.format("%.8s", TRAVEL.getLatLngOrigin().latitude),
                                String.format("%.8s", TRAVEL.getLatLngOrigin().longitude)
                        ));
                        getAddrFromLatLng(TRAVEL.getLatLngOrigin(),SelectMapActivity.SELECT_ORIGIN);
                    }else{//SET DESTINO
                        // Same flow for the destination: it shows the shortened coordinates first,
                        // then starts the reverse lookup that may replace them.
                        editTextDest.setText(String.format(getResources().getString(R.string.latlng),
                                String.format("%.8s", TRAVEL.getLatLngDest().latitude),
                                String.format("%.8s", TRAVEL.getLatLngDest().longitude)
                        ));
                        getAddrFromLatLng(TRAVEL.getLatLngDest(),SelectMapActivity.SELECT_DEST);
                    }
                }
                break;
            case TRAVELS_INTENT:
                // The texts are reloaded regardless of resultCode, so the fields show whatever
                // origin and destination TRAVEL holds at that point.
                editTextOrigin.setText(TRAVEL.getOrigin());
                editTextDest.setText(TRAVEL.getDest());
                break;
        }

    }

    /**
     * Reverse-geocodes a point that TRAVEL already holds. On success only the text is changed: the
     * first address line goes into TRAVEL and into the matching field, and the coordinates stay as
     * SelectMapActivity set them. On failure an alert is shown and the field keeps its coordinate
     * text.
     */
    private void getAddrFromLatLng(LatLng latLng, final String select_type) {
        int string_id = (select_type.equals(SelectMapActivity.SELECT_ORIGIN))?R.string.gettingoriginaddr:R.string.gettingdestaddr;
        String msgProgress = getResources().getString(string_id);
        new ObtainLocation(this, latLng, new AddressCallback() {
            @Override
            public void onSuccess(Address addr) {
                if(select_type.equals(SelectMapActivity.SELECT_ORIGIN)){
                    //Guardar en Travel
                    TRAVEL.setOrigin(addr.getAddressLine(0).toString());
                    //Setear EditText
                    editTextOrigin.setText(addr.getAddressLine(0).toString());
                }else{
                    //Guardar en Travel
                    TRAVEL.setDest(addr.getAddressLine(0).toString());
                    //Setear EditText
                    editTextDest.setText(addr.getAddressLine(0).toString());
                }

            }

            @Override
            public void onError() {
                // The dialog is cancelled only when one is present, so a null dialog skips
                // straight to the alert.
                if (dialog != null) {
                    dialog.cancel();
                }
                Utils.Alert(ComoActivity.this,getResources().getString(R.string.errorgettingaddr));
            }
        }).execute();

    }


}
