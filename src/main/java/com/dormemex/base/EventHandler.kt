/*
 * Generic contract where implementers receive events of type T through obtainEvent.
 */
package com.dormemex.base

interface EventHandler<T> {
    fun obtainEvent(event: T)
}
