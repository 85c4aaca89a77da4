// Stand-in for the channel game SDK (a sign-in and billing service, not rebuilt): thrown when
// a call comes before the SDK is initialised.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
