/*
 * Holds one stored string payload with its id and flag.
 */
package cn.m4399.analy

internal data class StoreItem(
    var id: Long,
    val data: String,
    val flag: Int) {
    /**
     * New items get id -1 and flag 0; id stays mutable so it can be assigned later.
     */
    constructor(data: String) : this(-1, data, 0)
}
