// Stand-in for android.arch.lifecycle viewmodel/livedata 1.1.1, which Maven Central does not serve (see package-info.java).
package android.arch.lifecycle;

public abstract class ViewModel {
    @SuppressWarnings("WeakerAccess")
    protected void onCleared() {
    }
}
