package unnamed;

import androidx.lifecycle.MutableLiveData;

/** A MutableLiveData (the code names it by its minified name). */
public class ib<T> extends MutableLiveData<T> {
}
