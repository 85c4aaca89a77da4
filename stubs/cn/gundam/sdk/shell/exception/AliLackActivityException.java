// Stand-in for the channel game SDK (a sign-in and billing service, not rebuilt): thrown when
// a call is given no activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
