/*
 * Stand-in for RxHttp 2.x's rxhttp.wrapper.cahce.CacheMode (library not served): the cache modes
 * the app names, read by RxHttpFormParam.
 */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** Network only, nothing cached (used while no cache is set). */
    ONLY_NETWORK,
    /** Ask the network; successful answers are stored, and the stored one is served when it fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
