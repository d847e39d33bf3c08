/*
 * Reply codes that cross the channel as ordinals 0 to 5, so their order matters.
 */
package zentarix

enum class BridgeStatus {
    success,
    failure,
    invildAction,
    invildPasser,
    invildBridge,
    unkown,
}
