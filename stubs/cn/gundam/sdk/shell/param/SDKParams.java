// Stand-in for the channel game SDK (a sign-in and billing service, not rebuilt): the named
// parameters of an SDK call.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
