package unnamed;

import androidx.lifecycle.MutableLiveData;

/** A value observers follow, posted from any thread. */
public class LiveValue<T> extends MutableLiveData<T> {
}
