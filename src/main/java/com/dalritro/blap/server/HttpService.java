package com.dalritro.blap.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service MainActivity stops when the home screen is destroyed in a signed-in session. Nothing
 * in the app starts it; it offers no binding.
 */
public class HttpService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
