// Stand-in for Matisse (com.zhihu.android:matisse), which is not served: only the members the project calls. The album's thumbnails loaded with Glide.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
