// Stand-in for android.arch.lifecycle viewmodel/livedata 1.1.1, which Maven Central does not serve (see package-info.java).
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, ViewModel> map = new HashMap<>();

    final void put(String key, ViewModel viewModel) {
        ViewModel old = map.put(key, viewModel);
        if (old != null) {
            old.onCleared();
        }
    }

    final ViewModel get(String key) {
        return map.get(key);
    }

    public final void clear() {
        for (ViewModel vm : map.values()) {
            vm.onCleared();
        }
        map.clear();
    }
}
