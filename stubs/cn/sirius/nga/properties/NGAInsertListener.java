// Stand-in for the ad SDK (an ad service, not rebuilt: no ads are fetched or drawn): what
// an insert ad tells the app.
package cn.sirius.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
