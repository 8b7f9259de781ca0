// Stand-in for the CSJ ad SDK's template provider base: the SDK asks a provider for a layout.
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import com.bytedance.sdk.openadsdk.core.model.AdModel;

public abstract class TemplateProvider {

    protected abstract String getTemplate(AdModel adModel, int supportedVersion, int templateType);

    // The SDK's side of the call.
    public final String provide(AdModel adModel, int supportedVersion, int templateType) {
        return getTemplate(adModel, supportedVersion, templateType);
    }
}
