// Stand-in for Matisse (com.zhihu.android:matisse), which is not served: only the members the project calls. How the album loads its thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
