package com.seltarel.lib_base.funinterfaces

/** Success callback of an Api call, run on the main thread. */
fun interface IBaseRequestImp<T> {
    /**
     * A fun interface, so a Kotlin lambda can be passed where one is expected.
     */
    fun onRequestSuccess(t: T)
}
