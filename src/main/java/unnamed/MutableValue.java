package unnamed;

import androidx.lifecycle.MutableLiveData;

/** A value observers follow, set from any thread. */
public class MutableValue<T> extends MutableLiveData<T> {
}
