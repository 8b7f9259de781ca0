// Stand-in for the CSJ ad SDK's ad model: the template providers take it as a parameter only.
package com.bytedance.sdk.openadsdk.core.model;

public class AdModel {
}
