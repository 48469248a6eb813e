/*
 * Landscape subclass of ExtendActivity that adds no members and inherits all of its behavior.
 */
package com.allalix.yj.homepage.landscape;

import com.allalix.yj.homepage.ExtendActivity;

public class LandscapeExtendActivity extends ExtendActivity {
}
