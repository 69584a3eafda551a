/*
 * Wraps an error code and turns it into a localized string resource, falling back to the raw code
 * when no mapping or resource exists.
 */
package com.qualetec.model;

import android.content.Context;

import com.pellerel.exit.ExitApp;
import com.pellerel.exit.R;

import java.util.HashMap;

public class CustomError {

    private static HashMap<String, Integer> localizedErrors = new HashMap<String, Integer>();
    private String code;

    public CustomError(String code){
        // The shared static map is refilled on every construction; putting the same keys again
        // only overwrites them.
        localizedErrors.put("INVALID_JSON_RESPONSE", R.string.invalid_json_response);
        localizedErrors.put("NO_CONNECTION", R.string.no_connection);
        setCode(code);
    }

    public String getCode(){
        return code;
    }

    public String getLocalizedMessage() {
        Context context = ExitApp.getInstance().getApplicationContext();
        String message = code;
        try {
            // An unmapped code such as "TIMEOUT" gives a null Integer, and unboxing it throws; the
            // catch then returns the raw code.
            int resId = localizedErrors.get(code);
            message = context.getResources().getString(resId);
            if(message != null){
                return message;
            } else {
                return code;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
