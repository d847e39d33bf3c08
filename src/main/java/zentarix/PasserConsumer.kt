/*
 * Receives passers one at a time while a BridgeResource provides them.
 */
package zentarix

import com.quadetec.cx_cross_bridge.CXBridgePasser

interface PasserConsumer {
    fun collect(passer: CXBridgePasser)
}
