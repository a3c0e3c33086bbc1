package com.talsara.aegis.mf.l.resource;

import com.talsara.aegis.brand.BrandConfig;

public class ResourceIds {

    // Name of the notification channel: the brand's app name
    public static int notificationChannelName() {
        return BrandConfig.getAppName();
    }
}
