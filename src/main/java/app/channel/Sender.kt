package app.channel

import kotlinx.coroutines.internal.b0_2
import kotlinx.coroutines.internal.o

/**
 * ConflatedChannel calls tryResume first, then completeResume with the same element.
 */
interface Sender<in E> {
    val result:Any?

    fun tryResume(element: E, desc: o.b_2?):b0_2?

    fun completeResume(element:E)
}
