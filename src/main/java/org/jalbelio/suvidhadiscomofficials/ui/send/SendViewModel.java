/*
 * Keeps a single fixed string in MutableLiveData, assigned in the constructor and exposed only as
 * LiveData so observers cannot change it.
 */
package org.jalbelio.suvidhadiscomofficials.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SendViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public SendViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is send fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
