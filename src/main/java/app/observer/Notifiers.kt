package app.observer

import java.util.Observable

/** Publishes each value it is given to its observers. */
open class ValueNotifier<T> : Observable() {
    fun emit(value: T) {
        setChanged()
        notifyObservers(value)
    }
}

/** Whether the app is in the background. */
class BooleanNotifier : ValueNotifier<Boolean>() {
    fun notifyBackground(background: Boolean) = emit(background)
}

class IntNotifier : ValueNotifier<Int>()

class ToggleNotifier : ValueNotifier<Boolean>()

class FlagNotifier : ValueNotifier<Boolean>()

class MapNotifier : ValueNotifier<Map<String, *>>()

class SummaryMapNotifier : ValueNotifier<Map<String, *>>()
