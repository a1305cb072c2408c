/*
 * Stands in for the camera SDK's data class com.tallanor.client.sdk.JShareThird, the out-parameter
 * that AYClientSDKModel.ShareThirdPlatform fills. No Java code reads any of its values, so it
 * carries none here.
 */
package com.tallanor.client.sdk;

public class JShareThird {
}
