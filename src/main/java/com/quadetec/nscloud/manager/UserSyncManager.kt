package com.quadetec.nscloud.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

object UserSyncManager {

    // null until the first setAccountId: a StateFlow emits only a changed value, so an empty first
    // id still wakes the collector.
    private val accountId = MutableStateFlow<String?>(null)

     var synced = false

    fun setAccountId(accountId: String) {
        // Set before the value so the collector woken by it already sees synced. An empty id still
        // counts; tracks then omit aid.
        synced = true
        this.accountId.value = accountId
    }

    fun getAccountId(): String {
        return accountId.value ?: ""
    }

    fun observeAccountId(): Flow<String?> = accountId

    init {
        TrackCollectUtils.observeUserFlow(this)
    }
}
