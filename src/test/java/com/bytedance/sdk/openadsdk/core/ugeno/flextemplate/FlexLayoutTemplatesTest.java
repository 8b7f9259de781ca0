/*
 * Checks that FlexLayoutTemplates, used through the TemplateProvider interface, returns a built-in
 * layout text for each template type. It also checks that types sharing a layout, and unknown
 * types, map to a single common layout.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.flextemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateProvider;

import org.junit.Test;

public class FlexLayoutTemplatesTest {
    private final TemplateProvider provider = new FlexLayoutTemplates();

    /**
     * Only the type varies; each call passes a fresh AdModel and a fixed 2.
     */
    private String template(int type) {
        return provider.provide(new AdModel(), 2, type);
    }

    @Test
    public void eachTemplateTypeGetsItsBuiltInLayout() {
        assertTrue(template(3).contains("sdk_version: \"1.0.0\""));
        assertTrue(template(4).contains("convertViewShowPlayButtonFrame_6cf38b"));
        assertTrue(template(15).contains("adx_name"));
        assertTrue(template(2).contains("_0e525b"));
    }

    @Test
    public void sharedTypesAndUnknownTypesMapToOneLayout() {
        // Types 5 and 16 share type 3's layout, unknown types such as 99 and -1 fall back to type
        // 2's, while 4 and 15 must differ.
        assertEquals(template(3), template(5));
        assertEquals(template(3), template(16));
        assertEquals(template(2), template(99));
        assertEquals(template(2), template(-1));
        assertNotEquals(template(4), template(15));
    }
}
