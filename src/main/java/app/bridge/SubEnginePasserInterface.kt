/*
 * Receives reportResult parameters, reduced to their string-valued entries, from
 * ReportResultBridge.
 */
package app.bridge

interface SubEnginePasserInterface {
    fun onReportResult(result: Map<String, String>)
}
