// Stand-in for the FN host SDK's SsjjFNPayListener; plug-ins only take it as a parameter.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNPayListener {
}
