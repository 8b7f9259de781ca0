// Stand-in for the FN host SDK's SsjjFNInitListener; plug-ins only take it as a parameter.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNInitListener {
}
