// Stand-in for the channel game SDK (a sign-in and billing service, not rebuilt): the
// screen orientation of the SDK's own screens.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE
}
