// Stand-in for android.arch.lifecycle viewmodel/livedata 1.1.1, which Maven Central does not serve (see package-info.java).
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
