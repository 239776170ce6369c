/*
 * ViewModel holding one constant string in MutableLiveData, set during construction and published
 * as read-only LiveData for any observing view.
 */
package org.jalbelio.suvidhadiscomofficials.ui.share;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ShareViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public ShareViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is share fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
