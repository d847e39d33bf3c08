/*
 * Suppressing visibility checks lets it declare three sentinels with the coroutines library's
 * internal Symbol type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pool

import kotlinx.coroutines.internal.Symbol

/**
 * Marker symbols.
 */
internal object Markers {
    @JvmField
    val NullMarker = Symbol("NULL")
    @JvmField
    val UninitializedMarker = Symbol("UNINITIALIZED")
    @JvmField
    val DoneMarker = Symbol("DONE")
}
