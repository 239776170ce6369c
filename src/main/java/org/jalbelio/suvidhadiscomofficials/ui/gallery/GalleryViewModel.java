/*
 * ViewModel that holds one fixed text string in MutableLiveData, set once in the constructor and
 * handed out only as read-only LiveData to observers.
 */
package org.jalbelio.suvidhadiscomofficials.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public GalleryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is gallery fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
