/*
 * Parses the init JSON reply into an app key, per-network credentials with their ad formats, and a
 * GDPR flag. The constructor walks root, then the "network" array, then each NetworkInfo's
 * "format" array into FormatInfo objects. A missing required key throws JSONException, so no
 * partly built response is returned. Unlike AdResponse, nothing here is Parcelable.
 */
package com.braleno.sdk.models;

import android.support.annotation.Keep;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO class for deserializing the JSON response
 */

public class InitResponse extends BaseResponse {
	public final String appKey;
	public final NetworkInfo[] networks;
	public final boolean gdprRequired;

	@Keep
	public InitResponse(String response) throws JSONException, ClassNotFoundException,
			NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
		// BaseResponse's constructor runs before any parsing starts.
		super();
		JSONObject root = new JSONObject(response);
		JSONArray networks = root.getJSONArray("network");

		this.appKey = root.getString("app_key");
		this.networks = new NetworkInfo[networks.length()];
		for (int j=0; j<this.networks.length; j++) {
			this.networks[j] = new NetworkInfo(networks.getJSONObject(j));
		}

		// Defaults to true when the key is absent: {"GDPR": false} gives false, and a reply with
		// no GDPR key gives true.
		gdprRequired = !root.has("GDPR") || root.getBoolean("GDPR");
	}

	public static class NetworkInfo {
		public final String name;
		public final String appId;
		public final String key;
		public final IntegrationMode integrationType;
		public final FormatInfo[] formats;

		/**
		 * Every key is required here, including e_app_id and key, whereas MediationNetwork treats
		 * e_app_id as optional.
		 */
		public NetworkInfo(JSONObject json) throws JSONException {
			name = json.getString("n_name");
			appId = json.getString("e_app_id");
			key = json.getString("key");
			integrationType = IntegrationMode.fromApiName(json.getString("int_type"));
			JSONArray formatsJson = json.getJSONArray("format");
			formats = new FormatInfo[formatsJson.length()];
			for (int j=0; j<formats.length; j++) {
				formats[j] = new FormatInfo(formatsJson.getJSONObject(j));
			}
		}

		/**
		 * For example, name "netA", a null integrationType, key "k1" and appId "a1" give
		 * "[netA/null => k1 / a1]".
		 */
		public String summary() {
			return String.format("[%s/%s => %s / %s]"
					, name == null ? "null" : name
					, integrationType == null ? "null" : integrationType.apiName
					, key
					, appId
			);
		}
	}

	public static class FormatInfo {
		public final AdType adType;
		public final String placementId;
		public final int width;
		public final int height;

		/**
		 * All four keys are required, and a missing one fails the enclosing InitResponse.
		 */
		public FormatInfo(JSONObject json) throws JSONException {
			adType = AdType.fromApiName(json.getString("ad_type"));
			placementId = json.getString("p_id");
			width = json.getInt("ad_w");
			height = json.getInt("ad_h");
		}
	}
}
