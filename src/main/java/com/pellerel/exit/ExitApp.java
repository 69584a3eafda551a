/*
 * Sets up process-wide state for the app: the system-created Application object records itself as
 * a static singleton and configures the SimpleFacebook library during construction, before any
 * activity runs. It also holds two static slots that other code reads: a user Address that stays
 * null until setAddr is called, and an ApiController that is created on first request.
 */
package com.pellerel.exit;

import android.app.Application;
import android.location.Address;

import com.facebook.SessionDefaultAudience;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.qualetec.controller.ApiController;

public class ExitApp extends Application {
    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String APP_NAMESPACE = "exitkwan";
    private static ExitApp _instance;
    private static ApiController _apicontroller;
    private static Address _addr;

    /**
     * _instance is assigned in the constructor, so getInstance returns this object from then on,
     * and the Facebook configuration exists before onCreate.
     */
    public ExitApp() {
        _instance = this;
        initFacebook();
    }

    public static void setAddr(Address addr) {
        _addr = addr;
    }

    public static Address getAddr() {
        return _addr;
    }

    /**
     * Requests all four permissions in one prompt, with EVERYONE as the default audience for
     * anything published.
     */
    private void initFacebook(){
        // Set permissions
        Permission[] permissions = new Permission[] {
                Permission.PUBLIC_PROFILE,
                Permission.READ_STREAM,
                Permission.EMAIL,
                Permission.PUBLISH_ACTION
        };


        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(APP_ID)
                .setNamespace(APP_NAMESPACE)
                .setPermissions(permissions)
                .setAskForAllPermissionsAtOnce(true)
                .setDefaultAudience(SessionDefaultAudience.EVERYONE)
                .build();

        SimpleFacebook.setConfiguration(configuration);
    }

    public static ExitApp getInstance(){
        return _instance;
    }

    /**
     * Creates the controller on the first call; every later call returns that same object.
     */
    public static ApiController getApiController() {
        if (_apicontroller == null) {
            _apicontroller = new ApiController();
        }

        return _apicontroller;
    }
}
