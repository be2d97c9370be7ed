/*
 * Builds the init message for a banner after fixing device values that Robolectric reports, then
 * reads the JSON back and checks each field against the value set or the test device's display
 * metrics. The app key is set on RequestBuilder before the message is built.
 */
package com.braleno.sdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.braleno.sdk.TestSdk;
import com.braleno.sdk.models.AdType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    @Test
    public void initMessageHoldsDeviceValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A known ANDROID_ID, so device_id can be compared exactly and id_type should read
        // android_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Sets the operator name that the message is expected to carry as non.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Operator");
        RequestBuilder.setAppKey(TestSdk.APP_KEY);

        JSONObject message = new JSONObject(RequestBuilder.buildInitMessage(app, AdType.BANNER));

        JSONObject device = message.getJSONObject("device");
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals("banner", message.getString("at"));
        assertEquals(app.getPackageName(), message.getJSONObject("app").getString("appn"));
        // Only checks that the network list names inmobi, not its order or full contents.
        assertTrue(message.getJSONArray("nsl").toString().contains("\"inmobi\""));
        assertEquals("android_id", device.getString("id_type"));
        assertEquals("a1b2c3", device.getString("device_id"));
        assertEquals(metrics.widthPixels, device.getInt("sw"));
        assertEquals(metrics.heightPixels, device.getInt("sh"));
        assertEquals(metrics.density, device.getDouble("sd"), 0.001);
        assertEquals("Operator", device.getString("non"));
        // phone and portrait follow from Robolectric's default device configuration.
        assertEquals("phone", device.getString("dt"));
        assertEquals("portrait", device.getString("ot"));
    }
}
