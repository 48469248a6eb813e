/*
 * Landscape subclass of SettingPointActivity that adds nothing and inherits all of its behavior.
 */
package com.allalix.yj.homepage.landscape;

import com.allalix.yj.homepage.SettingPointActivity;

public class LandscapeSettingPointActivity extends SettingPointActivity {
}
