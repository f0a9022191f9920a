// Replacement for Knot 3 (de.halfbit.knot3), which no registry here serves: written from the app's callers.
package de.halfbit.knot3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * A state machine shared by several primes (EventHandler). Each prime registers reducers for its
 * changes, sources of events and performers of actions; compose() starts the sources and performers.
 * Changes, from [change], from event sources and from performed actions, are reduced one at a time
 * in the order they arrive; a change that arrives while another is being reduced waits for it.
 * After each change the new state is emitted (when it differs) and the reducer's action, if any,
 * is handed to the performers.
 */
class CompositeKnot<S : Any> internal constructor(initial: S, private val name: String) : Disposable {

    private val states = BehaviorSubject.createDefault(initial)
    private val actions = PublishSubject.create<Any>()
    private val reducers = LinkedHashMap<Class<*>, S.(Any) -> ReduceResult<S>>()
    private val eventSources = mutableListOf<() -> Observable<out Any>>()
    private val performers = mutableListOf<(Observable<Any>) -> Observable<out Any>>()
    private val subscriptions = CompositeDisposable()
    private val pending = ArrayDeque<Any>()
    private var reducing = false
    private var composed = false

    /** The current state first, then every new one. */
    val state: Observable<S> = states.hide()

    /** Accepts a change to be reduced. */
    val change: Consumer<Any> = Consumer { onChange(it) }

    /** Registers one prime's reducers, events and actions; only before compose(). */
    fun <C : Any> registerPrime(block: KnotBuilder<S, C>.() -> Unit) {
        check(!composed) { "$name: primes must be registered before compose()" }
        KnotBuilder<S, C>(reducers, eventSources, performers).block()
    }

    /** Starts the performers of actions, then the event sources. */
    fun compose() {
        check(!composed) { "$name: already composed" }
        composed = true
        performers.forEach { perform -> subscriptions.add(perform(actions).subscribe(change)) }
        eventSources.forEach { source -> subscriptions.add(source().subscribe(change)) }
    }

    private fun onChange(change: Any) {
        synchronized(pending) {
            pending.addLast(change)
            if (reducing) return
            reducing = true
        }
        try {
            while (true) {
                // The queue is found empty and given up in one step, so a change queued by another
                // thread just then is not left waiting for the next one.
                val next = synchronized(pending) {
                    pending.removeFirstOrNull().also { if (it == null) reducing = false }
                } ?: break
                reduce(next)
            }
        } catch (e: Throwable) {
            synchronized(pending) { reducing = false }
            throw e
        }
    }

    private fun reduce(change: Any) {
        val reducer = reducers.entries.firstOrNull { it.key.isInstance(change) }?.value
            ?: error("$name: no reducer for ${change::class.java.name}")
        val current = states.value!!
        val result = current.reducer(change)
        if (result.state != current) states.onNext(result.state)
        result.action?.let(actions::onNext)
    }

    override fun dispose() {
        subscriptions.dispose()
    }

    override fun isDisposed(): Boolean = subscriptions.isDisposed
}
