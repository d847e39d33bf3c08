/*
 * Gathers passers into a map keyed by passer name, where a later passer with the same name
 * replaces the earlier one.
 */
package zentarix

import com.quadetec.cx_cross_bridge.CXBridgePasser

internal class PasserCollector : PasserConsumer {
    val passers = mutableMapOf<String, CXBridgePasser>()

    override fun collect(passer: CXBridgePasser) {
        passers[passer.getPasserName()] = passer
    }
}
