package unnamed;


/** A MutableLiveData (the code names it by its minified name). */
public class ib<T> extends MutableValue<T> {
}
