// Stand-in for the MobVista SDK, used for builds and tests here.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads native campaigns for the unit_id of its properties: a non-empty one fills with one
 * campaign per ad its templates ask for, an empty one fails. Reports on the main thread.
 */
public class MvNativeHandler {

    /** The icon URL every campaign carries; tests point it at their local server. */
    public static String iconUrl;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties;
    private final List<NativeListener.Template> templates = new ArrayList<>();
    private NativeListener.NativeAdListener listener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    /** "id:count" per template, joined by commas. */
    public static String getTemplateString(List<NativeListener.Template> templates) {
        List<String> parts = new ArrayList<>();
        for (NativeListener.Template template : templates) {
            parts.add(template.id + ":" + template.adNum);
        }
        return TextUtils.join(",", parts);
    }

    public void addTemplate(NativeListener.Template template) {
        templates.add(template);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final String unitId = (String) properties.get("unit_id");
        main.post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(unitId)) {
                listener.onAdLoadError("No fill for unit " + unitId);
                return;
            }
            List<Campaign> campaigns = new ArrayList<>();
            for (NativeListener.Template template : templates) {
                for (int i = 0; i < template.adNum; i++) {
                    campaigns.add(new Campaign("App of " + unitId, "An app to try", "Install", iconUrl));
                }
            }
            listener.onAdLoaded(campaigns, templates.isEmpty() ? 0 : templates.get(0).id);
        });
    }

    /** A tap on the view reports the campaign clicked. */
    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClick(campaign);
        });
    }

    public void release() {
        listener = null;
    }
}
