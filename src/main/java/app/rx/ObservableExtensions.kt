package app.rx

import Lh.o_2
import Lh.t_2
import Oh.a_2

fun <T : Any> subscribe(
  observable: o_2<T>,
  disposables: a_2,
  observeOn: t_2? = Nh.a_2.a(),
  block: (T) -> Unit,
) {
  // A null observeOn subscribes to the source unchanged and skips Y.
  val target: o_2<T> = when (observeOn) {
    null -> observable
    else -> observable.Y(observeOn)
  }
  disposables.c(target.n0(block))
}
