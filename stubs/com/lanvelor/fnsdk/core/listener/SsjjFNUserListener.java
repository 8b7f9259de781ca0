// Stand-in for the FN host SDK's SsjjFNUserListener; plug-ins only take it as a parameter.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNUserListener {
}
