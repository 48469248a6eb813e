// Stand-in for android.arch.lifecycle viewmodel/livedata 1.1.1, which Maven Central does not serve (see package-info.java).
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
