// Stand-in for the channel game SDK (a sign-in and billing service, not rebuilt): the game's
// id and orientation handed to the SDK's init, which this stand-in, having no screens, does not use.
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    public void setGameId(int gameId) {
    }

    public void setOrientation(UCOrientation orientation) {
    }
}
