/*
 * Stands in for the camera SDK's other native libraries (libyuv, libijkffmpeg, libayc_player), which
 * AYClientSDKModel loads before libAYClient_SDK_Android: the stand-in decodes no video, so they are
 * empty libraries that only have to load.
 */
