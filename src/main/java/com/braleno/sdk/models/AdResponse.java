/*
 * Parses an ad-request JSON reply into an app key plus an array of mediation network entries, each
 * with its placement, size, reward settings and an ad body, and lets that whole tree be passed
 * between Android components as a Parcelable. The JSON constructor walks root, then the "network"
 * array, then each entry's "response" object, building a MediationNetwork and then an AdBody for
 * each. If a required key is missing anywhere, a JSONException aborts the whole response. At each
 * of the three levels, the Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO class for deserializing the JSON response
 */

public class AdResponse extends BaseResponse implements Parcelable {
	public final String appKey;
	/**
	 * Entries keep the order of the JSON array; priority is stored on each entry but nothing here
	 * sorts by it.
	 */
	public final MediationNetwork[] networks;

	@Keep
	public AdResponse(String response) throws JSONException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
		JSONObject root = new JSONObject(response);
		JSONArray networks = root.getJSONArray("network");

		this.appKey = root.getString("app_key");
		this.networks = new MediationNetwork[networks.length()];
		for (int j=0; j<this.networks.length; j++) {
			this.networks[j] = new MediationNetwork(networks.getJSONObject(j));
		}
	}

	/**
	 * The read order (appKey, then the typed array) must mirror writeToParcel, or fields are read
	 * from the wrong offsets.
	 */
	protected AdResponse(Parcel in) {
		appKey = in.readString();
		networks = in.createTypedArray(MediationNetwork.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appKey);
		// The typed array is written as its length followed by each element's own writeToParcel,
		// and createTypedArray reverses this through MediationNetwork.CREATOR.
		dest.writeTypedArray(networks, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AdResponse> CREATOR = new Creator<AdResponse>() {
		@Override
		public AdResponse createFromParcel(Parcel in) {
			return new AdResponse(in);
		}

		@Override
		public AdResponse[] newArray(int size) {
			return new AdResponse[size];
		}
	};

	public static class MediationNetwork implements Parcelable {
		public final String name;
		public final String externalAppId;
		public final IntegrationMode integrationType;
		public final int priority;
		public final AdType adType;
		public final int width;
		public final int height;
		public final String placementId;
		public final String currency;
		public final String rewardAmount;
		public final String s2sUrl;
		public final AdBody body;

		/**
		 * Requires n_name, int_type, p, ad_type, ad_w, ad_h and response. e_app_id, p_id, v_curr,
		 * r_amount and r_s2s_url are optional and become null when the key is absent.
		 */
		public MediationNetwork(JSONObject json) throws JSONException {
			name = json.getString("n_name");
			externalAppId = json.has("e_app_id") ? json.getString("e_app_id") : null;
			integrationType = IntegrationMode.fromApiName(json.getString("int_type"));
			priority = json.getInt("p");
			adType = AdType.fromApiName(json.getString("ad_type"));
			width = json.getInt("ad_w");
			height = json.getInt("ad_h");
			placementId =  json.has("p_id") ? json.getString("p_id") : null;
			currency =  json.has("v_curr") ? json.getString("v_curr") : null;
			rewardAmount =  json.has("r_amount") ? json.getString("r_amount") : null;
			s2sUrl = json.has("r_s2s_url") ? json.getString("r_s2s_url") : null;

			JSONObject responseBody = json.getJSONObject("response");
			body = new AdBody(responseBody);
		}

		/**
		 * Mirrors writeToParcel field by field, and the enums are carried as Serializable values.
		 */
		protected MediationNetwork(Parcel in) {
			name = in.readString();
			externalAppId = in.readString();
			integrationType = (IntegrationMode) in.readSerializable();
			priority = in.readInt();
			adType = (AdType) in.readSerializable();
			width = in.readInt();
			height = in.readInt();
			placementId = in.readString();
			currency = in.readString();
			rewardAmount = in.readString();
			s2sUrl = in.readString();
			// AdBody's class loader is passed so that the nested Parcelable class can be resolved
			// while unmarshalling.
			body = in.readParcelable(AdBody.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(externalAppId);
			dest.writeSerializable(integrationType);
			dest.writeInt(priority);
			dest.writeSerializable(adType);
			dest.writeInt(width);
			dest.writeInt(height);
			dest.writeString(placementId);
			dest.writeString(currency);
			dest.writeString(rewardAmount);
			dest.writeString(s2sUrl);
			dest.writeParcelable(body, flags);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<MediationNetwork> CREATOR = new Creator<MediationNetwork>() {
			@Override
			public MediationNetwork createFromParcel(Parcel in) {
				return new MediationNetwork(in);
			}

			@Override
			public MediationNetwork[] newArray(int size) {
				return new MediationNetwork[size];
			}
		};

		/**
		 * Builds a short debug string. For example, name "netA", externalAppId "123" and a null
		 * placementId give "[netA/<adType.apiName>/123/null]" in the form "[netA/x => 123/null]",
		 * and a null adType prints "null" in its slot.
		 */
		public String summary() {
			return String.format("[%s/%s => %s/%s]"
					, name == null ? "null" : name
					, adType == null ? "null" : adType.apiName
					, externalAppId
					, placementId
			);
		}
	}

	public static class AdBody implements Parcelable {
		public final String type;
		public final String body;
		public final String requestUrl;
		public final String imageUrl;
		public final String clickUrl;
		public final String impressionUrl;

		/**
		 * im_url and cl_url are required. r_type, r_body, rq_url and imps_url become null when
		 * absent.
		 */
		public AdBody(JSONObject json) throws JSONException {
			type = json.has("r_type") ? json.getString("r_type") : null;
			body = json.has("r_body") ? json.getString("r_body") : null;
			requestUrl = json.has("rq_url") ? json.getString("rq_url") : null;
			imageUrl = json.getString("im_url");
			clickUrl = json.getString("cl_url");
			impressionUrl = json.has("imps_url") ? json.getString("imps_url") : null;
		}

		/**
		 * Reads the six strings in the same order that writeToParcel below writes them.
		 */
		protected AdBody(Parcel in) {
			type = in.readString();
			body = in.readString();
			requestUrl = in.readString();
			imageUrl = in.readString();
			clickUrl = in.readString();
			impressionUrl = in.readString();
		}

		public static final Creator<AdBody> CREATOR = new Creator<AdBody>() {
			@Override
			public AdBody createFromParcel(Parcel in) {
				return new AdBody(in);
			}

			@Override
			public AdBody[] newArray(int size) {
				return new AdBody[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(type);
			dest.writeString(body);
			dest.writeString(requestUrl);
			dest.writeString(imageUrl);
			dest.writeString(clickUrl);
			dest.writeString(impressionUrl);
		}
	}

}
