// Stand-in for the FN host SDK's SsjjFNUpdateListener; plug-ins only take it as a parameter.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNUpdateListener {
}
