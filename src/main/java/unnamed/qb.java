package unnamed;

import androidx.lifecycle.ViewModel;

/** A ViewModel (the code names it by its minified name). */
public class qb extends ViewModel {
    @Override
    public void onCleared() {
        super.onCleared();
    }
}
