/*
 * Stores one fixed text value in MutableLiveData, set when the ViewModel is built and exposed
 * through getText as read-only LiveData.
 */
package org.jalbelio.suvidhadiscomofficials.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public SlideshowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is slideshow fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
